package com.fenvilia.printer.charset;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

/**
 * Decoder of ByteCharset.
 *
 */
final class ByteCharset$Decoder extends CharsetDecoder {
    private char[] lookupTable;

    ByteCharset$Decoder(ByteCharset cs) {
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
