/*
 * Calls go setFirstFrame, start, any number of addFrame, then finish: start takes the size from
 * the first frame and opens out, which every later write uses. Each frame is written as a graphic
 * control extension, an image descriptor and LZW data. The bit and block buffers are shared
 * between frames and emptied at the end of each one.
 */
package com.camera.function.main.gif;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes an animated GIF (GIF89a) that loops for ever. The first frame sets the picture size and
 * is written by start(); each later frame of the same size follows with addFrame(). Every frame
 * shows for FRAME_DELAY_MS, the 4 frames a second that the video review samples. Colours map onto
 * one fixed 256-colour table (3 bits red, 3 green, 2 blue) with ordered dithering, and the
 * indices are packed with GIF's LZW.
 */
public class GifEncoder {
    public static final int FRAME_DELAY_MS = 250;
    /**
     * 4x4 ordered-dither thresholds, indexed by pixel row mod 4 times 4, plus column mod 4.
     */
    private static final int[] BAYER = {0, 8, 2, 10, 12, 4, 14, 6, 3, 11, 1, 9, 15, 7, 13, 5};
    private Bitmap firstFrame;
    private OutputStream out;
    private int width;
    private int height;
    // LZW bit packing into data sub-blocks of up to 255 bytes
    private final byte[] block = new byte[255];
    private int blockSize;
    private int bitBuffer;
    private int bitCount;

    public void setFirstFrame(Bitmap frame) {
        this.firstFrame = frame;
    }

    /** Opens the file, writes the header, the colour table, the loop extension and the first frame. */
    public void start(String path) throws IOException {
        width = firstFrame.getWidth();
        height = firstFrame.getHeight();
        out = new BufferedOutputStream(new FileOutputStream(path));
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(0xF7); // global colour table, 8 bits a colour, 256 entries
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            // Index bits 7-5 are red, 4-2 green and 1-0 blue, each level scaled to 0..255; for
            // example red level 7 gives 255 and level 3 gives 109.
            out.write(((i >> 5) & 7) * 255 / 7);
            out.write(((i >> 2) & 7) * 255 / 7);
            out.write((i & 3) * 255 / 3);
        }
        out.write(new byte[]{0x21, (byte) 0xFF, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[]{3, 1, 0, 0, 0}); // repeat count 0: for ever
        addFrame(firstFrame);
    }

    public void addFrame(Bitmap frame) throws IOException {
        // Graphic control extension: a 4-byte block with flags 0, then the delay in hundredths of
        // a second, 250 / 10 = 25.
        out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
        writeShort(FRAME_DELAY_MS / 10);
        out.write(0);
        out.write(0);
        out.write(0x2C);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0); // no local colour table, not interlaced
        int[] pixels = new int[width * height];
        // Reads a width by height region from the top left, so each later frame must be at least
        // as large as the first.
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] indices = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            // Row mod 4 and column mod 4 pick the threshold: with width 100, pixel 205 is row 2,
            // column 5, entry 2*4+1 = 9.
            int threshold = BAYER[(i / width & 3) * 4 + i % width % 4];
            int color = pixels[i];
            indices[i] = (byte) (level(color >> 16, 7, threshold) << 5
                    | level(color >> 8, 7, threshold) << 2 | level(color, 3, threshold));
        }
        writeLzw(indices);
    }

    /** Writes the trailer and closes the file. */
    public void finish() throws IOException {
        out.write(0x3B);
        out.close();
    }

    /** The channel's level out of max, rounded up or down by the dither threshold (0..15). */
    private static int level(int channel, int max, int threshold) {
        // Scales the 0..255 channel to 0..max*16, rounded; adding the 0..15 threshold and dividing
        // by 16 then rounds up or down. Channel 128 with max 7 scales to 56, giving level 3 for
        // thresholds below 8 and level 4 from 8 on.
        int scaled = ((channel & 0xFF) * max * 16 + 127) / 255;
        return Math.min(max, (scaled + threshold) / 16);
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    private void writeLzw(byte[] indices) throws IOException {
        final int clear = 256;
        final int end = 257;
        // Minimum code size 8, so codes start 9 bits wide, with clear at 256 and end at 257.
        out.write(8);
        HashMap<Integer, Integer> table = new HashMap<>();
        int codeSize = 9;
        int next = end + 1;
        writeCode(clear, codeSize);
        int prefix = indices[0] & 0xFF;
        for (int i = 1; i < indices.length; i++) {
            int c = indices[i] & 0xFF;
            // Keys pack the current code and the next index as prefix << 8 | c; a hit extends the
            // string without writing anything.
            Integer code = table.get(prefix << 8 | c);
            if (code != null) {
                prefix = code;
                continue;
            }
            writeCode(prefix, codeSize);
            // The width grows once the next code no longer fits, up to the 12-bit limit.
            if (next >= 1 << codeSize && codeSize < 12) codeSize++;
            if (next < 4096) {
                table.put(prefix << 8 | c, next++);
            } else {
                // Once all 4096 codes are used, a clear code resets the table and the width to 9
                // bits.
                writeCode(clear, codeSize);
                table.clear();
                next = end + 1;
                codeSize = 9;
            }
            prefix = c;
        }
        writeCode(prefix, codeSize);
        if (next >= 1 << codeSize && codeSize < 12) codeSize++;
        writeCode(end, codeSize);
        // Pads the last partial byte, then resets the bit state so the next frame starts on a byte
        // boundary.
        if (bitCount > 0) writeByte(bitBuffer & 0xFF);
        bitBuffer = 0;
        bitCount = 0;
        flushBlock();
        out.write(0);
    }

    private void writeCode(int code, int size) throws IOException {
        // Packs codes least significant bit first; at most 7 bits are left over, so even a 12-bit
        // code fits in the int.
        bitBuffer |= code << bitCount;
        bitCount += size;
        while (bitCount >= 8) {
            writeByte(bitBuffer & 0xFF);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
    }

    private void writeByte(int b) throws IOException {
        block[blockSize++] = (byte) b;
        if (blockSize == 255) flushBlock();
    }

    private void flushBlock() throws IOException {
        // An empty block is skipped because a 0 length byte would end the image data early.
        if (blockSize == 0) return;
        out.write(blockSize);
        out.write(block, 0, blockSize);
        blockSize = 0;
    }
}
