package com.zebra.adc.decoder;

import android.content.Context;

/**
 * Stand-in for the handheld vendor's soft-decoder 2D barcode scanner library.
 * Input: {@link #handIn(String)} puts a barcode in front of the scanner (null takes it away);
 * the next scan() of an open scanner reads it once and answers through the ScanCallback on the
 * calling thread, with length 0 when nothing was handed in.
 */
public class Barcode2DWithSoft {

    public interface ScanCallback {
        void onScanComplete(int i, int length, byte[] data);
    }

    private static final Barcode2DWithSoft INSTANCE = new Barcode2DWithSoft();
    private static String barcode;
    private volatile boolean open;
    private volatile ScanCallback callback;

    public static synchronized void handIn(String text) {
        barcode = text;
    }

    private static synchronized String take() {
        String text = barcode;
        barcode = null;
        return text;
    }

    public static Barcode2DWithSoft getInstance() {
        return INSTANCE;
    }

    public boolean open(Context context) {
        open = true;
        return true;
    }

    public void close() {
        open = false;
    }

    public void setScanCallback(ScanCallback scanCallback) {
        callback = scanCallback;
    }

    /** Reads what was handed in; a closed scanner or one without a callback reads nothing. */
    public void scan() {
        ScanCallback target = callback;
        if (!open || target == null) {
            return;
        }
        String text = take();
        byte[] data = text == null ? new byte[0] : text.getBytes();
        target.onScanComplete(0, data.length, data);
    }

    public void stopScan() {
    }
}
