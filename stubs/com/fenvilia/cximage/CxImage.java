package com.fenvilia.cximage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A stand-in for the native CxImage image library behind the printer SDK's CxImageFactory, doing
 * its work on android.graphics.Bitmap pixels. As in a DIB, rows are counted from the bottom:
 * getBits(0) is the bottom row until flip() turns the image upside down.
 */
public class CxImage {
    /** Error-diffusion kernels by dither method: divisor, then (dx, dy, weight) triples. */
    private static final int[][] KERNELS = {
            {16, 1, 0, 7, -1, 1, 3, 0, 1, 5, 1, 1, 1}, // Floyd-Steinberg
            null, // 1: ordered 4x4
            {32, 1, 0, 8, 2, 0, 4, -2, 1, 2, -1, 1, 4, 0, 1, 8, 1, 1, 4, 2, 1, 2}, // Burkes
            {42, 1, 0, 8, 2, 0, 4, -2, 1, 2, -1, 1, 4, 0, 1, 8, 1, 1, 4, 2, 1, 2,
                    -2, 2, 1, -1, 2, 2, 0, 2, 4, 1, 2, 2, 2, 2, 1}, // Stucki
            {48, 1, 0, 7, 2, 0, 5, -2, 1, 3, -1, 1, 5, 0, 1, 7, 1, 1, 5, 2, 1, 3,
                    -2, 2, 1, -1, 2, 3, 0, 2, 5, 1, 2, 3, 2, 2, 1}, // Jarvis-Judice-Ninke
            {32, 1, 0, 5, 2, 0, 3, -2, 1, 2, -1, 1, 4, 0, 1, 5, 1, 1, 4, 2, 1, 2,
                    -1, 2, 2, 0, 2, 3, 1, 2, 2}, // Sierra
            {200, 2, 0, 32, -3, 1, 12, -1, 1, 26, 1, 1, 30, 3, 1, 16, -2, 2, 12, 0, 2, 26, 2, 2, 12,
                    -3, 3, 5, -1, 3, 12, 1, 3, 12, 3, 3, 5}, // Stevenson-Arce
    };
    private static final int[] BAYER = {0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5};

    /** ARGB pixels, top row first as the Bitmap holds them. */
    private int[] pixels;
    private int width;
    private int height;
    private int bpp;

    /**
     * format, the factory's file type code, is not needed: BitmapFactory tells the type from the data.
     */
    public boolean load(String fileName, int format) {
        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        if (bitmap == null) {
            return false;
        }
        read(bitmap);
        bpp = 24;
        return true;
    }

    private void read(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
    }

    public boolean isValid() {
        return pixels != null;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getBpp() {
        return bpp;
    }

    public void flip() {
        int[] flipped = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            System.arraycopy(pixels, y * width, flipped, (height - 1 - y) * width, width);
        }
        pixels = flipped;
    }

    /**
     * mode 1 takes the nearest pixel; 0 and 2 filter (2 bilinear too here, not bicubic).
     */
    public boolean resample(int newWidth, int newHeight, int mode) {
        Bitmap source = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Bitmap scaled = Bitmap.createScaledBitmap(source, newWidth, newHeight, mode != 1);
        read(scaled);
        return true;
    }

    private static int gray(int pixel) {
        return (((pixel >> 16) & 0xFF) * 306 + ((pixel >> 8) & 0xFF) * 601 + (pixel & 0xFF) * 117) >> 10;
    }

    /**
     * Each channel v becomes (v - 128) * (100 + contrast) / 100 + 128 + brightness, within 0..255.
     */
    public boolean light(int brightness, int contrast) {
        float c = (100 + contrast) / 100f;
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i] & 0xFF000000;
            for (int shift = 0; shift <= 16; shift += 8) {
                int v = (int) ((((pixels[i] >> shift) & 0xFF) - 128) * c + 128 + brightness + 0.5f);
                p |= Math.max(0, Math.min(255, v)) << shift;
            }
            pixels[i] = p;
        }
        return true;
    }

    public boolean negative() {
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] ^= 0x00FFFFFF;
        }
        return true;
    }

    private void setBit(int i, boolean white) {
        pixels[i] = white ? 0xFFFFFFFF : 0xFF000000;
    }

    /**
     * Only bits == 1 is done: black and white (palette index 0 and 1) by a threshold at gray 128,
     * or by Floyd-Steinberg with errorDiffusion. palette and colors: the default palette is used.
     */
    public boolean decreaseBpp(int bits, boolean errorDiffusion, int[] palette, int colors) {
        if (bits != 1) {
            throw new IllegalArgumentException("Only 1 bit is supported");
        }
        if (errorDiffusion) {
            return dither(0);
        }
        for (int i = 0; i < pixels.length; i++) {
            setBit(i, gray(pixels[i]) >= 128);
        }
        bpp = 1;
        return true;
    }

    /**
     * Reduces to black and white: 0 Floyd-Steinberg, 1 ordered 4x4, 2 Burkes, 3 Stucki,
     * 4 Jarvis-Judice-Ninke, 5 Sierra, 6 Stevenson-Arce.
     */
    public boolean dither(int method) {
        int[] level = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            level[i] = gray(pixels[i]);
        }
        int[] kernel = KERNELS[method];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                if (kernel == null) {
                    setBit(i, level[i] > BAYER[(y & 3) * 4 + (x & 3)] * 16 + 8);
                    continue;
                }
                boolean white = level[i] >= 128;
                setBit(i, white);
                int err = level[i] - (white ? 255 : 0);
                for (int k = 1; k < kernel.length; k += 3) {
                    int nx = x + kernel[k];
                    int ny = y + kernel[k + 1];
                    if (nx >= 0 && nx < width && ny < height) {
                        level[ny * width + nx] += err * kernel[k + 2] / kernel[0];
                    }
                }
            }
        }
        bpp = 1;
        return true;
    }

    /**
     * Turns the image gray and returns it, one byte per pixel, rows counted from the bottom.
     */
    public byte[] grayScale() {
        byte[] gray = new byte[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int v = gray(pixels[y * width + x]);
                pixels[y * width + x] = 0xFF000000 | v * 0x010101;
                gray[(height - 1 - y) * width + x] = (byte) v;
            }
        }
        bpp = 8;
        return gray;
    }

    /**
     * One row of a 1-bit image, (width + 7) / 8 bytes, leftmost pixel in bit 7; a bit is set for
     * palette index 1 (white).
     */
    public byte[] getBits(int row) {
        byte[] bits = new byte[(width + 7) / 8];
        int start = (height - 1 - row) * width;
        for (int x = 0; x < width; x++) {
            if (gray(pixels[start + x]) >= 128) {
                bits[x / 8] |= (byte) (0x80 >> (x % 8));
            }
        }
        return bits;
    }

    public void destroy() {
        pixels = null;
    }
}
