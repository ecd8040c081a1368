/*
 * Tests the RDLCS core through its text format. A fixture file, dlcs3.txt, is parsed by
 * RDLCSParser, and some cases edit that text with string replacement before parsing to build a
 * broken structure. The invalid helper then runs isValid and turns the thrown
 * InvalidRDLCSException into "SimpleName: message", so one string comparison checks both the kind
 * of fault and its message.
 */
package dlcs.core;

import static org.junit.Assert.*;

import dlcs.tool.RDLCSParser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;
import java.util.Arrays;

import org.junit.Test;

public class RDLCSTest {
    private static RDLCS load(String text) throws Exception {
        return RDLCSParser.createRDLCS(RDLCSParser.createMap(new BufferedReader(new StringReader(text))));
    }

    private static String dlcs3() throws Exception {
        StringBuilder sb = new StringBuilder();
        // The relative path is resolved against the working directory, so the tests need dlcs3.txt
        // there.
        BufferedReader in = new BufferedReader(new FileReader("dlcs3.txt"));
        for (String line; (line = in.readLine()) != null;) sb.append(line).append('\n');
        in.close();
        return sb.toString();
    }

    @Test
    public void loadTestsFileIsValid() throws Exception {
        RDLCS r = load(dlcs3());
        // isValid reports faults by throwing, so it is called only for that effect.
        r.isValid();
        assertEquals("c1", r.getOutermost().getName());
        assertEquals(4, r.getRDots().size());
        assertTrue(r.toString().contains("c2 = [ l1+, l2+, l3+, l4+]\n"));
    }

    @Test
    public void circuitOfNineDotsSplitsAtTwoDots() throws Exception {
        RDot[] ds = new RDot[9];
        for (int i = 0; i < ds.length; i++) ds[i] = new RDot("d" + (i + 1));
        // Nine dots give two circuits running in opposite directions over the same nine lines.
        RCircuit[] c = RDLCSOperater.createRCircuit(new RDLCS("dlcs"), ds);
        assertEquals("c1 = [ l1+, l2+, l3+, l4+, l5+, l6+, l7+, l8+, l9+]", c[0].toString());
        assertEquals("c2 = [ l9-, l8-, l7-, l6-, l5-, l4-, l3-, l2-, l1-]", c[1].toString());
        // Splitting c1 at d3 and d2 puts the eight other routes, starting at l4+, in the first
        // array and the single route l3+ between d2 and d3 in the second.
        RRoute[][] rss = RDLCSOperater.getSplitedRRoutes(c[0], ds[2], ds[1]);
        assertEquals(8, rss[0].length);
        assertEquals("l4+", rss[0][0].getName());
        assertEquals("[l3+ = [ d2, d3]]", Arrays.toString(rss[1]));
    }

    @Test
    public void parserRefusesAnUndefinedCircuitOfASphere() throws Exception {
        try {
            load(dlcs3().replace("s1 = {c2}", "s1 = {c2, c9}"));
            fail();
        } catch (RuntimeException e) {
            assertEquals("No such circuit c9 in s1", e.getMessage());
        }
    }

    private static String invalid(String from, String to) throws Exception {
        String text = dlcs3();
        // This guards against a fixture change that would silently make the replacement do
        // nothing.
        assertTrue(text.contains(from));
        try {
            load(text.replace(from, to)).isValid();
        } catch (InvalidRDLCSException e) {
            return e.getClass().getSimpleName() + ": " + e.getMessage();
        }
        // Reaching this line means the edited text still validated, which the helper treats as a
        // failure.
        throw new AssertionError("valid: " + to);
    }

    @Test
    public void isValidFindsUnregisteredDotsBrokenChainsAndSharedDots() throws Exception {
        try {
            load(dlcs3()).isValid(new RDot("d1"));
            fail();
        } catch (InvalidRDotException e) {
            assertEquals("No such Rdot", e.getMessage());
        }
        // Swapping l2+ and l3+ breaks the chain of dots, and dropping l4+ leaves c2 open; both
        // report the same continuity message.
        assertEquals("InvalidRCircuitException: RCircuit must be continuity.c2", invalid("l2+, l3+", "l3+, l2+"));
        assertEquals("InvalidRCircuitException: RCircuit must be continuity.c2", invalid("c2 = [l1+, l2+, l3+, l4+]", "c2 = [l1+, l2+, l3+]"));
        // Adding c1 to s1 beside c2 makes two circuits of one sphere share dots. Only the
        // exception name and the fixed part of the message are checked.
        String shared = invalid("s1 = {c2}", "s1 = {c1, c2}");
        assertTrue(shared, shared.startsWith("InvalidRSphereException: ") && shared.contains("has common RDot in s1"));
    }
}
