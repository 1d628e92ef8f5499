/*
 * Loads an image file through CxImage and turns it into a printer buffer that starts with an
 * alignment command. decode checks that the CxImage class loads and that the file exists, then
 * calls prepareBitmap. prepareBitmap loads and flips the image, resamples it to the requested
 * width, applies brightness and contrast, and then either returns grayscale bytes or inverts the
 * image and reduces it to one bit per pixel, packing it row by row. On the one-bit path,
 * prepareBitmap stores the row count in the static lastHeight, which decode then hands to
 * RunLengthEncoder.encode, so the two calls must run in that order and every caller shares that
 * field.
 */
package com.fenvilia.printer.builder;

import android.webkit.MimeTypeMap;

import com.fenvilia.cximage.CxImage;
import com.fenvilia.printer.PrinterCommand;
import com.fenvilia.util.BXLUtility;

import java.io.File;
import java.nio.ByteBuffer;

import jpos.POSPrinter;
import jpos.POSPrinterConst;

/** ランレングス圧縮形式でイメージをデコードする機能を提供します。
 */
public final class CxImageFactory {

	private static final String TAG = CxImageFactory.class.getSimpleName();

	/** 最後にデコードされたイメージの高さ */
	private static int lastHeight;

	/** ファイル名より CxImage のイメージフォーマットコードを返します。
	 */
	private static int getImageFormat(String fileName) {
		// Stays -1 when the extension is missing or not in the list below, for example "jpeg"; the
		// comparisons ignore case.
		int cximageFormat = -1;
		// Only the text from the last '.' is passed on; a name without '.' is passed whole and has
		// no extension.
		String format = MimeTypeMap.getFileExtensionFromUrl(fileName.substring(Math.max(fileName.lastIndexOf('.'), 0)));
		if (format != null) {
			if (format.equalsIgnoreCase("bmp")) {
				cximageFormat = 1;
			} else if (format.equalsIgnoreCase("gif")) {
				cximageFormat = 2;
			} else if (format.equalsIgnoreCase("ico")) {
				cximageFormat = 5;
			} else if (format.equalsIgnoreCase("tga")) {
				cximageFormat = 7;
			} else if (format.equalsIgnoreCase("jpg")){
				cximageFormat = 3;
			} else if (format.equalsIgnoreCase("tif")
					|| format.equalsIgnoreCase("tiff")) {
				cximageFormat = 6;
			} else if (format.equalsIgnoreCase("png")) {
				cximageFormat = 4;
			} else if (format.equalsIgnoreCase("wbmp")) {
				cximageFormat = 9;
			} else if (format.equalsIgnoreCase("pcx")) {
				cximageFormat = 8;
			} else if (format.equalsIgnoreCase("j2k")
					|| format.equalsIgnoreCase("jp2")) {
				cximageFormat = 11;
			} else if (format.equalsIgnoreCase("jpc")) {
				cximageFormat = 12;
			} else if (format.equalsIgnoreCase("pgx")) {
				cximageFormat = 13;
			} else if (format.equalsIgnoreCase("pnm")) {
				cximageFormat = 14;
			} else if (format.equalsIgnoreCase("ras")) {
				cximageFormat = 15;
			}
		}	// if format != null
		return cximageFormat;
	}

    /** ファイルからイメージを読み込み、RAWピクセルイメージに変換します。<p>
     *
     *  @param fileName		イメージファイル名。
     *  @param width		RAW ピクセルイメージの幅。イメージは横幅に合わせて拡大縮小されます。
     *  @param imageOptions	イメージ変換オプション
     *  @return					RAW ピクセルイメージ。<code>imageOptions.inGrayScale</code> が
     *  							true ならデータはグレースケール形式です。
     */
    @SuppressWarnings("unused")
	private static byte[] prepareBitmap(String fileName, int width, POSPrinter.BitmapOptions imageOptions) {

    	CxImage cximage = new CxImage();
        byte[] rawPixels;

    	// The format code is found before loading because CxImage.load needs it.
    	int cximageFormat = getImageFormat(fileName);

        // The image is destroyed in the end even when an option is refused.
        try {
        if (cximage.load(fileName, cximageFormat) && cximage.isValid()) {
        	cximage.flip();
        	int srcWidth = cximage.getWidth();
        	int srcHeight = cximage.getHeight();

    		// リサンプリング
			if (width != srcWidth) {
				// Resampling runs only when the width differs, and only modes 0 to 2 are accepted.
				if (imageOptions.inResizeMode >= 0 && imageOptions.inResizeMode <= 2) {
					// Keeps the aspect ratio, for example a 400x300 source at width 200 gives 200
					// / 400 * 300 = 150 rows.
					int	dstHeight = (int) ((double)width / srcWidth * srcHeight);
					cximage.resample(width, dstHeight, imageOptions.inResizeMode);
				} else {
					throw new IllegalArgumentException("Invalid resize mode.");
				}
    		}

			// 明暗・コントラスト調整
			if (imageOptions.inBrightness >= -255 && imageOptions.inBrightness <= 255) {
				if (imageOptions.inContrast >= -100 && imageOptions.inContrast <= 100) {
					cximage.light(imageOptions.inBrightness, imageOptions.inContrast);
				} else {
					throw new IllegalArgumentException("Invalid contrast value.");
				}
			} else {
				throw new IllegalArgumentException("Invalid brightness value.");
			}

            // The one-bit path inverts the image, then either drops it to 1 bpp with decreaseBpp
            // when the dither method is negative, or dithers with methods 0 to 6; 7 or more
            // throws.
            if (!imageOptions.inGrayScale) {
	            cximage.negative();
	            if (imageOptions.inDitherMethod < 0) {
					if (cximage.getBpp() > 1) {
						cximage.decreaseBpp(1, false, null, 2);
					}
	            } else {
		            if (imageOptions.inDitherMethod < 7) {
			            cximage.dither(imageOptions.inDitherMethod);
		            } else {
		            	throw new IllegalArgumentException("Invalid dither method.");
		            }
	            }
            }

            if (imageOptions.inGrayScale) {
            	rawPixels = cximage.grayScale();
            } else {
            	int bmpWidth = cximage.getWidth();
            	int bmpHeight = cximage.getHeight();

            	// Set only on the one-bit path, and decode reads it right after this method
            	// returns.
            	lastHeight = bmpHeight;

            	// Bytes per row are rounded up to whole bytes, for example width 300 gives 37 + 1
            	// = 38.
            	int bmpLineWidth = width / 8 + ((width % 8 == 0) ? 0 : 1);
            	ByteBuffer buf = ByteBuffer.allocate(bmpLineWidth * bmpHeight);
            	for (int i = 0; i < bmpHeight; ++i) {
            		buf.put(cximage.getBits(i));
            	}
            	rawPixels = buf.array();
            }
        } else {
        	// A failed load or an invalid image yields null, which decode passes on as a null
        	// buffer.
        	rawPixels = null;
        }
        } finally {
            cximage.destroy();
        }

        return rawPixels;
    }

