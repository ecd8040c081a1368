package pelvivo.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the modal dialogs the window opens, in order, as a user would: a File picks that file in
 * a file chooser, a String is typed into an input dialog, an Integer is the option pressed. The
 * messages of the option panes are kept.
 */
public class Dialogs extends Thread {
    private final Object[] answers;
    public final List messages = new ArrayList();
    private Throwable failure;

    private Dialogs(Object[] answers) {
        this.answers = answers;
        setDaemon(true);
    }

    public static Dialogs answer(Object... answers) {
        Dialogs d = new Dialogs(answers);
        d.start();
        return d;
    }

    /** Waits for every answer to be given and returns the messages. */
    public List done() throws Exception {
        join(10000);
        if (isAlive() || failure != null) throw new AssertionError("dialogs not answered", failure);
        return messages;
    }

    public void run() {
        try {
            for (int i = 0; i < answers.length; i++) {
                Object answer = answers[i];
                Component c = null;
                JDialog dialog = null;
                for (long end = System.currentTimeMillis() + 8000; c == null; Thread.sleep(20)) {
                    if (System.currentTimeMillis() > end) throw new AssertionError("no dialog for " + answer);
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && (c = find((Container) w)) != null) {
                            dialog = (JDialog) w;
                            break;
                        }
                    }
                }
                final Component target = c;
                if (target instanceof JOptionPane) messages.add(String.valueOf(((JOptionPane) target).getMessage()));
                SwingUtilities.invokeAndWait(() -> {
                    if (target instanceof JFileChooser) {
                        ((JFileChooser) target).setSelectedFile((File) answer);
                        ((JFileChooser) target).approveSelection();
                    } else if (answer instanceof String) {
                        ((JOptionPane) target).setInputValue(answer);
                        ((JOptionPane) target).setValue(JOptionPane.OK_OPTION);
                    } else {
                        ((JOptionPane) target).setValue(answer);
                    }
                });
                while (dialog.isShowing()) Thread.sleep(20);
            }
        } catch (Throwable t) {
            failure = t;
        }
    }

    private static Component find(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JOptionPane || child instanceof JFileChooser) return child;
            if (child instanceof Container) {
                Component found = find((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
