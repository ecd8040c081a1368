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
 * messages of the option panes are kept. A dialog beyond the answers is closed and fails done().
 */
public class Dialogs extends Thread {
    private final Object[] answers;
    private final List messages = new ArrayList();
    private volatile boolean finished;
    private volatile int answered;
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
        for (long end = System.currentTimeMillis() + 10000; answered < answers.length && failure == null
                && System.currentTimeMillis() < end;) Thread.sleep(20);
        finished = true;
        join(10000);
        if (failure != null || answered < answers.length) throw new AssertionError("dialogs: " + messages, failure);
        return messages;
    }

    public void run() {
        try {
            JDialog dialog = null;
            for (int i = 0; !finished; i++) {
                Component target = null;
                JDialog previous = dialog;
                while (target == null && !finished) {
                    Thread.sleep(20);
                    // A dialog hidden before its modal loop began leaves that loop waiting; hiding
                    // it again ends the loop.
                    if (previous != null) SwingUtilities.invokeLater(() -> previous.setVisible(false));
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && (target = find((Container) w)) != null) {
                            dialog = (JDialog) w;
                            break;
                        }
                    }
                }
                if (target == null) return;
                Object message = target instanceof JOptionPane ? ((JOptionPane) target).getMessage() : null;
                if (i >= answers.length) failure = new AssertionError("unexpected dialog: " + message);
                Object answer = i < answers.length ? answers[i] : Integer.valueOf(JOptionPane.CLOSED_OPTION);
                Component c = target;
                // The pane resets its value when the shown dialog's event is handled; answer after it.
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> {
                    if (c instanceof JFileChooser) {
                        ((JFileChooser) c).setSelectedFile((File) answer);
                        ((JFileChooser) c).approveSelection();
                    } else {
                        if (answer instanceof String) ((JOptionPane) c).setInputValue(answer);
                        ((JOptionPane) c).setValue(answer instanceof String ? JOptionPane.OK_OPTION : answer);
                    }
                });
                while (dialog.isShowing()) Thread.sleep(20);
                if (i < answers.length && message != null) messages.add(String.valueOf(message));
                answered = i + 1;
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
