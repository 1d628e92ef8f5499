package com.fenvilia.printer.charset;

/**
 * The printer's Thai character code 14: no published byte-to-Unicode table for this code page could be
 * established, so only the ASCII half is mapped and bytes 0x80-0xFF have no character.
 */
public final class Thai14 extends ByteCharset {
    public Thai14() {
        super("Thai14", "");
    }
}
