package pelvivo.core;

/**
 * RxDLCSに対する操作です。
 */
public class RxDLCSOperator {
    /**
     * a1, a2, ...といった形式で、使用されていない名前を指定した数だけ生成します。
     *
     * @param target
     *        対象のRxDLCS
     * @param num
     *        生成する名前の数
     * @return 生成した名前。互いに重複せず、既存の要素の名前とも重複しない。
     */
    public static String[] getUnusedRAttributeNames(RxDLCS target, int num) {
        String[] names = new String[num];
        int n = 1;
        for (int i = 0; i < names.length; i++) {
            do {
                names[i] = "a" + n;
                n++;
            } while (target.checkName(names[i]));
        }
        return names;
    }
}
