package com.fenvilia.printer.charset;

/**
 * Vietnamese TCVN 5712 VN3: no published byte-to-Unicode table for this code page could be
 * established, so only the ASCII half is mapped and bytes 0x80-0xFF have no character.
 */
public final class TCVN3 extends ByteCharset {
    public TCVN3() {
        super("TCVN3", "");
    }
}
