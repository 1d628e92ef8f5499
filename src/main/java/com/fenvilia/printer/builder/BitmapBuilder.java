/*
 * Turns an Android Bitmap into printer byte data. bitmap2printerData scales the image to a target
 * width with the height kept in proportion and paints it over white into an RGB_565 bitmap. It
 * expands that bitmap to four bytes per pixel, converts it to gray (with optional histogram
 * equalization) and error-diffuses it. It then packs the result either into row-major raster bits
 * or into ESC * column bands. getBitmapData adds an alignment command and either a raster image
 * header or a run-length encoded body. Each step works in place on the same RGBA byte array,
 * indexed as (width * y + x) * 4.
 */
package com.fenvilia.printer.builder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.fenvilia.printer.PrinterCommand;
import com.fenvilia.util.BXLUtility;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * BitmapBuilder is a class that handles image expression.
 */
public final class BitmapBuilder {
    /**
     * Band height in dots for the 8-dot ESC * bit image mode.
     */
    public static final int MODE_ESC_8DOT = 8;

    private static final String nullText = null;

    // default mode
    private static final int defaultMode = 0;

    // default dot width
    private static final int defaultDotWidth = 24;

    /**
     * Returns 1 (print a dot) unless all three channels are strictly above value percent of 255.
     * With value 50 the cutoff is 127, so a pixel of 128 in every channel gives 0 and one of 127
     * gives 1.
     */
    private static byte thresholdBit(byte r, byte g, byte b, int value) {
        int threshold = value * 255 / 100;
        return (toUnsigned(r) > threshold) && (toUnsigned(g) > threshold) && (toUnsigned(b) > threshold) ? (byte) 0 : (byte) 1;
    }

    /**
     * Masks to 0..255 because Java bytes are signed, so (byte) 200 reads back as 200 rather than
     * -56.
     */
    private static int toUnsigned(byte b) {
        return b & 0xff;
    }

    /**
     * Joins two bytes into a 16-bit value with b2 as the high byte; combineBytes((byte) 0xF8,
     * (byte) 0x1F) gives 0xF81F.
     */
    private static int combineBytes(byte b2, byte b1) {
        return ((b2 & 0xff) << 8) | (b1 & 0xff);
    }

    /**
     * The three rgb565 helpers widen 5- or 6-bit fields to 8 bits and add half a step. For px
     * 0xFFFF they give red 252, green 254 and blue 252, and for px 0 they give 4, 2 and 4.
     */
    private static int rgb565Red(int px) {
        return ((0xF800 & px) >> 8) + 4;
    }

    private static int rgb565Green(int px) {
        return ((px & 0x7e0) >> 3) + 2;
    }

    private static int rgb565Blue(int px) {
        return ((px & 0x1f) << 3) + 4;
    }

    /**
     * Rounds up to whole bytes: width 10 needs 2 bytes, and width 384 needs 48.
     */
    private static int bytesPerRow(int width) {
        int val = width / 8;
        if ((width % 8) != 0) {
            val += 1;
        }
        return val;
    }

    /**
     * Packs the image into rows of bytesPerRow(width) bytes, leftmost pixel in the most
     * significant bit. A bit is set where a pixel is not at or above value percent in all three
     * channels, and when value is 0 every bit is set. Only the first three bytes of each pixel are
     * read.
     */
    private static byte[] toRasterBits(byte[] data, int width, int height, int value, boolean upperOfLine) {
        int maskIndex = 0;
        byte[] rasterBits = new byte[height * bytesPerRow(width)];
        for (int h = 0; h < height; h++) {
            int i = 0;
            for (int w = 0; w < width; w++) {
                int position = (width * h + w) * 4;
                byte red = data[position];
                byte green = data[position + 1];
                byte blue = data[position + 2];
                // value 50 gives a threshold of 127 after 127.5 is truncated.
                int threshold = (int) ((value * 255.0) / 100.0);
                byte maskedBits = (value != 0) && (toUnsigned(red) >= threshold) && (toUnsigned(green) >= threshold) && (toUnsigned(blue) >= threshold) ? (byte) 0
                        : (byte) (1 << (7 - (w % 8)));
                // Pixel w lands at bit 7 - w % 8, so w = 0 sets 0x80 and w = 9 sets 0x40 in the
                // row's second byte.
                rasterBits[maskIndex] |= maskedBits;

                // i counts the pixels already placed in the current byte; after the eighth, the
                // byte is full and maskIndex moves on.
                if (i < 7) {
                    i++;
                } else {
                    i = 0;
                    maskIndex++;
                }
            }

            // A partly filled last byte still takes one slot, so each row starts on a byte
            // boundary. For width 10, maskIndex is 1 after w = 7 and becomes 2 at the row end,
            // matching bytesPerRow(10).
            if (i != 0)
                maskIndex++;
        }

        return rasterBits;
    }

