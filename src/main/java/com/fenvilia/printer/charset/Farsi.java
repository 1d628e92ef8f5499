package com.fenvilia.printer.charset;

/**
 * The printer's Farsi code page. The table holds bytes 0x80-0xFF, generated from the page cp1098 of
 * the npm package {@code @point-of-sale/codepage-encoder}. Bytes below are control characters and
 * ASCII, as in the JDK's x-IBM1098, not the package's cp437 screen symbols, so that line feeds, '%'
 * and '*' print.
 */
public final class Farsi extends ByteCharset {
    public Farsi() {
        super("Farsi", ""
                + "\uFFFD\uFFFD\u060C\u061B\u061F\u064B\u0622\uFE82\uF8FA\u0627\uFE8E\uF8FB\u0621\u0623\uFE84\uF8F9"
                + "\u0624\uFE8B\u0628\uFE91\uFB56\uFB58\u062A\uFE97\u062B\uFE9B\u062C\uFE9F\uFB7A\uFB7C\u00D7\u062D"
                + "\uFEA3\u062E\uFEA7\u062F\u0630\u0631\u0632\uFB8A\u0633\uFEB3\u0634\uFEB7\u0635\uFEBB\u00AB\u00BB"
                + "\u2591\u2592\u2593\u2502\u2524\u0636\uFEBF\uFEC1\uFEC3\u2563\u2551\u2557\u255D\u00A4\uFEC5\u2510"
                + "\u2514\u2534\u252C\u251C\u2500\u253C\uFEC7\u0639\u255A\u2554\u2569\u2566\u2560\u2550\u256C\uFFFD"
                + "\uFECA\uFECB\uFECC\u063A\uFECE\uFECF\uFED0\u0641\uFED3\u2518\u250C\u2588\u2584\u0642\uFED7\u2580"
                + "\uFB8E\uFEDB\uFB92\uFB94\u0644\uFEDF\u0645\uFEE3\u0646\uFEE7\u0648\u0647\uFEEB\uFEEC\uFBA4\uFBFC"
                + "\u00AD\uFBFD\uFBFE\u0640\u0660\u0661\u0662\u0663\u0664\u0665\u0666\u0667\u0668\u0669\u25A0\u00A0");
    }
}