    /** イメージをデコードし、ラスターフォーマット形式でバッファに格納します。<p>
     *
     *  @param fileName			イメージファイル名
     *  @param width			イメージの幅
     *  @param alignment		アライメント<ul>
     *  		<li>{@link POSPrinterConst#PTR_BM_LEFT}
     *  		<li>{@link POSPrinterConst#PTR_BM_CENTER}
     *  		<li>{@link POSPrinterConst#PTR_BM_RIGHT}
     *  						</ul>
     *  @param imageOptions		イメージ出力オプション
     *  @return					バッファ
     */
    public static byte[] decode(String fileName, int width, int alignment, POSPrinter.BitmapOptions imageOptions) {
        try {
        	// Throws ClassNotFoundException when the CxImage class is not available, and that
        	// exception is rethrown unchanged below.
        	Class.forName("com.fenvilia.cximage.CxImage");

            if (fileName == null || fileName.length() == 0
            		|| !new File(fileName).exists()) {
            	throw new IllegalArgumentException("Invalid file name.");
            }

            byte[] rawPixels = prepareBitmap(fileName, width, imageOptions);

            byte[] buffer;

            if (rawPixels == null) {
            	buffer = null;
            } else {
            	// The one-bit output goes into the encoder's fixed-size buffer and is trimmed
            	// afterwards; the grayscale output is sized exactly for the pixels plus one
            	// alignment command.
            	int length = RunLengthEncoder.bufferSize;

            	if (imageOptions.inGrayScale) {
            		length = rawPixels.length + PrinterCommand.LEFT_ALIGNMENT.length;
            	}

            	ByteBuffer ibuff = ByteBuffer.allocate(length);

            	// Alignment is only checked after the image has been decoded, so an invalid value
            	// throws after that work is done.
            	switch (alignment) {
	            	case POSPrinterConst.PTR_BM_CENTER:
	            		ibuff.put(PrinterCommand.CENTER_ALIGNMENT);
	            		break;
	            	case POSPrinterConst.PTR_BM_LEFT:
	            		ibuff.put(PrinterCommand.LEFT_ALIGNMENT);
	            		break;
	            	case POSPrinterConst.PTR_BM_RIGHT:
	            		ibuff.put(PrinterCommand.RIGHT_ALIGNMENT);
	            		break;
	            	default:
	            		throw new IllegalArgumentException("Alignment is invalid or too big");
            	}

            	if (imageOptions.inGrayScale) {
            		ibuff.put(rawPixels);
            		buffer = ibuff.array();
            	} else {
            		RunLengthEncoder.encode(rawPixels, width, lastHeight, ibuff);
            		// Keeps only the bytes the encoder actually wrote.
            		buffer = BXLUtility.copyOfRange(ibuff.array(), 0, ibuff.position());
            	}
            }

            return buffer;
        } catch (Throwable t) {
        	// Checked exceptions such as ClassNotFoundException leave decode as they are, without
        	// a declaration.
        	throw sneakyThrow(t);
        }
    }

    /** 検査例外を宣言せずにそのまま再スローします。
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    	// Generic erasure makes the cast unchecked, so any Throwable is thrown as is; the
    	// RuntimeException return type lets callers write "throw sneakyThrow(t)".
    	throw (T) t;
    }

}
