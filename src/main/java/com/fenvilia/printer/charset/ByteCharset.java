package com.fenvilia.printer.charset;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

/**
 * A single-byte printer code page: each byte stands for the char at its index in the lookup table.
 */
public abstract class ByteCharset extends Charset {
    private final char[] lookupTable = new char[256];

    /**
     * table holds the chars of the last bytes: 0x80-0xFF, or all 256 bytes; bytes before it are
     * ASCII below 0x80 and have no character (0xFFFD) from 0x80 on, as in an empty table.
     */
    protected ByteCharset(String name, String table) {
        super(name, null);
        int from = 256 - table.length();
        for (int i = 0; i < from; i++) {
            lookupTable[i] = i < 0x80 ? (char) i : '\uFFFD';
        }
        table.getChars(0, table.length(), lookupTable, from);
    }

    /**
     * The 256-entry byte-to-char table; the coders read it and must not change it.
     */
    public char[] getLookupTable() {
        return lookupTable;
    }

    @Override
    public boolean contains(Charset cs) {
        return equals(cs);
    }

    @Override
    public CharsetDecoder newDecoder() {
        return new ByteCharset$Decoder(this);
    }

    @Override
    public CharsetEncoder newEncoder() {
        return new ByteCharset$Encoder(this);
    }
}
