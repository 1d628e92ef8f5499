/*
 * Static helpers that wrap text in printer control sequences, each built from the two-byte
 * ESCAPE_CHARACTERS prefix followed by a short code. Wrappers such as setBold, setUnderline and
 * setSize add a closing code after the value so the change covers only that text, while alignLeft,
 * alignRight, setNormalSize and setFontNormal only prefix it. setTitle and setTitleBig compose
 * three wrappers, with sizing innermost and centering outermost.
 */
package prileto.com.depotcontrol.util;

public class PrinterUtil {

    private static String ESCAPE_CHARACTERS = new String(new byte[] {0x1b, 0x7c});

    public static String center(String value){
        // Ends with the code alignLeft uses, so text after a centered value returns to that
        // alignment.
        return (ESCAPE_CHARACTERS + "cA" + value + ESCAPE_CHARACTERS + "lA");
    }

    public static String alignLeft(String value){
        return (ESCAPE_CHARACTERS + "lA" + value);
    }

    public static String alignRight(String value){
        return (ESCAPE_CHARACTERS + "rA" + value);
    }

    public static String setBold(String value){
        String boldModeEnabled = ESCAPE_CHARACTERS + "bC";
        String boldModeDisabled = ESCAPE_CHARACTERS + "!bC";

        return (boldModeEnabled + value + boldModeDisabled);
    }

    public static String setUnderline(String value){
        String underLineModeEnabled = ESCAPE_CHARACTERS + "uC";
        String underLineModeDisabled = ESCAPE_CHARACTERS + "!uC";

        return (underLineModeEnabled + value + underLineModeDisabled);
    }

    public static String setNormalSize(String value){
        return (ESCAPE_CHARACTERS + "1C" + value);
    }

    public static String setSize(String value, int horizontalSize, int verticalSize){
        // Both sizes are clamped to 1–8; for example setSize(s, 10, 0) uses 8 and 1. The trailing
        // code is the one setNormalSize emits.
        horizontalSize = (horizontalSize > 8) ? 8: horizontalSize;
        horizontalSize = (horizontalSize < 1) ? 1: horizontalSize;
        verticalSize = (verticalSize > 8) ? 8: verticalSize;
        verticalSize = (verticalSize < 1) ? 1: verticalSize;

        String setSize = ESCAPE_CHARACTERS + horizontalSize + "hC" + ESCAPE_CHARACTERS + verticalSize + "vC";

        return (setSize + value + ESCAPE_CHARACTERS + "1C");
    }

    public static String addBreakLines(int numberOfBreaks){
        // The count goes into the sequence unchanged, with no clamping.
        return (ESCAPE_CHARACTERS + numberOfBreaks + "lF");
    }

    public static String setTitle(String value){
        return center(setBold(setSize(value, 4,3)));
    }

    public static String setTitleBig(String value){
        return center(setBold(setSize(value, 5,4)));
    }

    public static String setFontNormal(String value){
        return (ESCAPE_CHARACTERS + "aM" + value);
    }

    /**
     * setFont2 and setFont3 both end with the setFontNormal code, restoring that font after the
     * value.
     */
    public static String setFont2(String value){
        String font2 = ESCAPE_CHARACTERS + "bM";
        return (font2 + value + ESCAPE_CHARACTERS + "aM");
    }

    public static String setFont3(String value){
        String font3 = ESCAPE_CHARACTERS + "cM";
        return (font3 + value + ESCAPE_CHARACTERS + "aM");
    }

    public static String horizontalTab(String value){
        return ("   " + value);
    }

    public static String drawALineForPrint(String character, int lineLength) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < lineLength; i++) {
            line.append(character);
        }

        // Gives lineLength copies of character plus a newline; a zero or negative length gives only
        // the newline.
        return line.toString() + "\n";
    }
}
