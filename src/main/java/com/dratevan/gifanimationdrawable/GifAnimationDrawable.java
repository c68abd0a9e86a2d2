/*
 * Decodes a whole GIF file into the frames of an AnimationDrawable, all inside the constructor.
 * The constructor reads every byte into data, then decode walks the blocks with pos as a shared
 * cursor. read, readShort, readColorTable, skipSubBlocks and decodeLzw all advance that cursor, so
 * they must be called in file order. A full-screen pixel buffer carries over from frame to frame:
 * each image is painted onto it, and a bitmap of it becomes a frame with the delay from the
 * preceding graphic control block.
 */
package com.dratevan.gifanimationdrawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * AnimationDrawable made of a GIF file's frames, each shown for its own delay. Each frame is drawn
 * over the previous one; disposal "restore to background" clears the frame's area afterwards.
 */
public class GifAnimationDrawable extends AnimationDrawable {

	/**
	 * Delay in milliseconds, used when a frame gives no delay or gives zero.
	 */
	private static final int DEFAULT_DELAY = 100;

	private byte[] data;
	/**
	 * Read cursor into data; read() returns 0 once it passes the end, so truncated input ends the
	 * loops instead of throwing.
	 */
	private int pos;

	public GifAnimationDrawable(File file) throws IOException {
		data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		decode();
		// data is only needed while decoding; dropping it afterwards frees the file's bytes, while
		// the frames keep their own bitmaps.
		data = null;
	}

