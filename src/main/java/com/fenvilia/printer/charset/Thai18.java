package com.fenvilia.printer.charset;

/**
 * The printer's Thai character code 18: no published byte-to-Unicode table for this code page could be
 * established, so only the ASCII half is mapped and bytes 0x80-0xFF have no character.
 */
public final class Thai18 extends ByteCharset {
    public Thai18() {
        super("Thai18", "");
    }
}
