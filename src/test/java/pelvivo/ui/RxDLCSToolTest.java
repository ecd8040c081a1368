/*
 * Tests drive RxDLCSTool through the statically imported Gui helpers. They press commands, click
 * at board coordinates, click list rows and turn the mouse wheel, then check the board, the
 * selection, the status text and any printed, saved or exported output. Each test works on the
 * tool, handler and board held in the instance fields. Save and load are checked by comparing the
 * board text before and after a round trip. The last test edits the serialized text of an empty
 * board and checks the message the parser throws.
 */
package pelvivo.ui;

import static org.junit.Assert.*;
import static pelvivo.ui.Gui.*;

import dlcs.core.RDLCS;
import dlcs.core.RSphere;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.BufferedReader;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import org.junit.Test;

import pelvivo.core.RAttribute;
import pelvivo.core.RxDLCS;
import pelvivo.tool.RxDLCSParser;

public class RxDLCSToolTest {
    /**
     * JUnit 4 builds a new instance for every test method, so each test starts from its own
     * freshly created tool.
     */
    private final RxDLCSTool tool = tool();
    private final RxDLCSHandler h = tool.getHandler();
    /**
     * This holds the board the tool starts with. After New or Load the handler returns a different
     * board, which tests check with assertSame or assertNotSame against this field.
     */
    private final RxDLCS board = h.getRxDLCS();

    /**
     * Scans the raw set in order and returns the first element whose name equals the given one,
     * cast without a check to the caller's type, or null when none matches.
     */
    static <T extends dlcs.core.Representation> T named(java.util.Set set, String name) {
        for (Object o : set) if (((dlcs.core.Representation) o).getName().equals(name)) return (T) o;
        return null;
    }

    @Test
    public void mainOpensTheWindowWithTheEmptyBoard() {
        RxDLCSTool.main(new String[0]);
        RxDLCSTool w = null;
        // If several showing tool windows exist, the last one found wins. If none is found, w
        // stays null and getTitle fails the test.
        for (Frame f : Frame.getFrames()) if (f instanceof RxDLCSTool && f.isShowing()) w = (RxDLCSTool) f;
        assertEquals("RDLCSTool build 1", w.getTitle());
        assertTrue(status(w), status(w).startsWith("Operator=Select : "));
        RDLCS b = w.getHandler().getRxDLCS();
        assertEquals(4, b.getRDots().size());
        assertEquals("c1", b.getOutermost().getName());
        assertEquals(200.0, b.getFrameSize().x, 0);
        w.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Disposing the window keeps it out of the showing-window searches made by other tests in
        // the same JVM.
        w.dispose();
    }

    @Test
    public void newAsksFirst() throws Exception {
        press(tool, "CreateAttribute");
        // Answering NO to the confirmation must keep the current board object and its one
        // attribute.
        press(tool, "New", JOptionPane.NO_OPTION);
        assertSame(board, h.getRxDLCS());
        assertEquals(1, board.getRAttributes().size());
        press(tool, "New", JOptionPane.YES_OPTION);
        RxDLCS b = h.getRxDLCS();
        // After YES, the board text must match that of a brand-new tool, so New resets everything,
        // including the attribute counter.
        assertEquals(text(tool()), text(tool));
        b.isValid();
    }

    @Test
    public void saveAndLoadKeepTheBoardAndMissingFileShowsTheError() throws Exception {
        press(tool, "CreateAttribute");
        press(tool, "CreateAttribute");
        ((RAttribute) named(board.getRAttributes(), "a1")).getRSpheres().add(named(board.getRSpheres(), "s1"));
        ((dlcs.core.RDot) named(board.getRDots(), "d1")).setUserData(v(-90.5, -100));
        String before = text(tool);
        assertTrue(before, before.contains("a2 = []") && before.contains("d1 = (-90.5,-100.0)"));
        assertEquals(before, saveAndLoad(tool));
        assertNotSame(board, h.getRxDLCS());
        File f = File.createTempFile("board", ".txt");
        f.deleteOnExit();
        h.save(f);
        // Counts the entries in /proc/self/fd, which exists only on Linux. An equal count after
        // the load shows that load closes the file it opened.
        int open = new File("/proc/self/fd").list().length;
        h.load(f);
        assertEquals(open, new File("/proc/self/fd").list().length);

        // The extra arguments answer the dialogs in order. Here they give the missing file to the
        // file chooser and dismiss the error with OK. The first message returned must name the
        // path.
        java.util.List msgs = press(tool, "Load", new File("/no/such/board.txt"), JOptionPane.OK_OPTION);
        assertTrue(msgs.toString(), msgs.get(0).toString().contains("/no/such/board.txt"));
    }

