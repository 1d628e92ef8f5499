/*
 * Checks RunLengthEncoder.encode on images one byte wide. Each band is an 8-byte header, the
 * width, a two-byte little-endian row count, the runs and a 5-byte trailer. Runs of 0x00 or 0xFF
 * are a value byte plus a count byte of at most 255; any other byte stands alone.
 */
package com.fenvilia.printer.builder;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class RunLengthEncoderTest {
    private static final byte[] HEADER = {0x08, 0x43, 0x52, 0, 0, 0, 0, 0};
    private static final byte[] TRAILER = {0x08, 0x43, 0x52, (byte) 0xff, 0};

    @Test
    public void splitsTallImagesIntoBandsOfRuns() {
        // 700 rows of one byte: 0xFF, 0x5A, then blank rows. The first band ends on a blank line
        // before row 600; the rest goes into a second band.
        byte[] pixels = new byte[700];
        pixels[0] = (byte) 0xff;
        pixels[1] = 0x5a;
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(HEADER, 0, 8);
        // Width 8, then 0x0255 = 597 rows: 0xFF once, 0x5A on its own, and the 595 blank rows as
        // runs of 255, 255 and 85.
        expected.write(new byte[] {8, 0, 0x55, 0x02, (byte) 0xff, 1, 0x5a, 0, (byte) 255, 0, (byte) 255, 0, 85}, 0, 13);
        expected.write(TRAILER, 0, 5);
        expected.write(HEADER, 0, 8);
        // The second band covers the remaining 700 - 597 = 103 rows as a single blank run.
        expected.write(new byte[] {8, 0, 103, 0, 0, 103}, 0, 6);
        expected.write(TRAILER, 0, 5);
        assertArrayEquals(expected.toByteArray(), RunLengthEncoder.encode(pixels, 8, 700, null));
    }

    @Test
    public void tallImagesWhoseBandsEndOnBlankRowsDecodeBackToTheirRows() {
        // 900 rows of one byte: blocks of 95 inked rows and 5 blank rows.
        byte[] pixels = new byte[900];
        for (int row = 0; row < pixels.length; row++) {
            pixels[row] = (byte) (row % 100 < 95 ? 0xff : 0);
        }
        ByteBuffer bands = ByteBuffer.wrap(RunLengthEncoder.encode(pixels, 8, pixels.length, null));
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        while (bands.hasRemaining()) {
            // Skips the header and the two width bytes to reach the row count.
            bands.position(bands.position() + HEADER.length + 2);
            // Rows are one byte wide here, so bytes written equal rows decoded, and the row count
            // marks where this band's runs end.
            int end = rows.size() + (bands.get() & 0xff) + (bands.get() & 0xff) * 256;
            while (rows.size() < end) {
                byte b = bands.get();
                for (int n = (b == 0 || b == (byte) 0xff) ? bands.get() & 0xff : 1; n > 0; n--) {
                    rows.write(b);
                }
            }
            bands.position(bands.position() + TRAILER.length);
        }
        assertArrayEquals(pixels, rows.toByteArray());
    }
}
