/*
 * Classifies how two sets overlap by intersecting a copy of the first with the second and
 * comparing sizes.
 */
package pelvivo.math;

import java.util.HashSet;
import java.util.Set;

/**
 * 集合どうしの関係を調べます。
 */
public class SetHandler {
    /**
     * 2つの集合の関係を返します。
     * 0: 等しい、1: aがbを含む、2: bがaを含む、3: 一部だけ共有する、4: 共通の要素がない
     */
    public static int checkRelation(Set a, Set b) {
        Set common = new HashSet(a);
        common.retainAll(b);
        // This check comes first, so two empty sets return 4, not 0.
        if (common.isEmpty()) {
            return 4;
        }
        if (common.size() == a.size() && common.size() == b.size()) {
            return 0;
        }
        if (common.size() == b.size()) {
            return 1;
        }
        if (common.size() == a.size()) {
            return 2;
        }
        return 3;
    }
}