    @Test
    public void exportPrologWritesFactsAndRules() throws Exception {
        press(tool, "CreateAttribute");
        ((RAttribute) named(board.getRAttributes(), "a1")).getRSpheres().add(named(board.getRSpheres(), "s1"));
        File f = File.createTempFile("board", ".pl");
        f.deleteOnExit();
        press(tool, "ExportProlog", f);
        String pl = new String(Files.readAllBytes(f.toPath()));
        for (String fact : new String[] { "dot(d1).", "line(l1).", "line-contain(l1,d1).", "line-route(l1,d1,d2).",
                "circuit(c2).", "circuit-contain(c2,l1,p).", "circuit-next(c2,l4,p,l1,p).", "circuit-next(c1,l1,m,l4,m).",
                "sphere(s1).", "sphere-contain(s1,c2).", "attribute(a1).", "attribute-contain(a1,s1).", "%Definition" }) {
            // Appending a newline makes each fact match only at the end of a line. The rules
            // section is checked only through its "%Definition" line.
            assertTrue(fact, pl.contains(fact + "\n"));
        }
    }

    @Test
    public void readmeShowsTheText() {
        press(tool, "Readme");
        JDialog help = null;
        // The dialog found is the last showing JDialog. It is disposed at the end so later window
        // searches do not pick it up.
        for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) help = (JDialog) w;
        assertEquals("RDLCSTool readme", help.getTitle());
        // The readme dialog's first component is a scroll pane whose view is the text area.
        JTextArea area = (JTextArea) ((javax.swing.JScrollPane) help.getContentPane().getComponent(0)).getViewport().getView();
        assertTrue(area.getText().contains("CreateSphere"));
        help.dispose();
    }

    @Test
    public void selectByGraphAndListThenApplyPrints() throws Exception {
        click(tool, 0, -100, MouseEvent.BUTTON1, 1);   // on l1
        click(tool, 0, 0, MouseEvent.BUTTON1, 1);      // inside s1
        click(tool, -100, -100, MouseEvent.BUTTON1, 1); // d1
        // Eight units beyond l1 no longer hits the line, so the click falls through to the
        // outermost circuit c1. That gives four selected elements: l1, s1, d1 and c1.
        click(tool, 0, -108, MouseEvent.BUTTON1, 1);   // just outside l1: c1
        assertTrue(status(tool), status(tool).endsWith("Elements num=4"));
        // A right click on s1 takes only s1 out of the selection, leaving d1, l1 and c1.
        click(tool, 0, 0, MouseEvent.BUTTON3, 1);
        assertTrue(h.getSelectedElementInfo().getRSpheres().isEmpty());
        Object c2 = named(board.getRCircuits(), "c2");
        clickRow(tool, c2);
        assertTrue(h.getSelectedElementInfo().getRCircuits().contains(c2));
        // A plain row click toggles c2 and does not clear c1. A second plain click removes c2
        // again.
        clickRow(tool, c2);
        assertFalse(h.getSelectedElementInfo().getRCircuits().contains(c2));
        Object c1 = named(board.getRCircuits(), "c1"); // still selected, in the row above c2
        clickRow(tool, c2, InputEvent.CTRL_DOWN_MASK);
        assertEquals(new java.util.HashSet(java.util.Arrays.asList(c1, c2)), h.getSelectedElementInfo().getRCircuits());
        clickRow(tool, c2, InputEvent.CTRL_DOWN_MASK);
        assertEquals(java.util.Collections.singleton(c1), h.getSelectedElementInfo().getRCircuits());

        // Standard output is swapped for a buffer and restored in the finally block, even if a
        // step throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            press(h.getSelecter(), "Apply");
            click(tool, 0, 0, MouseEvent.BUTTON1, 2);
        } finally {
            System.setOut(out);
        }
        // Removing carriage returns lets the comparison pass whatever line separator the platform
        // uses.
        String printed = buf.toString().replace("\r", "");
        String once = "d1\nl1 = [ d1, d2]\nc1 = [ l4-, l3-, l2-, l1-]\n";
        // Apply prints d1, l1 and c1 once. The double click inside s1 prints the same three lines
        // again, so the expected text is two copies of once.
        assertEquals(once + once, printed);
        assertTrue(status(tool), status(tool).endsWith("Elements num=3"));
    }

    @Test
    public void wheelPansAndCtrlWheelZooms() {
        RxDLCSGraph g = h.getGraph();
        g.dispatchEvent(new MouseWheelEvent(g, MouseEvent.MOUSE_WHEEL, 0L, 0, 200, 200, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
        // One unit wheel step moves the view by 10 pixels: a plain wheel step moves it down, and
        // with Shift held it moves left.
        assertEquals(new java.awt.Point(200, 210), g.convertToOuter(v(0, 0)));
        g.dispatchEvent(new MouseWheelEvent(g, MouseEvent.MOUSE_WHEEL, 0L, InputEvent.SHIFT_DOWN_MASK, 200, 200, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
        assertEquals(new java.awt.Point(190, 210), g.convertToOuter(v(0, 0)));
        g.dispatchEvent(new MouseWheelEvent(g, MouseEvent.MOUSE_WHEEL, 0L, InputEvent.CTRL_DOWN_MASK, 200, 200, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
        assertEquals(1.1, g.getZoom(), 1e-9);
        // Ctrl+wheel zooms by 1.1 around the mouse at (200,200). The origin moves from (190,210)
        // to (200-10*1.1, 200+10*1.1) = (189,211). Board x = 100 then lands 110 pixels to its
        // right, at 299.
        assertEquals(new java.awt.Point(189 + 110, 211), g.convertToOuter(v(100, 0)));
        for (int i = 0; i < 12; i++) {
            g.dispatchEvent(new MouseWheelEvent(g, MouseEvent.MOUSE_WHEEL, 0L, InputEvent.CTRL_DOWN_MASK, 200, 200, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        }
        // Twelve zoom-out steps from 1.1 must end at exactly 0.1, within 1e-9.
        assertEquals(0.1, g.getZoom(), 1e-9);
    }

    @Test
    public void attributesAreCreatedEditedAndRemoved() throws Exception {
        press(tool, "CreateAttribute");
        press(tool, "CreateAttribute");
        RAttribute a1 = (RAttribute) named(board.getRAttributes(), "a1");
        RAttribute a2 = (RAttribute) named(board.getRAttributes(), "a2");
        assertNotNull(a2);
        RSphere s1 = (RSphere) named(board.getRSpheres(), "s1");

        press(tool, "EditAttribute");
        clickRow(tool, a1);
        press(h.getSelecter(), "Apply");
        // Apply on the chosen attribute switches the tool into sphere picking. A single click on
        // s1 selects it, and a double click ends the edit with a1 holding only s1.
        assertTrue(status(tool), status(tool).contains("Mode=Select RSphere"));
        click(tool, 0, 0, MouseEvent.BUTTON1, 1);
        click(tool, 0, 0, MouseEvent.BUTTON1, 2);
        assertEquals(java.util.Collections.singleton(s1), a1.getRSpheres());
        assertTrue(status(tool), status(tool).startsWith("Operator=Select"));

        // Clearing first means the spheres selected after the second Apply come only from a1.
        h.clearSelection();
        press(tool, "EditAttribute");
        clickRow(tool, a1);
        press(h.getSelecter(), "Apply");
        assertEquals(java.util.Collections.singleton(s1), h.getSelectedElementInfo().getRSpheres());

        press(tool, "RemoveAttribute");
        clickRow(tool, a2);
        press(h.getSelecter(), "Apply");
        assertEquals(java.util.Collections.singleton(a1), board.getRAttributes());
    }

    @Test
    public void renameAsksAgainForTakenNamesAndSkipsOnCancel() throws Exception {
        press(tool, "CreateAttribute");
        click(tool, -100, -100, MouseEvent.BUTTON1, 1); // d1
        click(tool, 0, -100, MouseEvent.BUTTON1, 1);    // l1
        click(tool, 0, -108, MouseEvent.BUTTON1, 1);    // c1, the outermost
        // The answers are consumed in order. "a1" is refused because an attribute already has that
        // name, so d1 is asked again and becomes "p". Cancel leaves l1 unchanged, and c1 is
        // renamed to "c".
        java.util.List msgs = press(tool, "Rename", "a1", JOptionPane.OK_OPTION, "p", JOptionPane.CANCEL_OPTION, "c");
        assertEquals("[Input new name for d1, a1 is already exists., Input new name for d1, Input new name for l1, Input new name for c1]", msgs.toString());
        assertTrue(status(tool), status(tool).startsWith("Operator=Rename"));
        assertNotNull(named(board.getRDots(), "p"));
        assertNotNull(named(board.getRLines(), "l1"));
        assertEquals("c", board.getOutermost().getName());
        String before = text(tool);
        // The renamed board must survive a save and load with identical text.
        assertEquals(before, saveAndLoad(tool));
    }

    @Test
    public void selectionLimitCountsEveryKindAndTogglesOnlyTheRequestedKind() throws Exception {
        press(tool, "CreateAttribute");
        press(tool, "CreateAttribute");
        dlcs.core.Representation a1 = named(board.getRAttributes(), "a1"), a2 = named(board.getRAttributes(), "a2");
        // With EditAttribute waiting for one attribute, the limit counts every element kind. a2
        // and even the dot d1 are refused once a1 is selected.
        press(tool, "EditAttribute"); // asks for one attribute
        h.selectElement(a1, true);
        h.selectElement(a2, true);
        h.selectElement(named(board.getRDots(), "d1"), true);
        assertEquals(1, h.getSelectedElementInfo().getSize());
        assertTrue(h.getSelectedElementInfo().getRAttribute().contains(a1));
        // Selecting an already selected element takes it out, which frees the single slot for a2.
        // The status then reads "1/1", the count over the limit.
        h.selectElement(a1, true);
        h.selectElement(a2, true);
        assertEquals(java.util.Collections.singleton(a2), h.getSelectedElementInfo().getRAttribute());
        assertTrue(status(tool), status(tool).endsWith("Elements num=1/1"));
    }

    private static String loadError(String from, String to) throws Exception {
        // Serializes a fresh empty board named "b" with a 200 by 200 frame. It asserts the
        // fragment is present so that the replace really changes the text.
        String text = RxDLCSParser.createRxDLCSString(RxDLCSHandler.createEmptyRxDLCS("b", v(200, 200)));
        assertTrue(text.contains(from));
        try {
            // The text passes through createMap and then createRxDLCS. A RuntimeException's
            // message is returned, while a checked exception propagates and fails the test.
            RxDLCSParser.createRxDLCS(RxDLCSParser.createMap(new BufferedReader(new StringReader(text.replace(from, to)))));
        } catch (RuntimeException e) {
            return e.getMessage();
        }
        // Reaching this point means the altered text parsed successfully, which these tests treat
        // as a failure.
        throw new AssertionError("loaded " + to);
    }

    @Test
    public void parserRefusesMissingDotBadRouteSignAndBadPosition() throws Exception {
        // The four edits cover a line naming an unknown dot, a route sign the parser rejects, a
        // position with one coordinate and a position without parentheses.
        assertEquals("No such dot d9 in l1", loadError("l1 = [ d1, d2]", "l1 = [ d1, d9]"));
        assertEquals("Invalid route l1* in c2", loadError("c2 = [ l1+", "c2 = [ l1*"));
        assertEquals("d1 = (-100.0) is invalid.", loadError("d1 = (-100.0,-100.0)", "d1 = (-100.0)"));
        assertEquals("d1 = -100.0,-100.0 is invalid.", loadError("d1 = (-100.0,-100.0)", "d1 = -100.0,-100.0"));
    }
}
