package com.rscja.deviceapi;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.EnumMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the handheld vendor's fingerprint reader of its device library.
 * Input: {@link #placeFinger(String)} lays a finger (any id naming it) on the reader, null lifts it.
 * The reader keeps two template buffers and its template pages in memory for as long as the
 * instance lives; a template is 32 bytes drawn from the finger, scored by equal bits (max 256).
 */
public class Fingerprint {

    public enum BufferEnum { B1, B2 }

    private static final int MATCH_SCORE = 240;
    private static final int SIDE = 32;
    private static final Fingerprint INSTANCE = new Fingerprint();
    private static volatile String finger;
    private volatile boolean open;
    private String image;
    private final Map<BufferEnum, byte[]> buffers = new EnumMap<>(BufferEnum.class);
    private final TreeMap<Integer, byte[]> pages = new TreeMap<>();

    public static void placeFinger(String fingerId) {
        finger = fingerId;
    }

    public static Fingerprint getInstance() {
        return INSTANCE;
    }

    public boolean init() {
        open = true;
        return true;
    }

    public void free() {
        open = false;
    }

    /** Captures the finger on the reader; false when the reader is closed or no finger is on it. */
    public synchronized boolean getImage() {
        image = open ? finger : null;
        return image != null;
    }

    public synchronized boolean genChar(BufferEnum buffer) {
        if (image == null) {
            return false;
        }
        try {
            buffers.put(buffer, MessageDigest.getInstance("SHA-256").digest(image.getBytes("UTF-8")));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized boolean regModel() {
        return score(buffers.get(BufferEnum.B1), buffers.get(BufferEnum.B2)) >= MATCH_SCORE;
    }

    public synchronized boolean storChar(BufferEnum buffer, int pageId) {
        byte[] template = buffers.get(buffer);
        if (template == null || pageId < 0) {
            return false;
        }
        pages.put(pageId, template.clone());
        return true;
    }

    public synchronized String upChar(BufferEnum buffer) {
        byte[] template = buffers.get(buffer);
        if (template == null) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : template) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    public synchronized boolean downChar(BufferEnum buffer, String hex) {
        if (hex == null || hex.length() != 64 || !hex.matches("[0-9A-Fa-f]+")) {
            return false;
        }
        byte[] template = new byte[32];
        for (int i = 0; i < template.length; i++) {
            template[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        buffers.put(buffer, template);
        return true;
    }

    /** Writes the captured image as a 32x32 24-bit BMP file; 0 when written, -1 on failure. */
    public synchronized int upImage(int mode, String path) {
        if (image == null) {
            return -1;
        }
        int seed = image.hashCode();
        int cx = 8 + (seed & 15), cy = 8 + (seed >> 4 & 15), band = 2 + (seed >> 8 & 3);
        ByteBuffer bmp = ByteBuffer.allocate(54 + SIDE * SIDE * 3).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(bmp.capacity()).putInt(0).putInt(54)
                .putInt(40).putInt(SIDE).putInt(SIDE).putShort((short) 1).putShort((short) 24)
                .putInt(0).putInt(SIDE * SIDE * 3).putInt(2835).putInt(2835).putInt(0).putInt(0);
        for (int y = 0; y < SIDE; y++) {
            for (int x = 0; x < SIDE; x++) {
                int ring = (int) Math.hypot(x - cx, y - cy) / band;
                byte gray = (byte) (ring % 2 == 0 ? 40 : 220);
                bmp.put(gray).put(gray).put(gray);
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(bmp.array());
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Best stored page in [start, end] matching the buffer: {pageId, score}, else null. */
    public synchronized int[] search(BufferEnum buffer, int start, int end) {
        int[] best = null;
        for (Map.Entry<Integer, byte[]> page : pages.subMap(start, true, end, true).entrySet()) {
            int score = score(buffers.get(buffer), page.getValue());
            if (score >= MATCH_SCORE && (best == null || score > best[1])) {
                best = new int[]{page.getKey(), score};
            }
        }
        return best;
    }

    private static int score(byte[] a, byte[] b) {
        if (a == null || b == null) {
            return 0;
        }
        int equalBits = 0;
        for (int i = 0; i < a.length; i++) {
            equalBits += 8 - Integer.bitCount((a[i] ^ b[i]) & 0xFF);
        }
        return equalBits;
    }
}
