package com.fenvilia.printer.charset;

/**
 * The printer's Khmer (Cambodia) code page: no published byte-to-Unicode table for this code page could be
 * established, so only the ASCII half is mapped and bytes 0x80-0xFF have no character.
 */
public final class KhmerCambodia extends ByteCharset {
    public KhmerCambodia() {
        super("KhmerCambodia", "");
    }
}