    /**
     * Expands 2-byte RGB_565 pixels to 4-byte RGBA with opaque alpha. size input bytes yield 2 *
     * size output bytes, and the output is sized from width * height, so size must not exceed 2 *
     * width * height.
     */
    private static byte[] rgb565BufferToRgba(ByteBuffer buf, int size, int width, int height) {
        int pixCount = width * height;
        byte[] bytes = new byte[pixCount << 2];
        int byteIndex = 0;
        for (int i = 0; i < size; i = i + 2) {
            // The byte at i + 1 supplies the high eight bits of the pixel.
            int px = combineBytes(buf.get(i + 1), buf.get(i));
            bytes[byteIndex++] = (byte) rgb565Red(px);
            bytes[byteIndex++] = (byte) rgb565Green(px);
            bytes[byteIndex++] = (byte) rgb565Blue(px);
            bytes[byteIndex++] = (byte) 255; // alpha
        }

        return bytes;
    }

    private static int quantize(int b, int mode) {
        int result;
        switch (mode) {
            case 3:
                result = ((byte) (b / 32) << 5) + 16;
                break;
            case 2:
                result = ((byte) (b / 64) << 6) + 32;
                break;
            default:
                result = b < 128 ? 0 : 255;
                break;
        }

        return result;
    }

    /**
     * Keeps the aspect ratio and truncates: an 800 x 600 bitmap scaled to width 384 gets ratio
     * 0.48 and height 288. getBitmapData calls this again for its header, so both results must
     * agree.
     */
    private static int scaledHeight(Bitmap bitmap, int scaledWidth) {
        int originalWidth = bitmap.getWidth();
        double ratio = (double) scaledWidth / originalWidth;
        return (int) (bitmap.getHeight() * ratio);
    }

