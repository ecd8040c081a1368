/*
 * Checks GraphAnalyzer on synthetic pictures. Coloured squares painted on an 80x80 white image are
 * analysed into an RDLCS, the result is validated, and it is summarised as counts of dots, lines,
 * circuits and spheres.
 */
package dlcs.tool;

import static org.junit.Assert.*;

import dlcs.core.RDLCS;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class GraphAnalyzerTest {
    /** An 80x80 white picture with squares of side 20 at the given corners, in these colours. */
    private static RDLCS analyze(int[][] corners, Color... colours) {
        BufferedImage img = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 80);
        for (int i = 0; i < corners.length; i++) {
            g.setColor(colours[i]);
            // A third number in a corner entry replaces the side of 20. The 40-pixel square at
            // (20,20) uses it to enclose the 20-pixel square at (30,30).
            g.fillRect(corners[i][0], corners[i][1], corners[i].length > 2 ? corners[i][2] : 20, corners[i].length > 2 ? corners[i][2] : 20);
        }
        RDLCS rdlcs = new GraphAnalyzer().analyze(img);
        // Validation throws on an inconsistent result, so every picture also checks that the
        // structure holds together.
        rdlcs.isValid();
        return rdlcs;
    }

    private static String counts(RDLCS r) {
        // The counts come in the order dots, lines, circuits, spheres, as in "2 2 4 2".
        return r.getRDots().size() + " " + r.getRLines().size() + " " + r.getRCircuits().size() + " " + r.getRSpheres().size();
    }

    @Test
    public void picturesBecomeValidStructures() {
        assertEquals("2 2 4 2", counts(analyze(new int[][] { { 30, 30 } }, Color.BLUE)));
        assertEquals("3 4 5 3", counts(analyze(new int[][] { { 20, 30 }, { 40, 30 } }, Color.BLUE, Color.RED)));
        assertEquals("6 9 7 5", counts(analyze(new int[][] { { 20, 20 }, { 40, 20 }, { 20, 40 }, { 40, 40 } },
                Color.BLUE, Color.RED, Color.GREEN, Color.YELLOW)));
        assertEquals("3 3 6 3", counts(analyze(new int[][] { { 20, 20, 40 }, { 30, 30 } }, Color.BLUE, Color.RED)));
    }

    @Test
    public void anAreaTouchingTheEdgeLeavesTheFrameClosed() {
        // The square spans x 20 to 40 and starts at y 0, so it touches the top edge of the image.
        RDLCS r = analyze(new int[][] { { 20, 0 } }, Color.BLUE);
        assertEquals("2 3 3 2", counts(r));
        // The outermost circuit must still have routes even though the area reaches the border.
        assertTrue(r.getOutermost().getRRoutes().size() > 0);
    }
}
