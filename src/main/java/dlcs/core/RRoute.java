/*
 * A direction on an RLine: the flag picks which of the line's dots is the start, so getRDot1 and
 * getRDot2 swap with it and always reflect the line's current dots. The constructor is
 * package-private, and RLine's constructor creates one route per direction. A route's name is
 * derived from its line's name and cannot be set.
 */
package dlcs.core;

/**
 * RRouteは、RLineに向きを与えたものです。
 * directionがtrueの場合はRLineの始点から終点へ、falseの場合は逆向きになります。
 */

public class RRoute implements Representation {
    /**
     * 項目 RLine
     */
    private RLine rLine;

    /**
     * 項目 direction
     * trueならRLineと同じ向き、falseなら逆向きです。
     */
    private boolean direction;

    private Object userData;

    RRoute(RLine rLine, boolean direction) {
        this.rLine = rLine;
        this.direction = direction;
    }

    public String getName() {
        // Line l3 gives "l3+" for its forward route and "l3-" for the reverse one, so renaming the
        // line renames both routes.
        if (direction) {
            return rLine.getName() + "+";
        } else {
            return rLine.getName() + "-";
        }
    }

    /**
     * The call is accepted and ignored, since getName always derives the name from the line.
     */
    public void setName(String name) {
        //名前は親のRLineから決まるため、何もしない
    }

    /**
     * このRRouteの元になっている線態素です。
     *
     * @return 対応するRLine
     */
    public RLine getParentRLine() {
        return rLine;
    }

    /**
     * 出発点となる節態素です。
     *
     * @return 出発点のRDot
     */
    public RDot getRDot1() {
        if (direction) {
            return rLine.getRDot1();
        } else {
            return rLine.getRDot2();
        }
    }

    /**
     * 到着点となる節態素です。
     *
     * @return 到着点のRDot
     */
    public RDot getRDot2() {
        if (direction) {
            return rLine.getRDot2();
        } else {
            return rLine.getRDot1();
        }
    }

    public boolean isValid() {
        //TODO RRouteにおけるValidCheck作成してません
        throw new RuntimeException("not implemented yet.");
    }

    /**
     * この線態素の状態を文字列表現します。
     * 名前=[始点名, 終点名]の書式に従います。
     *
     * @return 文字列表現
     */
    public String toString() {
        return getName() + " = [ " + getRDot1().getName() + ", " + getRDot2().getName() + "]";
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
