/*
 * An edge between two RDots, holding its start and end dot and two RRoute objects, one per
 * direction, both created once in the constructor. Circuits list these route objects, and
 * RDLCSOperater finds them with indexOf and remove. Because RRoute does not override equals, that
 * matching is by identity, so a line must keep the same two routes for its whole life.
 */
package dlcs.core;

import java.util.HashSet;
import java.util.Set;

/**
 * RLineは、RCircuitやRSphereの側線となっているコンポーネントです。
 * RLineは、2つの節態素をその始点終点として保持しています。
 */

public class RLine implements Representation {
    /**
     * 現在のRDLCSの枠組みでは、名前は"l"を元にした変数名を使用していますが、
     * プログラムから利用する上では自由です。
     */
    private String name;

    /**
     * 項目 rRoute1
     */
    private RRoute rRoute1;

    /**
     * 項目 rRoute2
     */
    private RRoute rRoute2;

    private Object userData;

    /**
     * RLineの始点となっている節態素です。
     */
    private RDot rDot1;

    /**
     * RLineの終点となっている節態素です。
     */
    private RDot rDot2;

    public RLine(String name, RDot d1, RDot d2) {
        this.name = name;
        rDot1 = d1;
        rDot2 = d2;
        // rRoute1 follows the line from rDot1 to rDot2 and rRoute2 runs the other way. Each route
        // keeps this line and reads its endpoints from it at call time.
        rRoute1 = new RRoute(this, true);
        rRoute2 = new RRoute(this, false);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Only the setter rejects null; the constructor stores any name as given.
        if (name == null) {
            throw new NullPointerException();
        }
        this.name = name;
    }

    /**
     * 始点を保持しています。
     *
     * @return 始点となっているRDot
     */
    public RDot getRDot1() {
        return rDot1;
    }

    /**
     * 終点を保持しています。
     *
     * @return 終点となっているRDot
     */
    public RDot getRDot2() {
        return rDot2;
    }

    /**
     * 未実装です。常にRuntimeExceptionを投げます。
     */
    public boolean isValid() {
        //TODO RLineにおけるValidCheck作成してません
        throw new RuntimeException("not implemented yet.");
    }

    /**
     * この線態素の状態を文字列表現します。
     * 名前=[始点名, 終点名]で表される
     */
    public String toString() {
        // A line l1 from d1 to d2 gives "l1 = [ d1, d2]".
        return getName() + " = [ " + getRDot1().getName() + ", " + getRDot2().getName() + "]";
    }

    /**
     * 項目 rRoute1を返します。
     *
     * @return 項目 rRoute1
     */
    public RRoute getRRoute1() {
        return rRoute1;
    }

    /**
     * 項目 rRoute2を返します。
     *
     * @return 項目 rRoute2
     */
    public RRoute getRRoute2() {
        return rRoute2;
    }

    /**
     * このRLineの両端のRDotの集合を返します。
     *
     * @return 始点と終点からなる集合
     */
    public Set getContainRDot() {
        // A fresh set is built on each call; if both ends are the same dot, it has one element.
        HashSet hashSet = new HashSet();

        hashSet.add(getRDot1());
        hashSet.add(getRDot2());

        return hashSet;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
