/*
 * Checks that PrinterUtil wraps text in escape-prefixed printer commands, and that setSize clamps
 * both size factors into 1 to 8. Each assertion compares an exact string, so changing a command's
 * spelling, or the reset a helper appends after the text, fails here.
 */
package prileto.com.depotcontrol.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PrinterUtilTest {
    /**
     * The escape character followed by a bar is the prefix that every expected command below is
     * built from.
     */
    private static final String E = "\u001b|";

    @Test
    public void buildsTextCommands() {
        assertEquals(E + "cAHi" + E + "lA", PrinterUtil.center("Hi"));
        assertEquals(E + "lAx", PrinterUtil.alignLeft("x"));
        assertEquals(E + "rAx", PrinterUtil.alignRight("x"));
        assertEquals(E + "bCx" + E + "!bC", PrinterUtil.setBold("x"));
        assertEquals(E + "uCx" + E + "!uC", PrinterUtil.setUnderline("x"));
        assertEquals(E + "1Cx", PrinterUtil.setNormalSize("x"));
        assertEquals(E + "aMx", PrinterUtil.setFontNormal("x"));
        assertEquals(E + "bMx" + E + "aM", PrinterUtil.setFont2("x"));
        assertEquals(E + "cMx" + E + "aM", PrinterUtil.setFont3("x"));
        assertEquals(E + "3lF", PrinterUtil.addBreakLines(3));
        assertEquals("   x", PrinterUtil.horizontalTab("x"));
        assertEquals(E + "cA" + E + "bC" + E + "4hC" + E + "3vCT" + E + "1C" + E + "!bC" + E + "lA",
                PrinterUtil.setTitle("T"));
        assertEquals(E + "cA" + E + "bC" + E + "5hC" + E + "4vCT" + E + "1C" + E + "!bC" + E + "lA",
                PrinterUtil.setTitleBig("T"));
        assertEquals("-=-=-=\n", PrinterUtil.drawALineForPrint("-=", 3));
        // A zero count repeats the pattern no times and leaves only the newline.
        assertEquals("\n", PrinterUtil.drawALineForPrint("-", 0));
    }

    @Test
    public void clampsSizesToOneToEight() {
        // Width 12 is cut to 8 and height 0 is raised to 1; in the next case, -2 becomes 1 and 9
        // becomes 8.
        assertEquals(E + "8hC" + E + "1vCx" + E + "1C", PrinterUtil.setSize("x", 12, 0));
        assertEquals(E + "1hC" + E + "8vCx" + E + "1C", PrinterUtil.setSize("x", -2, 9));
        assertEquals(E + "2hC" + E + "7vCx" + E + "1C", PrinterUtil.setSize("x", 2, 7));
    }
}
