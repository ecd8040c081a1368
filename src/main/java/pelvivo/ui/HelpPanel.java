/*
 * A dialog whose content is a read-only, scrollable text area, filled in its constructor with the
 * text read from the given URL as UTF-8.
 */
package pelvivo.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class HelpPanel extends JDialog {
    public HelpPanel(URL url) {
        JTextArea textArea = new JTextArea();
        JScrollPane textPane = new JScrollPane(textArea,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        textArea.setEditable(false);
        getContentPane().add(textPane);

        // Each line is appended with a "\n", so the source's line endings become plain newlines. A
        // read failure prints its stack trace and keeps whatever text was appended before it.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"))) {
            String tmp;
            while((tmp = in.readLine()) != null) {
                textArea.append(tmp+"\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
