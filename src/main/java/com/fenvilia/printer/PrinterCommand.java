package com.fenvilia.printer;

/**
 * Printer command bytes.
 */
public final class PrinterCommand {
    /**
     * ESC a n: justification of what follows (n = 0 left, 1 centre, 2 right); all three are the same length.
     */
    public static final byte[] LEFT_ALIGNMENT = {0x1b, 0x61, 0x00};
    public static final byte[] CENTER_ALIGNMENT = {0x1b, 0x61, 0x01};
    public static final byte[] RIGHT_ALIGNMENT = {0x1b, 0x61, 0x02};

    /**
     * GS v 0 m with normal mode (m = 0); xL xH yL yH (width in bytes, height in dots) and the raster rows follow.
     */
    public static final byte[] PRINT_RASTER_BIT_IMAGE_NORMAL = {0x1d, 0x76, 0x30, 0x00};
}
