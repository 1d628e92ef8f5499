/*
 * Compresses a one-bit-per-pixel raster into bands, each written as fixed header bytes, the width
 * in pixels and the line count as low and high bytes, run-length data and fixed trailer bytes.
 * encode loops until no rows remain. The first band is capped at 600 lines, the second at 200 and
 * later ones at the previous band's size, and findBandLines may pull each cut back onto blank
 * rows. writeRuns writes bytes 0x00 and 0xFF as a value and count pair and copies any other byte
 * literally.
 */
package com.fenvilia.printer.builder;

import java.nio.ByteBuffer;
import java.util.Arrays;

public final class RunLengthEncoder {

	private static final String TAG = RunLengthEncoder.class.getSimpleName();

	/**	ヘッダ部のバイトデータ
	 */
	private static byte[] headerBytes = { 0x08, 0x43, 0x52, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };

	/**	トレイラ部のバイトデータ
	 */
	private static byte[] trailerBytes = { 0x08, 0x43, 0x52, (byte) 0xff, (byte) 0x00 };

	/**	画像分割時の最大分割ライン数
	 */
	private static int maxBandLines = 600;

	/**	2回目の画像分割時の最大分割ライン数
	 */
	private static int reducedBandLines = 200;

	/**	バッファサイズ
	 */
	static int bufferSize = 172032;

	/**
	 * Counts equal bytes from i up to maxvalue, stopping at 255 so the count fits in one byte.
	 */
	private static int countRun(byte[] pixels, byte baseNumber, int i, int maxvalue) {
		int counter = 0;
		for (; i < maxvalue; ++i) {
			if (baseNumber != pixels[i]) {
				break;
			} else {
				if (++counter == 255) {
					break;
				}
			}
		}
		return counter;
	}

	/**
	 * Scans back up to 150 rows from startPoint and counts consecutive rows whose checked bytes
	 * are all 0, in order to place the band cut in blank space.
	 */
	private static int findBandLines(byte[] pixels, int bmpLineWidth, int positionCounter, int startPoint, int finishPoint) {

		byte[] blank = new byte[startPoint + 1];

		for (int j = startPoint; j >= startPoint - 150 && j > 0; --j) {
			boolean isLineEmpty = true;
			// A line is empty only while every byte checked is 0; the first inked byte decides.
			for (int k = bmpLineWidth; k > 0; --k) {
				if (pixels[positionCounter + bmpLineWidth * (j-1) + k] != 0) {
					isLineEmpty = false;
					break;
				} else {
					isLineEmpty = true;
				}
			}

			if (j > startPoint) {
				continue;
			}

			if (isLineEmpty) {
				// blank[j-1] holds the length of the empty run ending at row j-1, so the tests
				// below use the count as it was before this row.
				blank[j-1] = (byte)(blank[j] + 1);
				// Cuts after three empty rows, after two below row 250, or after one below row 200
				// for tall bands; if no test matches, the original startPoint is returned.
				if (blank[j] >= 3) {
					startPoint = j;
					break;
				} else if ((startPoint > 250) && (j < 250) && (blank[j] >= 2)) {
					startPoint = j;
					break;
				} else if ((startPoint > 200) && (j < 200) && (blank[j] > 0)) {
					startPoint = j;
					break;
				}
			} else {
				// An inked row sets the count to -1, so the next empty row stores 0.
				blank[j] = -1;
			}
		}

		return startPoint;
	}

	/**
	 * Encodes currentLength bytes starting at currentPosition and returns the number of source
	 * bytes consumed; totalLength, the end of the band, keeps runs inside the band.
	 */
	private static int writeRuns(byte[] pixels, ByteBuffer bi, int currentLength, int currentPosition, int totalLength) {
		int i;
		for (i = 0; i < currentLength; ++i) {
            // For example, 00 00 00 FF 12 encodes as 00 03 FF 01 12.
            if (pixels[i+currentPosition] == 0) { // 黒色以外のシーケンス
                int len =countRun(pixels, (byte) 0, i+currentPosition, totalLength);
                bi.put((byte) 0);
                bi.put((byte) len);
                i += len-1;
            } else if ((pixels[i+currentPosition] & 0xFF) == 255) { // 白色以外のシーケンス
                int len = countRun(pixels, (byte) -1, i+currentPosition, totalLength);
                bi.put((byte) 255);
                bi.put((byte) len);
                i += len-1;
            } else {
                bi.put(pixels[i+currentPosition]);
            }
		}
		return i;
	}

	public static byte[] encode(byte[] pixels, int width, int bmpHeight, ByteBuffer buff) {
		ByteBuffer bi = (buff == null) ? ByteBuffer.allocate(bufferSize) : buff;

		int bmpLineWidth = (width % 8 == 0) ? width/8 : width/8 + 1;

		int totalLength = 0;
		int adjustment = 1;
		int startPoint = maxBandLines;
		int finishPoint = 0;

		int currentPosition = 0;

		// 1.圧縮画像変換取得
		while (bmpHeight > 0) {
			if (bmpHeight > startPoint) {
				// 1.1.ヘッダ追加
				bi.put(headerBytes);
				// 1.2.幅情報追加
				bi.put((byte) ((8*bmpLineWidth) % 256));
				bi.put((byte) ((8*bmpLineWidth) / 256));

				int i = findBandLines(pixels, bmpLineWidth, currentPosition, startPoint, finishPoint);

				// 1.3.行数追加
				bi.put((byte) (i % 256));
				bi.put((byte) (i / 256));

                totalLength += i * bmpLineWidth;
                currentPosition += writeRuns(pixels, bi, i*bmpLineWidth, currentPosition, totalLength);
				bi.put(trailerBytes);

				bmpHeight = bmpHeight - i;

				// The band cap goes 600, then 200, then whatever size the last band actually had.
				if (adjustment == 1) {
					startPoint = reducedBandLines;
					adjustment = 0;
				} else {
					startPoint = i;
				}
			}
			else {
				// 1.1.ヘッダ追加
				bi.put(headerBytes);
	            // 1.2.幅情報追加
				bi.put((byte) ((8*bmpLineWidth) % 256));
				bi.put((byte) ((8*bmpLineWidth) / 256));
				// 1.3.行数追加
				bi.put((byte) (bmpHeight % 256));
				bi.put((byte) (bmpHeight / 256));

				totalLength += bmpHeight * bmpLineWidth;
                currentPosition += writeRuns(pixels, bi, bmpLineWidth * bmpHeight, currentPosition, totalLength);
	        	// 1.4.トレイラ
		        bi.put(trailerBytes);
		        bmpHeight = 0;
			}
		}

		// A caller-supplied buffer gets null back and must read the output length from the
		// buffer's position.
		if (buff == null) {
			pixels = Arrays.copyOfRange(bi.array(), 0, bi.position());
		} else {
			pixels = null;
		}
		return pixels;
	}
}
