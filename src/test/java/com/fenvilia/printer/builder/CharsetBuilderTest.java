/*
 * Checks that CharsetBuilder.getCharset maps printer code-page numbers to charsets whose bytes
 * round-trip. Single-byte pages come back as ByteCharset, whose 256-entry lookup table is compared
 * with the JDK charset where one exists. The other pages are spot-checked at a single byte. A few
 * numbers map straight to a JDK charset or to the platform default.
 */
package com.fenvilia.printer.builder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fenvilia.printer.charset.ByteCharset;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class CharsetBuilderTest {
    /** Each code page with the JDK charset it was generated from, or null. */
    private static final Object[][] CODE_PAGES = {
            {437, "IBM437"}, {737, "x-IBM737"}, {775, "IBM775"}, {850, "IBM850"}, {852, "IBM852"},
            {855, "IBM855"}, {857, "IBM857"}, {858, "IBM00858"}, {860, "IBM860"}, {862, "IBM862"},
            {863, "IBM863"}, {864, "IBM864"}, {865, "IBM865"}, {866, "IBM866"}, {928, "ISO-8859-7"},
            {1250, "windows-1250"}, {1251, "windows-1251"}, {1252, "windows-1252"}, {1253, "windows-1253"},
            {1254, "windows-1254"}, {1255, "windows-1255"}, {1256, "windows-1256"}, {1257, "windows-1257"},
            {1258, "windows-1258"}, {8411, null}, {8414, null}, {8416, null}, {8418, null}, {8442, null},
            {7565, null}, {7065, null}, {7572, null}, {3031, null}, {3032, null}};
    /** A byte of each page generated from the npm package, with the char that it stands for there. */
    private static final Object[][] PACKAGE_PAGE_BYTES = {
            {8411, 0x99, "\u250C"}, {8414, 0xFF, "\u0E44"}, {8416, 0x90, "\u0E42"}, {8418, 0x8C, "\u2190"},
            {8442, 0x90, "\u0E50"}, {7065, 0x82, "\u060C"}, {7572, 0x81, "\u1781"}, {3031, 0xA8, "\u0103"},
            {3032, 0xA8, "\u0103"}};

    @Test
    public void cp437EncodesEAcuteTo0x82() {
        Charset cp437 = CharsetBuilder.getCharset(437);
        assertArrayEquals(new byte[] {(byte) 0x82}, "é".getBytes(cp437));
        assertEquals("é", new String(new byte[] {(byte) 0x82}, cp437));
        // The euro sign has no byte in this page, so the encoder reports that it cannot encode it.
        assertFalse(cp437.newEncoder().canEncode('€'));
    }

    @Test
    public void everyCodePageEncodesAndDecodesItsOwnCharacters() throws Exception {
        byte[] all = new byte[256];
        for (int b = 0; b < 256; b++) {
            all[b] = (byte) b;
        }
        for (Object[] codePage : CODE_PAGES) {
            String name = codePage[0] + "";
            ByteCharset charset = (ByteCharset) CharsetBuilder.getCharset((Integer) codePage[0]);
            // Entry b of the table is the char that byte b decodes to.
            char[] table = charset.getLookupTable();
            if (codePage[1] != null) {
                // Decoding all 256 bytes in order through the JDK charset must give the table
                // exactly, char for char.
                assertEquals(name, new String(all, Charset.forName((String) codePage[1])), new String(table));
            }
            StringBuilder chars = new StringBuilder();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Byte 0 is left out; the loop builds matching char and byte sequences from bytes 1 to
            // 255.
            for (int b = 1; b < 256; b++) {
                // A char that stands at several bytes encodes to the last of them.
                if (table[b] != '\uFFFD' && new String(table).lastIndexOf(table[b]) == b) {
                    chars.append(table[b]);
                    bytes.write(b);
                }
            }
            ByteBuffer encoded = charset.newEncoder().encode(CharBuffer.wrap(chars));
            // The encoder's backing array can be longer than its output, so only the bytes up to
            // the limit are compared.
            assertArrayEquals(name, bytes.toByteArray(), Arrays.copyOf(encoded.array(), encoded.limit()));
            assertEquals(name, chars.toString(), charset.newDecoder().decode(ByteBuffer.wrap(bytes.toByteArray())).toString());
        }
        for (Object[] page : PACKAGE_PAGE_BYTES) {
            // The Integer is unboxed and then narrowed, so 0x99 becomes -103 before it is decoded.
            assertEquals(page[0] + "", page[2], new String(new byte[] {(byte) (int) page[1]}, CharsetBuilder.getCharset((Integer) page[0])));
        }
        assertEquals("\uFF71", new String(new byte[] {(byte) 0xB1}, CharsetBuilder.getCharset(7565)));
        assertEquals("\n%*", new String(new byte[] {0x0A, 0x25, 0x2A}, CharsetBuilder.getCharset(7065)));
        // 2312 returns the JDK GB2312 charset itself rather than a ByteCharset, and 1 falls back
        // to the platform default.
        assertEquals(Charset.forName("GB2312"), CharsetBuilder.getCharset(2312));
        assertEquals(Charset.defaultCharset(), CharsetBuilder.getCharset(1));
    }
}
