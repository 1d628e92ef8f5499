package com.fenvilia.connectivity;

import com.fenvilia.util.BXLUtility;

/**
 * One block of bytes received from the printer.
 */
public class NetworkData {
    private final byte[] data;

    NetworkData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * The bytes as hex text, e.g. "0a ff".
     */
    @Override
    public String toString() {
        return BXLUtility.toHexString(data);
    }
}
