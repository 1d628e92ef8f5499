package jpos;

/**
 * A stand-in for the printer SDK's JavaPOS POSPrinter control, reduced to the nested BitmapOptions
 * that CxImageFactory reads (org.javapos:javapos-contracts has no POSPrinter).
 */
public class POSPrinter {

    /**
     * How CxImageFactory turns an image file into printer data.
     */
    public static class BitmapOptions {
        /** Resampling: 0 bilinear, 1 nearest pixel, 2 bicubic. */
        public int inResizeMode;
        /** -255 to 255. */
        public int inBrightness;
        /** -100 to 100. */
        public int inContrast;
        /** true: one gray byte per pixel instead of 1-bit rows. */
        public boolean inGrayScale;
        /** Below 0: plain threshold to 1 bit; 0 to 6: CxImage's dither method. */
        public int inDitherMethod;
    }
}
