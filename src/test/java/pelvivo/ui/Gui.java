package pelvivo.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;

import pelvivo.math.BVector2d;
import pelvivo.tool.RxDLCSParser;

/**
 * Drives an RxDLCSTool as a user does: buttons, menu items, list rows and mouse events on the
 * graph. The graph is 400x400, so model point (x,y) is pixel (200+x, 200-y).
 */
public class Gui {
    public static RxDLCSTool tool() {
        RxDLCSTool tool = new RxDLCSTool();
        tool.getHandler().getGraph().setSize(400, 400);
        return tool;
    }

    /** Presses the button or menu item with this label. */
    public static void press(Container c, String label) {
        AbstractButton b = (AbstractButton) find(c, label);
        if (b == null) throw new AssertionError("no " + label);
        b.doClick(0);
    }

    /** Presses it while its modal dialogs are answered in turn; returns their messages. */
    public static List press(Container c, String label, Object... answers) throws Exception {
        Dialogs d = Dialogs.answer(answers);
        press(c, label);
        return d.done();
    }

    public static String status(RxDLCSTool tool) {
        return ((JLabel) find(tool.getContentPane(), "Operator=")).getText();
    }

    public static void mouse(RxDLCSTool tool, int id, double x, double y, int button, int count, int modifiersEx) {
        RxDLCSGraph g = tool.getHandler().getGraph();
        g.dispatchEvent(new MouseEvent(g, id, 0L, modifiersEx, (int) Math.round(200 + x), (int) Math.round(200 - y),
                count, false, button));
    }

    public static void click(RxDLCSTool tool, double x, double y, int button, int count) {
        mouse(tool, MouseEvent.MOUSE_CLICKED, x, y, button, count, 0);
    }

    /** Clicks the row showing this element in the selecter's lists. */
    public static void clickRow(RxDLCSTool tool, Object element) {
        clickRow(tool, element, 0);
    }

    /** Presses, releases and clicks the left button on that row, with these modifiers held. */
    public static void clickRow(RxDLCSTool tool, Object element, int modifiersEx) {
        JList list = (JList) find(tool.getHandler().getSelecter(), element);
        int row = 0;
        while (list.getModel().getElementAt(row) != element) row++;
        java.awt.Point p = list.indexToLocation(row);
        for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
            int held = id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
            list.dispatchEvent(new MouseEvent(list, id, 0L, modifiersEx | held, p.x + 1, p.y + 1, 1, false, MouseEvent.BUTTON1));
        }
    }

    /** The board as saved, with the members of each set sorted. */
    public static String text(RxDLCSTool tool) {
        StringBuilder sb = new StringBuilder();
        for (String line : RxDLCSParser.createRxDLCSString(tool.getHandler().getRxDLCS()).split("\n")) {
            int open = line.indexOf('{');
            if (open >= 0 && line.endsWith("}")) {
                String[] items = line.substring(open + 1, line.length() - 1).trim().split(", *");
                java.util.Arrays.sort(items);
                line = line.substring(0, open) + java.util.Arrays.toString(items);
            }
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    /** Saves the board through File > Save, loads it back through File > Load, returns the text. */
    public static String saveAndLoad(RxDLCSTool tool) throws Exception {
        File f = File.createTempFile("board", ".txt");
        f.deleteOnExit();
        press(tool, "Save", f);
        press(tool, "Load", f);
        return text(tool);
    }

    public static BVector2d v(double x, double y) {
        return new BVector2d(x, y);
    }

    /** A button or label whose text starts with the key, or a list holding the key. */
    private static Component find(Container c, Object key) {
        for (Component child : c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents()) {
            if (key instanceof String && child instanceof AbstractButton && ((AbstractButton) child).getText().equals(key)) return child;
            if (key instanceof String && child instanceof JLabel && ((JLabel) child).getText().startsWith((String) key)) return child;
            if (child instanceof JList) {
                javax.swing.ListModel m = ((JList) child).getModel();
                for (int i = 0; i < m.getSize(); i++) if (m.getElementAt(i) == key) return child;
            }
            if (child instanceof Container) {
                Component found = find((Container) child, key);
                if (found != null) return found;
            }
        }
        return null;
    }
}
