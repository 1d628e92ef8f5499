package com.fenvilia.printer.charset;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * Encoder of ByteCharset.
 *
 */
public class ByteCharset$Encoder extends CharsetEncoder {
    /**
     * Map from a character to a byte
     */
    protected byte[] lookup;

    /**
     * Builds the reverse of the decode table, sized to the largest mapped char below 0xFFFD.
     */
    ByteCharset$Encoder(ByteCharset cs) {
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
