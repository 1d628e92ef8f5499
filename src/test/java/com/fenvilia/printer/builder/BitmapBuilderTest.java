/*
 * Checks BitmapBuilder's two outputs for a 16x4 picture whose top two rows are black.
 * getBitmapData reads a PNG file and returns an alignment prefix followed by either raw raster
 * data or run-length bands. bitmap2printerData turns a Bitmap into 24-dot column bands, or into
 * one dithered bit row. image builds the picture, save writes it to the temporary folder, and
 * concat assembles the expected byte arrays.
 */
package com.fenvilia.printer.builder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBuilderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 16x4 PNG, its top two rows black and the rest white. */
    static Bitmap image() {
        Bitmap bitmap = Bitmap.createBitmap(16, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 16; x++) {
            bitmap.setPixel(x, 0, Color.BLACK);
            bitmap.setPixel(x, 1, Color.BLACK);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap losslessly at quality 100 and returns its path; CxImageFactoryTest reuses
     * it to make its own input file.
     */
    static String save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Joins the parts in order by growing the result with Arrays.copyOf and copying each part onto
     * its tail; with no parts it returns an empty array.
     */
    private static byte[] concat(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            all = Arrays.copyOf(all, all.length + part.length);
            System.arraycopy(part, 0, all, all.length - part.length, part.length);
        }
        return all;
    }

    @Test
    public void givesAlignedRasterDataRawOrCompressed() throws Exception {
        String file = save(image(), folder.newFile("image.png"));
        // Raster header, then width in bytes (16 pixels / 8 = 2) and height 4 as little-endian
        // pairs, then 8 data bytes: 0xFF for both bytes of rows 0 and 1, and 0 for rows 2 and 3.
        byte[] raster = {0x1d, 0x76, 0x30, 0, 2, 0, 4, 0, -1, -1, -1, -1, 0, 0, 0, 0};
        // Alignments -1, -2 and -3 give prefix bytes 0, 1 and 2 ahead of the same raster.
        assertArrayEquals(concat(new byte[] {0x1b, 0x61, 0}, raster), BitmapBuilder.getBitmapData(file, 16, -1, 384, false, 50));
        assertArrayEquals(concat(new byte[] {0x1b, 0x61, 1}, raster), BitmapBuilder.getBitmapData(file, 16, -2, 384, false, 50));
        assertArrayEquals(concat(new byte[] {0x1b, 0x61, 2}, raster), BitmapBuilder.getBitmapData(file, 16, -3, 384, false, 50));
        // A width past maxWidth falls back to maxWidth.
        assertArrayEquals(concat(new byte[] {0x1b, 0x61, 0}, raster), BitmapBuilder.getBitmapData(file, 999, -1, 16, false, 50));

        // After the header the band gives width 16 and row count 4, then runs: 0xFF four times
        // (two black rows of two bytes each), 0 four times, then the trailer.
        byte[] compressed = {0x1b, 0x61, 1, 0x08, 0x43, 0x52, 0, 0, 0, 0, 0, 16, 0, 4, 0, -1, 4, 0, 4, 0x08, 0x43, 0x52, -1, 0};
        assertArrayEquals(compressed, BitmapBuilder.getBitmapData(file, 16, -2, 384, true, 50));

        // Alignment 0 has no prefix byte and is rejected whether or not compression is asked for.
        for (boolean compress : new boolean[] {false, true}) {
            try {
                BitmapBuilder.getBitmapData(file, 16, 0, 384, compress, 50);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void givesEscStarBandsForDotWidth24() {
        byte[] data = BitmapBuilder.bitmap2printerData(image(), 16, 50, 24);
        // One 5-byte band header, 3 bytes for each of the 16 columns and a 3-byte feed of 24 dots:
        // 56 bytes.
        assertEquals(5 + 16 * 3 + 3, data.length);
        assertArrayEquals(new byte[] {0x1b, 0x2a, 33, 16, 0}, Arrays.copyOf(data, 5));
        for (int column = 0; column < 16; column++) {
            // Each column carries 24 vertical dots with the top dot in the high bit of the first
            // byte, so the two black rows give 0xC0 and the rest are 0.
            assertArrayEquals(new byte[] {(byte) 0xc0, 0, 0}, Arrays.copyOfRange(data, 5 + column * 3, 8 + column * 3));
        }
        assertArrayEquals(new byte[] {0x1b, 0x4a, 24}, Arrays.copyOfRange(data, 53, 56));
    }

    @Test
    public void dithersEachPixelsErrorOnToItsRightNeighbourBySevenSixteenths() {
        // One row of gray 112, exact in RGB 565 and 114 once gray: quantized to 96 or 160, each
        // pixel passes 7/16 of its error to the next. 96 prints a dot, 160 does not.
        Bitmap gray = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);
        gray.eraseColor(Color.rgb(112, 112, 112));
        // With dot width 0 the row packs into one byte, leftmost pixel in the high bit. 0xF7 is
        // 1111 0111, so the carried error pushes only the fifth pixel up to 160, which prints
        // nothing.
        assertArrayEquals(new byte[] {(byte) 0xf7}, BitmapBuilder.bitmap2printerData(gray, 8, 50, 0));
    }
}
