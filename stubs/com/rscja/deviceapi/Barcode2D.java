package com.rscja.deviceapi;

import com.rscja.deviceapi.exception.ConfigurationException;

/**
 * Stand-in for the handheld vendor's 2D barcode scanner of its device library.
 * Input: {@link #handIn(String)} puts a barcode in front of the scanner (null takes it away);
 * the next scan() of an open scanner returns it once, else "".
 */
public class Barcode2D {

    private static final Barcode2D INSTANCE = new Barcode2D();
    private static String barcode;
    private volatile boolean open;

    public static synchronized void handIn(String text) {
        barcode = text;
    }

    private static synchronized String take() {
        String text = barcode;
        barcode = null;
        return text;
    }

    public static Barcode2D getInstance() throws ConfigurationException {
        return INSTANCE;
    }

    public boolean open() {
        open = true;
        return true;
    }

    public void close() {
        open = false;
    }

    public String scan() {
        String text = open ? take() : null;
        return text == null ? "" : text;
    }

    public void stopScan() {
    }
}
