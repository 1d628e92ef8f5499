package com.fenvilia.printer.charset;

/**
 * The printer's Thai character code 42: no published byte-to-Unicode table for this code page could be
 * established, so only the ASCII half is mapped and bytes 0x80-0xFF have no character.
 */
public final class Thai42 extends ByteCharset {
    public Thai42() {
        super("Thai42", "");
    }
}
