/*
 * Static helpers for byte arrays: bounded copying, content comparison, searching for one byte or a
 * byte sequence, conversion between space-separated hex text and bytes, and appending bytes to a
 * file in external storage. The sequence search builds each candidate window with copyOfRange, and
 * toHexString writes the same format that stringToBytes reads.
 */
package com.fenvilia.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * {@link BXLUtility} is utilities.
 */
public final class BXLUtility {

    private static void checkRange(int start, int end, int length) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        if (start < 0 || end > length) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public static byte[] copyOfRange(byte[] input, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        int originalLength = input.length;
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // The result keeps the requested length even when end runs past the input, and the missing
        // bytes stay zero: a 4-byte input with start 2 and end 6 gives resultLength 4, copyLength
        // 2 and two trailing zero bytes.
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        byte[] result = new byte[resultLength];
        System.arraycopy(input, start, result, 0, copyLength);
        return result;
    }

    public static boolean equals(byte[] array1, byte[] array2) {
        boolean result;
        // The same reference, both null included, counts as equal; a null array or differing
        // lengths are unequal without comparing any byte.
        if (array1 == array2) {
            result = true;
        } else if ((array1 == null) || (array2 == null) || (array1.length != array2.length)) {
            result = false;
        } else {
            result = true;
            for (int i = 0; i < array1.length; i++) {
                if (array1[i] != array2[i]) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public static boolean equals(byte[] array1, byte[] array2, int length) {
        boolean result;
        // Compares only the first length bytes, and the arrays may be longer but not shorter, so
        // {1,2,3} and {1,2,9} match for length 2.
        if (array1 == array2) {
            result = true;
        } else if ((array1 == null) || (array2 == null) || (array1.length < length) || (array2.length < length)) {
            result = false;
        } else {
            result = true;
            for (int i = 0; i < length; i++) {
                if (array1[i] != array2[i]) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    public static int linearSearch(byte[] byteArray, byte element) {
        return linearSearch(byteArray, 0, byteArray.length, element);
    }

    public static int linearSearch(byte[] byteArray, int fromIndex, int length, byte element) {
        if (byteArray.length < 0) {
            throw new IllegalArgumentException();
        }
        // Here length acts as the exclusive end index, not a count, and a fromIndex at or past it
        // returns -1 without reading.
        if (fromIndex < 0 || length > byteArray.length) {
            throw new ArrayIndexOutOfBoundsException();
        }
        for (int i = fromIndex; i < length; i++) {
            if (byteArray[i] == element) {
                return i;
            }
        }
        return -1;
    }

    public static int linearSearch(byte[] byteArray, int index, int length, byte[] subArray) {
        int originalLength = byteArray.length;
        if (index > length) {
            throw new IllegalArgumentException();
        }
        if (index < 0 || length > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // Each window start must leave room for the whole pattern: with length 5 and a 2-byte
        // pattern, i runs from 0 to 3.
        for (int i = index; i <= length - subArray.length; i++) {
            byte[] subByteArray = copyOfRange(byteArray, i, i + subArray.length);
            if (Arrays.equals(subByteArray, subArray)) {
                return i;
            }
        }
        // A miss returns ~length, which is negative because length is at least index and so not
        // below zero (length 5 gives -6), so callers test for a negative result.
        return ~length;
    }

    public static int linearSearch(byte[] byteArray, byte[] subArray) {
        return linearSearch(byteArray, 0, byteArray.length, subArray);
    }
    public static void saveBinary(String strBin) {
        // The timestamp gives a new name on each call, so this usually writes a fresh file rather
        // than appending to an existing one.
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bxl_sdk" + System.currentTimeMillis() + ".bin";
        File file = new File(fileName);
        boolean append = file.exists();
        try (FileOutputStream outStream = new FileOutputStream(file, append)) {
            outStream.write(stringToBytes(strBin));
        } catch (IOException e) {
            ;
        }
    }

    public static void saveBinary(byte[] bin){
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bxl_sdk.bin";
        File file = new File(fileName);
        boolean append = file.exists();
        try (FileOutputStream outStream = new FileOutputStream(file, append)) {
            outStream.write(bin);
        } catch (IOException e) {
        }

    }

    public static byte[] stringToBytes(String strBin) {
        // Half the text length fits well-formed input, since each byte takes two digits plus a
        // separator: "0a 1b ff" has 8 characters, capacity 4, and yields three bytes.
        ByteBuffer binBuffer = ByteBuffer.allocate(strBin.length() / 2);
        String[] items = strBin.split("\\s+");
        for (String item : items) {
            // Each whitespace-separated token is read as base 16 and cast to byte, keeping its low
            // 8 bits, so "ff" becomes -1.
            byte bin = (byte) Integer.parseInt(item, 16);
            binBuffer.put(bin);
        }
        return BXLUtility.copyOfRange(binBuffer.array(), 0, binBuffer.position());
    }

    public static String toHexString(byte[] data) {
        if (data != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                // Masking with 0xFF reads the byte as unsigned so -1 prints as ff; single digits
                // get a leading zero, so {0x0A, -1} gives "0a ff" with no trailing space.
                String hexString = Integer.toHexString(data[i] & 0xFF);
                if (hexString.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(hexString);
                if (i < data.length - 1) {
                    buffer.append(" ");
                }
            }
            return buffer.toString();
        } else {
            return null;
        }
    }
}
