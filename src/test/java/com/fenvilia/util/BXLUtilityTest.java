/*
 * Checks BXLUtility's byte-array helpers: range copy, equality, searching, conversion to and from
 * hex text, and saving binaries to the external storage directory.
 */
package com.fenvilia.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BXLUtilityTest {
    private final byte[] data = {1, 2, 3, 4};

    @Test
    public void copiesAndComparesRanges() {
        // Copying past the end pads with zeros: bytes 2 to 6 of a 4-byte array give 3, 4, 0, 0.
        assertArrayEquals(new byte[] {3, 4, 0, 0}, BXLUtility.copyOfRange(data, 2, 6));
        try {
            // A start after the end raises IllegalArgumentException; a start past the array's
            // length raises ArrayIndexOutOfBoundsException instead.
            BXLUtility.copyOfRange(data, 3, 2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            BXLUtility.copyOfRange(data, 5, 6);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        assertTrue(BXLUtility.equals(null, null));
        assertFalse(BXLUtility.equals(data, null));
        assertTrue(BXLUtility.equals(data, new byte[] {1, 2, 3, 4}));
        assertFalse(BXLUtility.equals(data, new byte[] {1, 2, 3}));
        // With a length, only that many leading bytes are compared; a second array shorter than
        // that length compares unequal.
        assertTrue(BXLUtility.equals(data, new byte[] {1, 2, 9}, 2));
        assertFalse(BXLUtility.equals(data, new byte[] {1}, 2));
    }

    @Test
    public void searchesBytesAndSubArrays() {
        assertEquals(2, BXLUtility.linearSearch(data, (byte) 3));
        // Only indexes 0 and 1 are searched, so the 3 at index 2 is not found.
        assertEquals(-1, BXLUtility.linearSearch(data, 0, 2, (byte) 3));
        assertEquals(1, BXLUtility.linearSearch(data, new byte[] {2, 3}));
        // A missed sub-array gives the complement of the searched end, ~4 here. A match cut off by
        // the end of the array, as with {4, 0}, also counts as a miss.
        assertEquals(~4, BXLUtility.linearSearch(data, new byte[] {3, 2}));
        assertEquals(~4, BXLUtility.linearSearch(data, new byte[] {4, 0}));
        assertEquals(~2, BXLUtility.linearSearch(data, 0, 2, new byte[] {3, 4}));
    }

    @Test
    public void convertsHexTextAndSavesBinaries() throws Exception {
        // Hex text is two lower-case digits per byte separated by single spaces; stringToBytes
        // reads it back.
        assertEquals("0a ff 00", BXLUtility.toHexString(new byte[] {0x0a, (byte) 0xff, 0}));
        assertNull(BXLUtility.toHexString(null));
        assertArrayEquals(new byte[] {0x0a, (byte) 0xff, 0}, BXLUtility.stringToBytes("0a ff 00"));

        File dir = Environment.getExternalStorageDirectory();
        // Byte-array saves append to bxl_sdk.bin, so the two calls leave 1, 2, 3 in the file.
        BXLUtility.saveBinary(new byte[] {1, 2});
        BXLUtility.saveBinary(new byte[] {3});
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(dir, "bxl_sdk.bin").toPath()));
        // Saving hex text writes a separate file named bxl_sdk plus digits, holding the parsed
        // bytes.
        BXLUtility.saveBinary("1b 40");
        File[] saved = dir.listFiles((d, name) -> name.matches("bxl_sdk\\d+\\.bin"));
        assertEquals(1, saved.length);
        assertArrayEquals(new byte[] {0x1b, 0x40}, Files.readAllBytes(saved[0].toPath()));
    }
}
