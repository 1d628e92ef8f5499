package com.fenvilia.printer.charset;

/**
 * The printer's Farsi code page: no published byte-to-Unicode table for this code page could be
 * established, so only the ASCII half is mapped and bytes 0x80-0xFF have no character.
 */
public final class Farsi extends ByteCharset {
    public Farsi() {
        super("Farsi", "");
    }
}
