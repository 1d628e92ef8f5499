/*
 * Checks that CxImageFactory.decode reads an image file, scales it to the requested width and
 * returns an alignment prefix followed by run-length bands. In gray-scale mode it instead returns
 * one byte per pixel. The input PNG is written by BitmapBuilderTest.save. One options object is
 * reused and changed between calls, so each expectation depends on the settings made before it.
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

import java.util.Arrays;

import jpos.POSPrinter;
import jpos.POSPrinterConst;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CxImageFactoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decodesAnImageFileToAlignedRunLengthData() throws Exception {
        // 16x4, white but for the left half of the top row.
        Bitmap bitmap = Bitmap.createBitmap(16, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 8; x++) {
            bitmap.setPixel(x, 0, Color.BLACK);
        }
        String file = BitmapBuilderTest.save(bitmap, folder.newFile("image.png"));
        POSPrinter.BitmapOptions options = new POSPrinter.BitmapOptions();
        options.inDitherMethod = -1;

        // 16 wide and 4 rows: 0xFF once for the black left half of row 0, then 0 seven times for
        // the other 7 bytes; centre alignment gives prefix byte 1.
        assertArrayEquals(new byte[] {0x1b, 0x61, 1, 0x08, 0x43, 0x52, 0, 0, 0, 0, 0, 16, 0, 4, 0, -1, 1, 0, 7, 0x08, 0x43, 0x52, -1, 0},
                CxImageFactory.decode(file, 16, POSPrinterConst.PTR_BM_CENTER, options));

        // Resampled to twice the width (nearest pixel): 32x8, the top two rows half black.
        options.inResizeMode = 1;
        // 32 wide with 8 rows of 4 bytes: rows 0 and 1 are each 0xFF twice then 0 twice, and the
        // final run of 26 zeros is row 1's last 2 bytes plus 24 for rows 2 to 7.
        assertArrayEquals(new byte[] {0x1b, 0x61, 2, 0x08, 0x43, 0x52, 0, 0, 0, 0, 0, 32, 0, 8, 0, -1, 2, 0, 2, -1, 2, 0, 26, 0x08, 0x43, 0x52, -1, 0},
                CxImageFactory.decode(file, 32, POSPrinterConst.PTR_BM_RIGHT, options));

        options.inGrayScale = true;
        byte[] gray = CxImageFactory.decode(file, 16, POSPrinterConst.PTR_BM_LEFT, options);
        // Gray scale gives one byte for each of the 64 pixels after the 3-byte prefix, with no
        // band framing.
        assertEquals(3 + 64, gray.length);
        // Black pixels come out as 0 and white ones as 0xFF: the first eight pixels of row 0 are
        // black and the ninth is white.
        assertArrayEquals(new byte[] {0x1b, 0x61, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1}, Arrays.copyOf(gray, 12));
        // Index 66 is the last pixel, which is white.
        assertEquals(-1, gray[66]);

        options.inGrayScale = false;
        // Each pass sets one option out of range (resize mode 3, brightness 256, contrast -101,
        // dither 7), leaves the rest at 0, and expects the call to be rejected.
        for (int i = 0; i < 4; i++) {
            POSPrinter.BitmapOptions bad = new POSPrinter.BitmapOptions();
            bad.inResizeMode = i == 0 ? 3 : 0;
            bad.inBrightness = i == 1 ? 256 : 0;
            bad.inContrast = i == 2 ? -101 : 0;
            bad.inDitherMethod = i == 3 ? 7 : 0;
            try {
                CxImageFactory.decode(file, 32, POSPrinterConst.PTR_BM_LEFT, bad);
                fail("option set " + i);
            } catch (IllegalArgumentException expected) {
            }
        }
        // A null name, an empty name and a missing file each raise IllegalArgumentException.
        for (String name : new String[] {null, "", folder.getRoot() + "/missing.png"}) {
            try {
                CxImageFactory.decode(name, 16, POSPrinterConst.PTR_BM_LEFT, options);
                fail(name);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
