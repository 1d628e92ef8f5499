package com.fenvilia.printer.builder;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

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
        expected.write(new byte[] {8, 0, 0x55, 0x02, (byte) 0xff, 1, 0x5a, 0, (byte) 255, 0, (byte) 255, 0, 85}, 0, 13);
        expected.write(TRAILER, 0, 5);
        expected.write(HEADER, 0, 8);
        expected.write(new byte[] {8, 0, 103, 0, 0, 103}, 0, 6);
        expected.write(TRAILER, 0, 5);
        assertArrayEquals(expected.toByteArray(), RunLengthEncoder.encode(pixels, 8, 700, null));
    }
}
