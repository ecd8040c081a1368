/*
 * GUI-level tests of the editing operators of RxDLCSTool. According to the assertions, each board
 * starts as sphere s1, a square from (-100,-100) to (100,100) with dots d1 to d4. A test presses
 * an operator button and hands in elements through selectElement and inputSelection. It then feeds
 * points as a double-click would, through inputData. Dialogs answers modal dialogs on its own
 * thread: refused input is answered with OK and its message returned. assertSound checks validity
 * and that Save followed by Load gives back the same sorted text.
 */
package pelvivo.ui;

import static org.junit.Assert.*;
import static pelvivo.ui.Gui.*;
import static pelvivo.ui.RxDLCSToolTest.named;

import dlcs.core.RDot;
import dlcs.core.RSphere;

import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import pelvivo.core.RxDLCS;
import pelvivo.math.BVector2d;

public class OperatorsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own tool and board.
     */
    private final RxDLCSTool tool = tool();
    private final RxDLCSHandler h = tool.getHandler();
    /**
     * This field is captured once, so after assertSound's reload the tests ask h.getRxDLCS() again
     * instead of using it.
     */
    private final RxDLCS board = h.getRxDLCS();

    /** Presses the operator and hands in these elements, as clicks and Apply do. */
    private void operate(String operator, dlcs.core.Representation... elements) throws Exception {
        // Clearing first keeps elements selected in an earlier step out of this operator's input.
        h.clearSelection();
        // An empty answer list makes any dialog opened by the press fail the test.
        press(tool, operator, new Object[0]);
        for (int i = 0; i < elements.length; i++) h.selectElement(elements[i], true);
        // inputSelection may open dialogs, and with no answers given, any dialog fails done().
        Dialogs d = Dialogs.answer();
        h.inputSelection();
        d.done();
    }

    /** Hands in points as a double-click on the graph does; returns the dialogs' messages. */
    private List points(BVector2d[] ps, Object... answers) throws Exception {
        Dialogs d = Dialogs.answer(answers);
        h.inputData(ps, 0);
        return d.done();
    }

    private List points(BVector2d... ps) throws Exception {
        return points(ps, new Object[0]);
    }

    private List failingPoints(BVector2d... ps) throws Exception {
        // Refused input shows one message dialog. Pressing OK closes it, and the returned list
        // carries its text.
        return points(ps, javax.swing.JOptionPane.OK_OPTION);
    }

    /** The board is valid and comes back the same from Save and Load. */
    private void assertSound() throws Exception {
        // Validating before saving makes a broken board fail here rather than in the text
        // comparison.
        board.isValid();
        String before = text(tool);
        // text sorts each set's members, so the comparison does not depend on HashSet order.
        assertEquals(before, saveAndLoad(tool));
        h.getRxDLCS().isValid();
    }

    private RSphere s1() {
        return named(board.getRSpheres(), "s1");
    }

    private static BVector2d[] square(double x0, double y0, double x1, double y1) {
        return new BVector2d[] { v(x0, y0), v(x1, y0), v(x1, y1), v(x0, y1) };
    }

    private BVector2d pos(String dot) {
        return RxDLCSHandler.getVector((RDot) named(board.getRDots(), dot));
    }

    @Test
    public void createSphereMakesASphereAndAHole() throws Exception {
        RSphere outer = s1();
        // Creating a sphere inside s1 adds the polygon's four corners as dots, bringing the total
        // from 4 to 8, and gives s1 a second circuit for the hole.
        operate("CreateSphere", outer);
        points(square(-50, -50, 50, 50));
        assertEquals(2, board.getRSpheres().size());
        assertEquals(2, outer.getRCircuits().size());
        // A point inside the new square picks the new sphere, while (80,80), outside it, still
        // picks s1.
        RSphere inner = h.getGraph().pickRSphere(v(0, 0));
        assertNotSame(outer, inner);
        assertSame(outer, h.getGraph().pickRSphere(v(80, 80)));
        assertEquals(8, board.getRDots().size());
        assertSound();
    }

    @Test
    public void createSphereRefusesBadPolygons() throws Exception {
        operate("CreateSphere", s1());
        String before = text(tool);
        // One point and two points are both refused as too few; three are accepted, as
        // removeDotKeepsTriangleCorners shows.
        assertEquals("[Invalid input num]", failingPoints(v(0, 0)).toString());
        assertEquals("[Invalid input num]", failingPoints(v(0, 0), v(10, 10)).toString());
        // These four points form a bow-tie that crosses itself at the origin.
        assertEquals("[Input polygon must not have self intersection.]",
                failingPoints(v(10, 10), v(-10, -10), v(-10, 10), v(10, -10)).toString());
        // This square reaches x = 150, past s1's right edge at x = 100, so it crosses an existing
        // line.
        assertEquals("[Input polygon must not intersect with other line.]",
                failingPoints(square(-50, -50, 150, 50)).toString());
        // None of the refusals changed the board.
        assertEquals(before, text(tool));
    }

    @Test
    public void moveDragsTheDotsWithTheLeftButtonOnly() throws Exception {
        operate("Move", named(board.getRLines(), "l1"));
        // Move waits for mouse events on the graph instead of a list of points.
        assertTrue(status(tool), status(tool).contains("Input Mouse Event"));
        // Pressing at (0,0) and dragging to (20,10) moves l1's dots d1 and d2 by (20,10), so d1
        // goes from (-100,-100) to (-80,-90). d3 is not on l1 and stays at (100,100).
        mouse(tool, MouseEvent.MOUSE_PRESSED, 0, 0, MouseEvent.BUTTON1, 1, MouseEvent.BUTTON1_DOWN_MASK);
        mouse(tool, MouseEvent.MOUSE_DRAGGED, 10, 5, 0, 0, MouseEvent.BUTTON1_DOWN_MASK);
        mouse(tool, MouseEvent.MOUSE_DRAGGED, 20, 10, 0, 0, MouseEvent.BUTTON1_DOWN_MASK);
        mouse(tool, MouseEvent.MOUSE_RELEASED, 20, 10, MouseEvent.BUTTON1, 1, 0);
        assertEquals("(-80.0,-90.0)", pos("d1").toString());
        assertEquals("(120.0,-90.0)", pos("d2").toString());
        assertEquals("(100.0,100.0)", pos("d3").toString());

        // A drag with the right button must leave every dot where it is.
        mouse(tool, MouseEvent.MOUSE_PRESSED, 50, 50, MouseEvent.BUTTON3, 1, MouseEvent.BUTTON3_DOWN_MASK);
        mouse(tool, MouseEvent.MOUSE_DRAGGED, 60, 60, 0, 0, MouseEvent.BUTTON3_DOWN_MASK);
        assertEquals("(-80.0,-90.0)", pos("d1").toString());

        // A right double-click ends the operator and returns the tool to Select Any.
        click(tool, 0, 0, MouseEvent.BUTTON3, 2);
        assertTrue(status(tool), status(tool).contains("Select Any"));
        assertSound();
    }

    @Test
    public void splitLineThenRemoveDotGivesTheSquareBack() throws Exception {
        // SplitLine on l1 and l3 adds a dot on each, at (0,-100) and (0,100), so each line becomes
        // two and the 4 lines become 6.
        operate("SplitLine", named(board.getRLines(), "l1"), named(board.getRLines(), "l3"));
        assertEquals(6, board.getRLines().size());
        RDot bottom = h.getGraph().pickRDot(v(0, -100), 0.001);
        assertNotNull(bottom);
        assertNotNull(h.getGraph().pickRDot(v(0, 100), 0.001));
        assertSound();

        // Removing one of the new dots merges its two lines back into one, so 6 lines become 5.
        operate("RemoveDot", h.getGraph().pickRDot(v(0, -100), 0.001));
        assertEquals(5, h.getRxDLCS().getRLines().size());
        assertNull(h.getGraph().pickRDot(v(0, -100), 0.001));
        h.getRxDLCS().isValid();
    }

    @Test
    public void removeDotKeepsTriangleCorners() throws Exception {
        operate("CreateSphere", s1());
        // The triangle adds three dots and three lines to the square's four lines, making 7.
        points(v(0, 0), v(50, 0), v(0, 50));
        // No dialog is expected, and both d5 and the line count of 7 stay unchanged.
        operate("RemoveDot", named(board.getRDots(), "d5"));
        assertNotNull(named(board.getRDots(), "d5"));
        assertEquals(7, board.getRLines().size());
    }

    @Test
    public void splitSphereAlongAStraightStroke() throws Exception {
        operate("SplitSphere", s1());
        // The stroke from (-150,0) to (150,0) starts and ends outside s1 and crosses it fully, so
        // s1 splits into an upper sphere and a lower sphere.
        points(v(-150, 0), v(150, 0));
        assertEquals(2, board.getRSpheres().size());
        assertNotSame(h.getGraph().pickRSphere(v(0, 50)), h.getGraph().pickRSphere(v(0, -50)));
        assertSound();
    }

    @Test
    public void splitSphereAlongABentStrokeKeepsTheCircuitsClosed() throws Exception {
        operate("SplitSphere", s1());
        // The stroke bends through (0,40), so at x = 0 the point (0,50) lies above the cut and
        // (0,30) lies below it.
        points(v(-150, 0), v(0, 40), v(150, 0));
        assertEquals(2, board.getRSpheres().size());
        assertNotSame(h.getGraph().pickRSphere(v(0, 50)), h.getGraph().pickRSphere(v(0, 30)));
        assertSound();
    }

    @Test
    public void splitSphereGivesEachBendDotItsOwnName() throws Exception {
        operate("SplitSphere", s1());
        // The two bend dots and the two dots where the stroke crosses the square's edges bring 4
        // dots to 8. The name set reaches 8 only if no names repeat, and the reload must keep all
        // 8 dots.
        points(v(-150, 0), v(-30, 40), v(30, 40), v(150, 0));
        Set names = new HashSet();
        for (Iterator i = board.getRDots().iterator(); i.hasNext();) names.add(((RDot) i.next()).getName());
        assertEquals(8, names.size());
        assertSound();
        assertEquals(8, h.getRxDLCS().getRDots().size());
    }

    @Test
    public void splitSphereThroughTwoHoles() throws Exception {
        operate("CreateSphere", s1());
        // Both holes, at x -70 to -30 and x 30 to 70, straddle y = 0, where the later stroke runs.
        points(square(-70, -20, -30, 20));
        operate("CreateSphere", s1());
        points(square(30, -20, 70, 20));
        RSphere left = h.getGraph().pickRSphere(v(-50, 0)), right = h.getGraph().pickRSphere(v(50, 0));
        operate("SplitSphere", s1());
        // The stroke passes through both holes, yet no dialog appears.
        assertEquals("[]", points(v(-150, 0), v(150, 0)).toString());
        // The four spheres are the upper half, the lower half and the two unchanged holes.
        assertEquals(4, board.getRSpheres().size());
        assertNotSame(h.getGraph().pickRSphere(v(0, 50)), h.getGraph().pickRSphere(v(0, -50)));
        assertSame(left, h.getGraph().pickRSphere(v(-50, 0)));
        assertSame(right, h.getGraph().pickRSphere(v(50, 0)));
        assertSound();
    }

    @Test
    public void splitSphereRefusesAStrokeEndingInside() throws Exception {
        operate("SplitSphere", s1());
        String before = text(tool);
        // A stroke that ends inside s1 at (0,0), or lies wholly inside it, does not cut s1 in two
        // and is refused.
        assertEquals("[Invalid lines input.]", failingPoints(v(-150, 0), v(0, 0)).toString());
        assertEquals("[Invalid lines input.]", failingPoints(v(-50, 0), v(50, 0)).toString());
        assertEquals(before, text(tool));
    }

    @Test
    public void combineSphereJoinsTwoHalvesAndKeepsAHole() throws Exception {
        operate("SplitSphere", s1());
        // A vertical stroke at x = 0 gives a left half and a right half, and a hole is then made
        // in the left one.
        points(v(0, -150), v(0, 150));
        RSphere left = h.getGraph().pickRSphere(v(-50, 0)), right = h.getGraph().pickRSphere(v(50, 0));
        operate("CreateSphere", left);
        points(square(-80, -20, -20, 20));
        RSphere hole = h.getGraph().pickRSphere(v(-50, 0));

        // Joining the halves gives one sphere that keeps the hole as its second circuit.
        operate("CombineSphere", left, right);
        assertEquals(2, board.getRSpheres().size());
        RSphere joined = h.getGraph().pickRSphere(v(50, 0));
        // (-90,0) lies left of the hole, in what was the left half.
        assertSame(joined, h.getGraph().pickRSphere(v(-90, 0)));
        assertSame(hole, h.getGraph().pickRSphere(v(-50, 0)));
        assertEquals(2, joined.getRCircuits().size());
        assertSound();
    }

    @Test
    public void combineSphereWithTheSphereInItsHole() throws Exception {
        RSphere outer = s1();
        operate("CreateSphere", outer);
        points(square(-50, -50, 50, 50));
        RSphere inner = h.getGraph().pickRSphere(v(0, 0));
        // Combining s1 with the sphere that fills its hole removes the hole entirely: one sphere
        // with one circuit remains, and the hole's four dots are gone.
        operate("CombineSphere", outer, inner);
        assertEquals(1, board.getRSpheres().size());
        assertEquals(1, ((RSphere) board.getRSpheres().iterator().next()).getRCircuits().size());
        assertEquals(4, board.getRDots().size());
        assertSound();
    }
}