    /**
     * Error diffusion dithering of the first channel; each result is copied to all three color channels.
     */
    private static void floydSteinbergDither(byte[] channel, int width, int height, int mode) {
        // Reads and diffuses only byte 0 of each pixel, which equalizeHistogram has already made
        // equal to bytes 1 and 2. The left-to-right, top-to-bottom order means error only flows
        // into pixels not yet visited.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int position = (width * y + x) * 4;
                int original = toUnsigned(channel[position]);
                int v;

                // Mode 2 keeps four levels (32, 96, 160, 224): original 100 gives 100 / 64 = 1,
                // then (1 << 6) + 32 = 96, with err 4. Mode 3 keeps eight levels, 16 to 240 spaced
                // 32 apart. Any other mode thresholds at 128 to 0 or 255.
                switch (mode) {
                    case 3:
                        v = ((byte) (original / 32) << 5) + 16;
                        break;
                    case 2:
                        v = ((byte) (original / 64) << 6) + 32;
                        break;
                    default:
                        v = original < 128 ? 0 : 255;
                        break;
                }

                // For example, in the default mode an original of 100 becomes 0 with err 100, and
                // the right neighbour gains 43.75.
                int err = original - v;

                channel[position] = (byte) v;

                // right neighbour
                if (x + 1 < width) {
                    // Neighbours receive 7/16, 3/16, 5/16 and 1/16 of err. Each sum is clamped to
                    // 0..255 before storing so it cannot wrap as a signed byte; for example 250 +
                    // 43.75 is stored as 0xFF.
                    double rval = 0.4375 * err + toUnsigned(channel[((x + 1) + (width * y)) * 4]);
                    if (rval < 0) {
                        channel[((x + 1) + (width * y)) * 4] = (byte) 0x00;
                    } else if (rval >= 0 && rval < 255) {
                        channel[((x + 1) + (width * y)) * 4] = (byte) Math.round(rval);
                    } else {
                        channel[((x + 1) + (width * y)) * 4] = (byte) 0xFF;
                    }
                }

                // lower left neighbour
                if (y + 1 < height && x - 1 >= 0) {
                    // Only byte 0 of a neighbour changes here; its other two channels are
                    // rewritten when that pixel itself is processed.
                    double ldval = 0.1875 * err + toUnsigned(channel[((x - 1) + (width * (y + 1))) * 4]);
                    if (ldval < 0) {
                        channel[((x - 1) + (width * (y + 1))) * 4] = (byte) 0x00;
                    } else if (ldval >= 0 && ldval < 255) {
                        channel[((x - 1) + (width * (y + 1))) * 4] = (byte) Math.round(ldval);
                    } else {
                        channel[((x - 1) + (width * (y + 1))) * 4] = (byte) 0xFF;
                    }
                }

                // lower neighbour
                if (y + 1 < height) {
                    double dval = 0.3125 * err + toUnsigned(channel[(x + (width * (y + 1))) * 4]);
                    if (dval < 0) {
                        channel[(x + (width * (y + 1))) * 4] = (byte) 0x00;
                    } else if (dval >= 0 && dval < 255) {
                        channel[(x + (width * (y + 1))) * 4] = (byte) Math.round(dval);
                    } else {
                        channel[(x + (width * (y + 1))) * 4] = (byte) 0xFF;
                    }
                }

                // lower right neighbour
                if (y + 1 < height && x + 1 < width) {
                    double rdval = err * 0.0625 + toUnsigned(channel[((x + 1) + (width * (y + 1))) * 4]);
                    if (rdval < 0) {
                        channel[((x + 1) + (width * (y + 1))) * 4] = (byte) 0x00;
                    } else if (rdval >= 0 && rdval < 255) {
                        channel[((x + 1) + (width * (y + 1))) * 4] = (byte) Math.round(rdval);
                    } else {
                        channel[((x + 1) + (width * (y + 1))) * 4] = (byte) 0xFF;
                    }
                }

                // Writing v to all three channels keeps the pixel gray for the later threshold
                // steps, which compare red, green and blue.
                channel[(width * y + x) * 4] = (byte) v;
                channel[(width * y + x) * 4 + 1] = (byte) v;
                channel[(width * y + x) * 4 + 2] = (byte) v;
            }
        }
    }

    /**
     * Converts the pixels to grayscale and, if requested, equalizes their histogram.
     */
    private static void equalizeHistogram(byte[] data, int width, int height, boolean isLaser) {
        // The histogram is filled on every call but read only when isLaser is true.
        int[] histogram = new int[256];

        int position;
        int gray;
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                position = (width * h + w) * 4;
                // get the gray scale value of the current position's bit map
                gray = (int) (0.7154 * toUnsigned(data[position + 1]) + 0.2125 * toUnsigned(data[position]) + 0.0721 * toUnsigned(data[position + 2]));
                // set the current bit map to the grayscale calculated , to extract only the luminosity layer
                data[position] = (byte) gray;
                // Copying the gray byte into green and blue leaves a neutral pixel. The three
                // weights sum to 1.0, so gray stays within 0..255.
                data[position + 1] = data[position];
                data[position + 2] = data[position];
                //NOTE: data byte is a signed primitive(i.e. -128 to 127)
                // so this cast signed byte into unsigned format.
                // and this value now represents a brightness of the colors in grayscale(0-255)
                histogram[gray & 0xff]++;
            }
        }

        // Laser mode remaps each gray level through the cumulative histogram scaled to 255. For
        // example, four pixels, two at 50 and two at 200, give cdf[50] = 2, cdf[200] = 4 and n =
        // 63.75, so 50 becomes 128 and 200 becomes 255.
        if (isLaser) {
            int total = width * height;
            float n = (float) (255.0 / total);

            // cumulative distribution
            for (int i = 1; i < 256; i++) {
                // After this loop histogram[i] counts the pixels with gray at or below i, so
                // histogram[255] equals total.
                histogram[i] += histogram[i - 1];
            }

            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    position = ((width) * y + x) * 4;
                    // data[position] still holds this pixel's unmapped gray, because each pixel is
                    // read and written exactly once in this pass.
                    byte v = (byte) Math.round(histogram[toUnsigned(data[position])] * n);
                    // set the pixel value of the image (or the preview wrapper of the image) to the result
                    if (v > 255) {
                        data[position] = (byte) 0xFF;
                    } else {
                        data[position] = v;
                    }

                    data[position + 1] = data[position];
                    data[position + 2] = data[position];
                }
            }
        }
    }

    private static byte[] bitmapToRgb565Bytes(Bitmap bitmap, int targetWidth, int targetHeight) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);

        Bitmap rgb565Bitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.RGB_565);
        Paint paint = new Paint();
        paint.setDither(false);
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        Canvas canvas = new Canvas();
        canvas.setBitmap(rgb565Bitmap);

        canvas.drawRect(0, 0, targetWidth, targetHeight, whitePaint);
        canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, paint);
        if (scaledBitmap.hashCode() != bitmap.hashCode())
            scaledBitmap.recycle();
        ByteBuffer buf = ByteBuffer.allocate((targetWidth * targetHeight) << 1);
        rgb565Bitmap.copyPixelsToBuffer(buf);
        if (bitmap.hashCode() != rgb565Bitmap.hashCode())
            rgb565Bitmap.recycle();
        ((Buffer) buf).position(0);
        int size = buf.remaining();

        byte[] bytes = rgb565BufferToRgba(buf, size, targetWidth, targetHeight);
        ((Buffer) buf).clear();
        return bytes;
    }

    /**
     * Emits one ESC * line per band of mode rows (8 or 24), then an ESC J feed. Each column
     * contributes mode / 8 bytes with the top pixel in bit 7. Each band takes 5 header bytes,
     * width * mode / 8 data bytes and 3 feed bytes; width 384, mode 24 and height 50 give 3 bands
     * of 1160 bytes, 3480 in all.
     */
    private static byte[] toEscPosRaster(byte[] data, int width, int height, int value, int mode) {
        int rows = height / mode;
        int h;
        // Add 1 if there left over
        if ((height % mode) != 0) {
            rows += 1;
        }
        byte singleCommandLength = 5;
        byte resetCommandLength = 3;
        byte powerOfDensity = (byte) (mode / 8);
        int cap = ((singleCommandLength + (width * powerOfDensity)) + resetCommandLength) * rows;

        // Byte array to store Esc/AS pos commands
        byte[] cmdBank = new byte[cap];
        byte[] bytes = new byte[mode];

        int posReference = 0;
        // The header comes to five bytes only for mode 8 or 24, which are the only values
        // bitmap2printerData passes, since just those set the mode byte.
        for (h = 0; h < height; h += mode) {
            cmdBank[posReference++] = (byte) 27;
            cmdBank[posReference++] = (byte) 42;

            if (mode == 24) {
                cmdBank[posReference++] = (byte) 33;
            }
            else if (mode == MODE_ESC_8DOT) {
                cmdBank[posReference++] = (byte) 1;
            }

            // Width is written low byte first: 384 becomes 128 followed by 1.
            cmdBank[posReference++] = (byte) (width % 256);
            cmdBank[posReference++] = (byte) (width / 256);

            int w;
            for (w = 0; w < width; w++) {
                int b;

                for (b = 0; b < mode; b++) {
                    byte r, g, blue;
                    int p = h + b;

                    // Rows of the last band that fall below the image are filled with 0, so no dot
                    // prints there.
                    if (p < height) {
                        r = data[(h + b) * width * 4 + w * 4];
                        g = data[(h + b) * width * 4 + w * 4 + 1];
                        blue = data[(h + b) * width * 4 + w * 4 + 2];
                        bytes[b] = thresholdBit(r, g, blue, value);
                    } else {
                        bytes[b] = (byte) 0;
                    }
                }

                // For mode 24, i = 0, 1 and 2 pack pixel rows h..h+7, h+8..h+15 and h+16..h+23
                // into three bytes.
                for (int i = 0; i < (mode / 8); i++) {
                    int ref = i << 3;
                    byte cmd = (byte) 0;
                    // Each entry of bytes is 0 or 1, so the shifts place bytes[ref] in bit 7 down
                    // to bytes[ref + 7] in bit 0; a column of 1,0,0,0,0,0,0,1 gives 0x81.
                    byte a1 = (byte) (bytes[ref + 0] << 7);
                    byte a2 = (byte) (bytes[ref + 1] << 6);
                    byte a3 = (byte) (bytes[ref + 2] << 5);
                    byte a4 = (byte) (bytes[ref + 3] << 4);
                    byte a5 = (byte) (bytes[ref + 4] << 3);
                    byte a6 = (byte) (bytes[ref + 5] << 2);
                    byte a7 = (byte) (bytes[ref + 6] << 1);
                    byte a8 = bytes[ref + 7];

                    cmd = (byte) (cmd | a1);
                    cmd = (byte) (cmd | a2);
                    cmd = (byte) (cmd | a3);
                    cmd = (byte) (cmd | a4);
                    cmd = (byte) (cmd | a5);
                    cmd = (byte) (cmd | a6);
                    cmd = (byte) (cmd | a7);
                    cmd = (byte) (cmd | a8);

                    cmdBank[posReference++] = cmd;
                }
            }

            // Feed the paper by the band height
            cmdBank[posReference++] = (byte) 27;
            cmdBank[posReference++] = (byte) 74;

            // The feed amount equals the band height, the same step h advances by.
            if (mode == 24) {
                cmdBank[posReference++] = (byte) 24;
            } else if (mode == MODE_ESC_8DOT) {
                cmdBank[posReference++] = (byte) 8;
            }
        }
        return cmdBank;
    }

    /**
     * @param value threshold value 0~100 (lighter to darker color value);
     *             10000 is added to it for laser-optimized output.
     */
    public static byte[] bitmap2printerData(Bitmap bitmap, int alignmentWidth, int value, int dotWidth) {

        int ditherMode;
        boolean applyPreferenceColorOptimization;

        // values of 10000 and above request laser-optimized output
        if (value >= 10000) {
            // Laser output runs histogram equalization and then the two-level dither; other output
            // skips equalization and uses the four-level dither. A value of 10050 becomes
            // threshold 50 with laser processing.
            ditherMode = 1;
            applyPreferenceColorOptimization = true;
            value -= 10000;
        } else {
            ditherMode = 2;
            applyPreferenceColorOptimization = false;
        }

        // a threshold of 0 is treated as 1
        if (value == 0) {
            // With 1, both threshold helpers compare against 2, whereas 0 would make toRasterBits
            // set every bit.
            value = 1;
        }

        // The height comes from scaledHeight, the same value getBitmapData writes into its header.
        int height = scaledHeight(bitmap, alignmentWidth);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, alignmentWidth, height, true);

        Bitmap rgb565Bitmap = Bitmap.createBitmap(scaledBitmap.getWidth(), scaledBitmap.getHeight(), Bitmap.Config.RGB_565);
        Paint paint = new Paint();
        paint.setDither(false);
        Paint whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        Canvas canvas = new Canvas();
        canvas.setBitmap(rgb565Bitmap);

        // Filling with white first makes transparent areas of the source come out white, since
        // RGB_565 stores no alpha.
        canvas.drawRect(0, 0, alignmentWidth, height, whitePaint);
        canvas.drawBitmap(scaledBitmap, 0.0f, 0.0f, paint);
        if (scaledBitmap.hashCode() != bitmap.hashCode())
            scaledBitmap.recycle();
        // Two bytes per RGB_565 pixel, matching what copyPixelsToBuffer writes for a bitmap of
        // this size.
        ByteBuffer buf = ByteBuffer.allocate((alignmentWidth * height) << 1);
        rgb565Bitmap.copyPixelsToBuffer(buf);
        if (bitmap.hashCode() != rgb565Bitmap.hashCode())
            rgb565Bitmap.recycle();
        ((Buffer) buf).position(0);
        // size is the whole buffer, 2 * width * height bytes, because position was reset to 0
        // after the copy.
        int size = buf.remaining();

        byte[] bytes = rgb565BufferToRgba(buf, size, alignmentWidth, height);
        ((Buffer) buf).clear();

        // The order matters: the dither reads byte 0 as gray, which equalizeHistogram has just
        // produced.
        equalizeHistogram(bytes, alignmentWidth, height, applyPreferenceColorOptimization);
        floydSteinbergDither(bytes, alignmentWidth, height, ditherMode);

        // Band heights 24 and 8 give ESC * bands; any other value, including the 0 passed by
        // getBitmapData, gives packed raster rows.
        switch (dotWidth) {
            case 24:
            case MODE_ESC_8DOT:
                return toEscPosRaster(bytes, alignmentWidth, height, value, dotWidth);
            default:
                return toRasterBits(bytes, alignmentWidth, height, value, false);
        }

    }

    /**
     * A null or empty path throws before decoding. A file BitmapFactory cannot decode yields null,
     * which the Bitmap overload rejects.
     */
    public static byte[] getBitmapData(String fileName, int alignmentWidth, int alignment, int maxWidth, boolean isCompress, int value) {
        if (fileName == null || fileName.length() == 0) {
            throw new IllegalArgumentException("fileName was not found");
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bmp = BitmapFactory.decodeFile(fileName, options);

        return getBitmapData(bmp, alignmentWidth, alignment, maxWidth, isCompress, value);
    }

    public static byte[] getBitmapData(Bitmap bmp, int alignmentWidth, int alignment, int maxWidth, boolean isCompress, int value) {
        if (bmp == null) {
            throw new IllegalArgumentException("fileName was not found");
        }
        // A negative width or one wider than maxWidth is replaced by maxWidth; a width of 0 passes
        // through unchanged.
        if (alignmentWidth < 0 || alignmentWidth > maxWidth) {
            alignmentWidth = maxWidth;
        }
        if (isCompress) {
            // The whole compressed output, alignment command included, must fit in
            // RunLengthEncoder.bufferSize bytes, or the ByteBuffer put overflows.
            ByteBuffer outStream = ByteBuffer.allocate(RunLengthEncoder.bufferSize);

            // Alignment codes -1, -2 and -3 select left, center and right; any other value throws
            // IllegalArgumentException.
            switch (alignment) {
                case -1:
                    outStream.put(PrinterCommand.LEFT_ALIGNMENT);
                    break;
                case -2:
                    outStream.put(PrinterCommand.CENTER_ALIGNMENT);
                    break;
                case -3:
                    outStream.put(PrinterCommand.RIGHT_ALIGNMENT);
                    break;
                default:
                    throw new IllegalArgumentException("Alignment is invalid or too big");
            }

            // dotWidth 0 selects the packed raster rows the encoder consumes.
            byte[] bits = bitmap2printerData(bmp, alignmentWidth, value, 0);
            int height = scaledHeight(bmp, alignmentWidth);
            RunLengthEncoder.encode(bits, alignmentWidth, height, outStream);
            byte[] res = outStream.array();
            // Only the bytes written so far are returned, not the whole fixed-size backing array.
            return BXLUtility.copyOfRange(res, 0, outStream.position());

        } else {
            byte[] bmpData = bitmap2printerData(bmp, alignmentWidth, value, 0);

            // Width 384 and height 288 give 48 * 288 = 13824 data bytes plus the two commands and
            // four size bytes.
            int size = PrinterCommand.LEFT_ALIGNMENT.length + PrinterCommand.PRINT_RASTER_BIT_IMAGE_NORMAL.length + 4 + (bmpData.length);
            ByteBuffer outStream = ByteBuffer.allocate(size);
            switch (alignment) {
                case -1:
                    outStream.put(PrinterCommand.LEFT_ALIGNMENT);
                    break;
                case -2:
                    outStream.put(PrinterCommand.CENTER_ALIGNMENT);
                    break;
                case -3:
                    outStream.put(PrinterCommand.RIGHT_ALIGNMENT);
                    break;
                default:
                    throw new IllegalArgumentException("Alignment is invalid or too big");
            }
            int height = scaledHeight(bmp, alignmentWidth);
            // The size fields are low/high byte pairs: width 384 gives byteWidth 48, written as
            // 48, 0, and height 288 is written as 32, 1.
            int byteWidth = bytesPerRow(alignmentWidth);
            outStream.put(PrinterCommand.PRINT_RASTER_BIT_IMAGE_NORMAL);
            outStream.put((byte) (byteWidth % 256)); // nL yL
            outStream.put((byte) (byteWidth / 256)); // nH yH
            outStream.put((byte) (height % 256)); // nL yL
            outStream.put((byte) (height / 256)); // nH yH

            outStream.put(bmpData);
            // The buffer was sized exactly, so its full backing array is the result.
            return outStream.array();
        }
    }
}
