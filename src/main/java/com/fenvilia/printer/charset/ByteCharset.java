package com.fenvilia.printer.charset;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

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
        return new Decoder(this);
    }

    @Override
    public CharsetEncoder newEncoder() {
        return new Encoder(this);
    }

    /**
     * Decoder of ByteCharset.
     *
     */
    static final class Decoder extends CharsetDecoder {
        private char[] lookupTable;

        Decoder(ByteCharset cs) {
            super(cs, 1.0f, 1.0f);
            lookupTable = cs.getLookupTable();
        }

        @Override
        protected final CoderResult decodeLoop(ByteBuffer input, CharBuffer output) {
            while (input.hasRemaining()) {
                // The byte has already been consumed, so the position steps back one before reporting
                // overflow; the next call re-reads it.
                final byte b = input.get();
                if (!output.hasRemaining()) {
                    ((Buffer) input).position(input.position() - 1);
                    return CoderResult.OVERFLOW;
                }
                // Masking turns the signed byte into an index from 0 to 255, so the table needs 256
                // entries.
                int idx = b & 0xFF;
                output.put(lookupTable[idx]);
            }
            return CoderResult.UNDERFLOW;
        }
    }

    /**
     * Encoder of ByteCharset.
     *
     */
    public static class Encoder extends CharsetEncoder {
        /**
         * Map from a character to a byte
         */
        protected byte[] lookup;

        /**
         * Builds the reverse of the decode table, sized to the largest mapped char below 0xFFFD.
         */
        Encoder(ByteCharset cs) {
            super(cs, 1.0f, 1.0f);
            char[] table = cs.getLookupTable();
            // Create reverse lookup map
            char maxValue = (char) 0;
            for (int i = 0; i < table.length; i++) {
                // Chars 0xFFFD and above are left out of the reverse map and so encode as unmappable.
                if ((table[i] > maxValue) && (table[i] < 0xFFFD)) {
                    maxValue = table[i];
                }
            }
            lookup = new byte[(int) maxValue + 1];
            for (int i = 0; i < table.length; i++) {
                // Zero entries are skipped, so a 0 in lookup means "no mapping"; if a char appears at
                // several indices, the highest index wins.
                if ((table[i] != 0x0000) && (table[i] < 0xFFFD)) {
                    lookup[(int) table[i]] = (byte) i;
                }
            }
        }

        @Override
        protected CoderResult encodeLoop(CharBuffer input, ByteBuffer output) {
            while (input.hasRemaining()) {
                final char c = input.get();
                if (!output.hasRemaining()) {
                    ((Buffer) input).position(input.position() - 1);
                    return CoderResult.OVERFLOW;
                }
                // Chars past the end of the reverse map are treated like unmapped ones.
                byte b = (c < lookup.length) ? lookup[(int) c] : 0x0000;
                // Only char 0 may legitimately encode to byte 0.
                if ((b == 0x0000) && (c != 0x0000)) {
                    ((Buffer) input).position(input.position() - 1);
                    return CoderResult.unmappableForLength(1);
                }
                output.put(b);
            }
            return CoderResult.UNDERFLOW;
        }
    }
}
