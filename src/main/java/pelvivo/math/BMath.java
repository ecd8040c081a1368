/*
 * Static 2D geometry over polygons given as BVector2d arrays with an implied closing edge. The
 * signed area decides the winding, and an even-odd ray cast decides containment. A parametric
 * segment test, getIntersection, underlies both the self-intersection check and the
 * segment-against-polygon check. getClosestPoint and isIntersect work as a pair: the first
 * projects a point onto a line, and the second asks whether that foot lies between two points.
 * Results go into vectors the caller supplies, not into new objects.
 */
package pelvivo.math;

/**
 * モデル座標（y軸が上向き）での幾何計算です。
 * 多角形は頂点の配列で表し、最後の頂点は最初の頂点へ戻る辺で閉じます。
 */
public class BMath {
    /**
     * 反時計回り（符号付き面積が正）
     */
    public static final int ROTATION_LEFT = 1;

    /**
     * 時計回り
     */
    public static final int ROTATION_RIGHT = -1;

    /**
     * 多角形の回転方向を返します。面積が0の場合はROTATION_RIGHTになります。
     */
    public static int checkRotationType(BVector2d[] polygon) {
        // This is the shoelace sum, twice the signed area. For (0,0),(1,0),(1,1),(0,1) the terms
        // are 0, 1, 1 and 0, giving 2 > 0 and so ROTATION_LEFT.
        double area = 0.0;
        for (int i = 0; i < polygon.length; i++) {
            BVector2d a = polygon[i];
            BVector2d b = polygon[(i + 1) % polygon.length];
            area += a.x * b.y - b.x * a.y;
        }
        return (area > 0.0) ? ROTATION_LEFT : ROTATION_RIGHT;
    }

    /**
     * 点が多角形の内部にあるかを返します（偶奇規則）。
     */
    public static boolean contains(BVector2d[] polygon, BVector2d point) {
        boolean inside = false;
        // j trails i by one and starts at the last vertex, so the closing edge is tested first,
        // and an empty array returns false.
        for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
            BVector2d a = polygon[i];
            // The condition requires a.y and b.y to lie on opposite sides of point.y, so they
            // differ whenever the division runs, which rules out dividing by zero.
            BVector2d b = polygon[j];
            // The edge straddles the horizontal through point and crosses it to the right.
            if ((a.y > point.y) != (b.y > point.y)
                    && point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * 閉じた多角形の隣り合わない2辺が交差するかを返します。頂点が3つ以下なら常にfalseです。
     */
    public static boolean isSelfIntersectPolygon(BVector2d[] polygon) {
        int n = polygon.length;
        // One scratch vector receives every intersection point, and its value is then ignored.
        BVector2d p = new BVector2d();
        // When i is n-1 or n-2 the inner loop does not run, so polygon[i + 1] stays within the
        // array.
        for (int i = 0; i < n; i++) {
            // Edge i and edge j are adjacent when j follows i, or when they are the last and the
            // first edge.
            for (int j = i + 2; j < n; j++) {
                if (i == 0 && j == n - 1) {
                    continue;
                }
                // getIntersection counts touching endpoints, so two non-adjacent edges that only
                // meet at a shared vertex position also return true.
                if (getIntersection(p, polygon[i], polygon[i + 1], polygon[j], polygon[(j + 1) % n])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 線分p1-p2が閉じた多角形のいずれかの辺と交差するかを返します。
     */
    public static boolean isIntersectPolygon(BVector2d p1, BVector2d p2, BVector2d[] polygon) {
        BVector2d p = new BVector2d();
        for (int i = 0; i < polygon.length; i++) {
            // The modulo wraps the last edge back to vertex 0. A segment lying wholly inside
            // without touching any edge returns false.
            if (getIntersection(p, p1, p2, polygon[i], polygon[(i + 1) % polygon.length])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 線分a1-a2と線分b1-b2が交差すればtrueを返し、resultに交点を設定します。
     * 端点での接触も交差とみなし、平行な線分は交差しないものとします。
     */
    public static boolean getIntersection(BVector2d result, BVector2d a1, BVector2d a2, BVector2d b1, BVector2d b2) {
        double ax = a2.x - a1.x, ay = a2.y - a1.y;
        double bx = b2.x - b1.x, by = b2.y - b1.y;
        // d is the cross product of the two directions. Zero means the segments are parallel,
        // collinear or of zero length, and even overlapping collinear segments are reported as not
        // intersecting.
        double d = ax * by - ay * bx;
        if (d == 0.0) {
            return false;
        }
        double cx = b1.x - a1.x, cy = b1.y - a1.y;
        // t and u are the fractions along a and b where the lines meet. For a from (-1,0) to (3,0)
        // and b from (1,-1) to (1,1): d = 8 and c = (2,-1), so t = 4/8 and u = 4/8, giving the
        // point (1,0).
        double t = (cx * by - cy * bx) / d;
        double u = (cx * ay - cy * ax) / d;
        // The inclusive bounds make touching endpoints count, and result is left unchanged
        // whenever false is returned.
        if (t < 0.0 || t > 1.0 || u < 0.0 || u > 1.0) {
            return false;
        }
        result.x = a1.x + t * ax;
        result.y = a1.y + t * ay;
        return true;
    }

    /**
     * 直線p + t・v 上で点qに最も近い点（qからの垂線の足）をresultに設定します。
     */
    public static void getClosestPoint(BVector2d result, BVector2d p, BVector2d v, BVector2d q) {
        double vv = v.x * v.x + v.y * v.y;
        // t = (q-p)·v / |v|², and a zero v falls back to p itself. For p=(0,0), v=(4,0), q=(3,5):
        // t = 12/16 = 0.75, so the foot is (3,0).
        double t = (vv == 0.0) ? 0.0 : ((q.x - p.x) * v.x + (q.y - p.y) * v.y) / vv;
        result.x = p.x + t * v.x;
        result.y = p.y + t * v.y;
    }

    /**
     * p1とp2を通る直線上の点cが、p1とp2の間にあるかを返します。
     */
    public static boolean isIntersect(BVector2d c, BVector2d p1, BVector2d p2) {
        // Both dot products are non-negative only when c is on p2's side of p1 and on p1's side of
        // p2, and the endpoints count. For c=(5,0), p1=(0,0), p2=(4,0), the second product is
        // (1)(-4) = -4, so the result is false.
        return (c.x - p1.x) * (p2.x - p1.x) + (c.y - p1.y) * (p2.y - p1.y) >= 0.0
                && (c.x - p2.x) * (p1.x - p2.x) + (c.y - p2.y) * (p1.y - p2.y) >= 0.0;
    }
}
