/*
 * Unit tests for BMath on small hand-made polygons: a square wound both ways, a concave L, a
 * bow-tie and degenerate inputs. The expected points are worked out by hand and compared to within
 * 1e-9.
 */
package pelvivo.math;

import static org.junit.Assert.*;

import org.junit.Test;

public class BMathTest {
    static BVector2d v(double x, double y) { return new BVector2d(x, y); }

    /**
     * Both arrays describe the 2x2 square about the origin. LEFT_SQUARE has a shoelace sum of +8,
     * so it runs counter-clockwise, and RIGHT_SQUARE visits the same corners clockwise.
     */
    static final BVector2d[] LEFT_SQUARE = { v(1, 1), v(-1, 1), v(-1, -1), v(1, -1) };
    static final BVector2d[] RIGHT_SQUARE = { v(1, 1), v(1, -1), v(-1, -1), v(-1, 1) };

    @Test
    public void rotationIsLeftForCounterClockwise() {
        assertEquals(BMath.ROTATION_LEFT, BMath.checkRotationType(LEFT_SQUARE));
        assertEquals(BMath.ROTATION_RIGHT, BMath.checkRotationType(RIGHT_SQUARE));
    }

    @Test
    public void containsInsideOnlyWhateverTheRotation() {
        assertTrue(BMath.contains(LEFT_SQUARE, v(0.5, -0.5)));
        assertTrue(BMath.contains(RIGHT_SQUARE, v(0.5, -0.5)));
        assertFalse(BMath.contains(LEFT_SQUARE, v(2, 0)));
        assertFalse(BMath.contains(LEFT_SQUARE, v(0, -3)));
        // concave L shape: the notch is outside
        BVector2d[] l = { v(0, 0), v(2, 0), v(2, 1), v(1, 1), v(1, 2), v(0, 2) };
        // (1.5,1.5) lies in the notch above and to the right of the inner corner (1,1).
        assertFalse(BMath.contains(l, v(1.5, 1.5)));
        assertTrue(BMath.contains(l, v(0.5, 1.5)));
    }

    @Test
    public void selfIntersection() {
        assertFalse(BMath.isSelfIntersectPolygon(RIGHT_SQUARE));
        // In this order the edges (1,1)-(-1,-1) and (-1,1)-(1,-1) are non-adjacent and cross at
        // the origin.
        assertTrue(BMath.isSelfIntersectPolygon(new BVector2d[] { v(1, 1), v(-1, -1), v(-1, 1), v(1, -1) }));
        // A triangle and a two-point polygon have no pair of non-adjacent edges, so both give
        // false whatever their shape.
        assertFalse(BMath.isSelfIntersectPolygon(new BVector2d[] { v(0, 0), v(1, 0), v(0, 1) }));
        assertFalse(BMath.isSelfIntersectPolygon(new BVector2d[] { v(0, 0), v(1, 0) }));
    }

    @Test
    public void segmentIntersection() {
        BVector2d r = new BVector2d();
        assertTrue(BMath.getIntersection(r, v(-1, 0), v(3, 0), v(1, -1), v(1, 1)));
        assertEquals(1.0, r.x, 1e-9);
        assertEquals(0.0, r.y, 1e-9);
        // the lines cross beyond the end of the second segment
        assertFalse(BMath.getIntersection(r, v(-1, 0), v(3, 0), v(1, 1), v(1, 2)));
        // parallel
        assertFalse(BMath.getIntersection(r, v(0, 0), v(1, 0), v(0, 1), v(1, 1)));

        // A segment leaving the square must cross an edge, while the next one stays wholly inside
        // and touches none.
        assertTrue(BMath.isIntersectPolygon(v(0, 0), v(5, 0), LEFT_SQUARE));
        assertFalse(BMath.isIntersectPolygon(v(0, 0), v(0.5, 0), LEFT_SQUARE));
        // the closing edge (1,-1)-(1,1) counts
        assertTrue(BMath.isIntersectPolygon(v(0.5, 0), v(5, 0), LEFT_SQUARE));
    }

    @Test
    public void closestPointAndBetween() {
        BVector2d r = new BVector2d();
        // The perpendicular from (3,5) onto the x-axis lands at (3,0), which lies between (0,0)
        // and (4,0). From (-2,5) it lands at (-2,0), which lies outside.
        BMath.getClosestPoint(r, v(0, 0), v(4, 0), v(3, 5));
        assertEquals(3.0, r.x, 1e-9);
        assertEquals(0.0, r.y, 1e-9);
        assertTrue(BMath.isIntersect(r, v(0, 0), v(4, 0)));
        BMath.getClosestPoint(r, v(0, 0), v(4, 0), v(-2, 5));
        assertFalse(BMath.isIntersect(r, v(0, 0), v(4, 0)));
        // (5,0) is past p2, so the second dot product, (1)(-4), is negative.
        assertFalse(BMath.isIntersect(v(5, 0), v(0, 0), v(4, 0)));
    }
}
