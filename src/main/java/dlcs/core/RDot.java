/*
 * A named endpoint for lines: toString gives only the name, and the user-data slot is kept for
 * callers without being read here.
 */
package dlcs.core;

/**
 * RDotは、RLineの始点終点となる節態素です。
 */

public class RDot implements Representation {
    /**
     * 現在のRDLCSの枠組みでは、名前は"d"を元にした変数名を使用していますが、
     * プログラムから利用する上では自由です。
     */
    private String name;

    private Object userData;

    public RDot(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Null is refused here, so a rename can never leave toString returning null.
        if (name == null) {
            throw new NullPointerException();
        }
        this.name = name;
    }

    /**
     * 名前だけを返します。保存形式やPrologの事実の中で名前として読まれます。
     */
    public String toString() {
        return getName();
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