	private void decode() throws IOException {
		// 13 bytes are the 6-byte signature and version plus the 7-byte logical screen descriptor;
		// only the first three letters are checked, so any version is accepted.
		if (data.length < 13 || !new String(data, 0, 3, "US-ASCII").equals("GIF")) {
			throw new IOException("Not a GIF file");
		}
		pos = 6;
		int width = readShort();
		int height = readShort();
		int packed = read();
		pos += 2; // background colour index, aspect ratio
		// The low three bits n give 2 << n entries, e.g. n = 7 gives 256 colours of three bytes
		// each.
		int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;
		// Starts all 0, which is fully transparent, and keeps its pixels between frames so each
		// image draws over the previous one.
		int[] screen = new int[width * height];
		int delay = DEFAULT_DELAY;
		int transparent = -1;
		int disposal = 0;
		while (pos < data.length) {
			int block = read();
			// 0x3B is the GIF trailer, 0x21 an extension and 0x2C an image descriptor; any other
			// byte ends decoding.
			if (block == 0x3B) {
				break;
			} else if (block == 0x21) {
				int label = read();
				if (label == 0xF9) {
					pos++; // block size
					int flags = read();
					disposal = (flags >> 2) & 7;
					// The delay is stored in hundredths of a second, so 5 becomes 50 ms and 0
					// falls back to 100 ms.
					int d = readShort() * 10;
					delay = d > 0 ? d : DEFAULT_DELAY;
					int index = read();
					// A transparency index is kept only when flag bit 0 is set; -1 matches no
					// pixel index.
					transparent = (flags & 1) != 0 ? index : -1;
				}
				// For a graphic control block the fields above are already consumed, leaving only
				// its terminator; other extensions are skipped whole.
				skipSubBlocks();
			} else if (block == 0x2C) {
				int left = readShort(), top = readShort(), w = readShort(), h = readShort();
				int flags = read();
				// A local colour table replaces the global one for this image only.
				int[] table = (flags & 0x80) != 0 ? readColorTable(2 << (flags & 7)) : globalTable;
				byte[] pixels = decodeLzw(w * h);
				int[] rows = rowOrder(h, (flags & 0x40) != 0);
				for (int i = 0; i < h; i++) {
					int y = top + rows[i];
					for (int x = 0; x < w; x++) {
						int index = pixels[i * w + x] & 0xFF;
						// Pixels off the logical screen are clipped, transparent ones leave the
						// pixel underneath, and without any colour table nothing is drawn.
						if (index != transparent && y < height && left + x < width && table != null) {
							screen[y * width + left + x] = table[index];
						}
					}
				}
				Bitmap frame = Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888);
				addFrame(new BitmapDrawable(Resources.getSystem(), frame), delay);
				// Disposal 2 clears the image's area only after the bitmap has been made, so the
				// next frame starts without it.
				if (disposal == 2) {
					for (int y = top; y < Math.min(top + h, height); y++) {
						for (int x = left; x < Math.min(left + w, width); x++) {
							screen[y * width + x] = 0;
						}
					}
				}
				// Graphic control values apply to one image only, so they are reset for the next.
				delay = DEFAULT_DELAY;
				transparent = -1;
				disposal = 0;
			} else {
				break;
			}
		}
		if (getNumberOfFrames() == 0) {
			throw new IOException("GIF file has no frames");
		}
	}

	/** Decoded line i goes to row rows[i]; interlaced images come in four passes. */
	private static int[] rowOrder(int h, boolean interlaced) {
		// Example for h = 10, interlaced: the passes give rows 0,8 then 4 then 2,6 then 1,3,5,7,9.
		int[] rows = new int[h];
		int i = 0;
		if (interlaced) {
			int[] start = { 0, 4, 2, 1 };
			int[] step = { 8, 8, 4, 2 };
			for (int pass = 0; pass < 4; pass++) {
				for (int r = start[pass]; r < h; r += step[pass]) {
					rows[i++] = r;
				}
			}
		} else {
			for (; i < h; i++) {
				rows[i] = i;
			}
		}
		return rows;
	}

	private byte[] decodeLzw(int count) {
		int minCodeSize = read();
		ByteArrayOutputStream blocks = new ByteArrayOutputStream();
		// Joins the image data sub-blocks, stopping at the zero-size terminator or at a block that
		// would run past the end of the file.
		for (int size = read(); size > 0 && pos + size <= data.length; size = read()) {
			blocks.write(data, pos, size);
			pos += size;
		}
		byte[] in = blocks.toByteArray();
		byte[] out = new byte[count];
		// With minCodeSize 2, clear is 4 and end is 5, codes start 3 bits wide, and the first new
		// table entry is 6.
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		int codeSize = minCodeSize + 1;
		int next = clear + 2;
		int[] prefix = new int[4096];
		byte[] suffix = new byte[4096];
		// A string can chain through all 4096 entries, plus one extra byte for a code that is not
		// yet in the table.
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int bitPos = 0, outPos = 0, prev = -1;
		byte first = 0;
		while (outPos < count && bitPos + codeSize <= in.length * 8) {
			int code = 0;
			for (int b = 0; b < codeSize; b++, bitPos++) {
				// Codes are packed least significant bit first across bytes.
				code |= ((in[bitPos >> 3] >> (bitPos & 7)) & 1) << b;
			}
			if (code == clear) {
				codeSize = minCodeSize + 1;
				next = clear + 2;
				prev = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			// The first code after a clear is a single root value and adds no table entry.
			if (prev == -1) {
				first = suffix[code];
				out[outPos++] = first;
				prev = code;
				continue;
			}
			int sp = 0;
			int c = code;
			// A code equal to next is not in the table yet; its string is the previous string plus
			// that string's first byte, which is pushed first so it comes out last.
			if (code >= next) {
				stack[sp++] = first;
				c = prev;
			}
			while (c >= clear) {
				stack[sp++] = suffix[c];
				c = prefix[c];
			}
			first = suffix[c];
			stack[sp++] = first;
			// The table stops at 4096 entries, after which codes are decoded without adding any.
			// The width grows when next reaches 1 << codeSize, e.g. from 3 to 4 bits at next = 8,
			// up to 12 bits.
			if (next < 4096) {
				prefix[next] = prev;
				suffix[next] = first;
				next++;
				if (next == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			// The stack holds the string backwards; popping writes it in order, cut off at count.
			while (sp > 0 && outPos < count) {
				out[outPos++] = stack[--sp];
			}
			prev = code;
		}
		return out;
	}

	private int[] readColorTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++) {
			// Each entry is opaque ARGB built from three bytes: red, green, blue.
			table[i] = 0xFF000000 | (read() << 16) | (read() << 8) | read();
		}
		return table;
	}

	private void skipSubBlocks() {
		for (int size = read(); size > 0; size = read()) {
			pos += size;
		}
	}

	private int readShort() {
		// Little-endian: the low byte comes first.
		return read() | (read() << 8);
	}

	private int read() {
		return pos < data.length ? data[pos++] & 0xFF : 0;
	}
}
