/*
 * Rebuilds the full images of an animated PNG one frame at a time. getFrame reads a frame's PNG
 * bytes, and decode walks its chunks, inflates and unfilters the rows into ARGB ints. blend then
 * writes those ints into the shared canvas array at the fcTL offset. Before each new frame, the
 * region left by the previous one is disposed as that frame asked, using the pending fields and,
 * for restore-to-previous, the saved copy. Frames must be asked for in order from index 0, since
 * each canvas builds on the one before; results are kept per index until setFile names another
 * file or release runs.
 */
package lib.apng.core.render;

import android.graphics.Bitmap;

import com.evmebex.apng.FormatNotSupportException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Turns the frames of one APNG file (as ApngFrame image streams, in order) into full canvas
 * images: each frame's pixels are decoded, blended onto the canvas at the frame's offset (source or
 * over), and the canvas is disposed after it as the frame asks (none, background, previous).
 * Finished canvases are kept by frame index, so later passes over the same file reuse them.
 */
public class FrameCache {

    /**
     * Canvas size in pixels; 0 (the default) means the frame's own right and bottom edge is used
     * instead, see getFrame.
     */
    private int width;
    private int height;
    private File file;

    /**
     * The working canvas, ARGB ints row by row with row length w; it carries the result of every
     * frame drawn so far.
     */
    private int[] canvas;
    /**
     * The canvas as it was before the last frame with dispose 2 was drawn, so it can be put back
     * after that frame.
     */
    private int[] saved;
    /**
     * How the last drawn frame asked to be disposed (0 none, 1 clear to transparent, 2 restore
     * saved), or -1 when nothing is pending, as after a reset.
     */
    private int pendingDispose = -1;
    /**
     * Rectangle of the last drawn frame, the region cleared for dispose 1.
     */
    private int pendingX;
    private int pendingY;
    private int pendingW;
    private int pendingH;
    /**
     * Finished canvases by frame index; the same bitmap is handed out again on later calls with
     * that index.
     */
    private final Map<Integer, Bitmap> frames = new HashMap<>();

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** the file the next frames come from; a different file drops the kept frames */
    public void setFile(File file) {
        if (this.file == null || !this.file.equals(file)) {
            release();
        }
        this.file = file;
    }

    /** the canvas after frame index (0 starts the canvas over) */
    public synchronized Bitmap getFrame(int index, InputStream imageStream) throws IOException, FormatNotSupportException {
        // A kept frame returns at once and the stream is not read.
        Bitmap kept = frames.get(index);
        if (kept != null) {
            return kept;
        }
        Frame frame = decode(readAll(imageStream));
        // Without a set size the canvas ends where this frame ends: a frame at x 10 with width 50
        // gives w 60.
        int w = width > 0 ? width : frame.x + frame.width;
        int h = height > 0 ? height : frame.y + frame.height;
        // Index 0 or a size change starts a blank canvas and forgets the pending dispose, which
        // belonged to the old canvas.
        if (index == 0 || canvas == null || canvas.length != w * h) {
            canvas = new int[w * h];
            pendingDispose = -1;
        }
        // dispose the previous frame's region as it asked
        if (pendingDispose == 1) {
            // Dispose 1 clears only the previous frame's rectangle to transparent black, not the
            // whole canvas.
            fill(canvas, w, pendingX, pendingY, pendingW, pendingH, 0);
        } else if (pendingDispose == 2 && saved != null) {
            System.arraycopy(saved, 0, canvas, 0, canvas.length);
        }
        // Saved before blending, so a later restore gives back the canvas without this frame.
        if (frame.dispose == 2) {
            saved = canvas.clone();
        }
        blend(frame, w, h);
        Bitmap bitmap = Bitmap.createBitmap(canvas.clone(), w, h, Bitmap.Config.ARGB_8888);
        frames.put(index, bitmap);
        // a first frame asking to restore the previous canvas restores the empty one
        pendingDispose = (index == 0 && frame.dispose == 2) ? 1 : frame.dispose;
        pendingX = frame.x;
        pendingY = frame.y;
        pendingW = frame.width;
        pendingH = frame.height;
        return bitmap;
    }

    public synchronized void release() {
        frames.clear();
        canvas = null;
        saved = null;
        pendingDispose = -1;
    }

    /**
     * Writes each frame pixel to the canvas at (frame.x + col, frame.y + row), skipping pixels
     * outside w by h; blend 0 replaces the canvas pixel, any other value composites over it.
     */
    private void blend(Frame frame, int w, int h) {
        for (int row = 0; row < frame.height; row++) {
            int cy = frame.y + row;
            if (cy < 0 || cy >= h) {
                continue;
            }
            for (int col = 0; col < frame.width; col++) {
                int cx = frame.x + col;
                if (cx < 0 || cx >= w) {
                    continue;
                }
                int src = frame.pixels[row * frame.width + col];
                int i = cy * w + cx;
                canvas[i] = frame.blend == 0 ? src : over(src, canvas[i]);
            }
        }
    }

    /**
     * Composites non-premultiplied ARGB src over dst in integers: out alpha is sa +
     * da*(255-sa)/255, and each colour is weighted by its alpha and divided by out alpha. For sa
     * 128 over an opaque dst, outA is 128 + 127 = 255 and red is (sr*128 + dr*127)/255.
     */
    private static int over(int src, int dst) {
        int sa = src >>> 24;
        // Fully opaque and fully transparent sources skip the arithmetic.
        if (sa == 255) {
            return src;
        }
        if (sa == 0) {
            return dst;
        }
        int da = dst >>> 24;
        int outA = sa + da * (255 - sa) / 255;
        if (outA == 0) {
            return 0;
        }
        int r = (((src >> 16) & 0xFF) * sa + ((dst >> 16) & 0xFF) * da * (255 - sa) / 255) / outA;
        int g = (((src >> 8) & 0xFF) * sa + ((dst >> 8) & 0xFF) * da * (255 - sa) / 255) / outA;
        int b = ((src & 0xFF) * sa + (dst & 0xFF) * da * (255 - sa) / 255) / outA;
        return (outA << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Fills a rectangle clipped to the canvas; the canvas height is its length divided by w.
     */
    private static void fill(int[] canvas, int w, int x, int y, int fw, int fh, int color) {
        int h = canvas.length / w;
        for (int row = Math.max(0, y); row < Math.min(h, y + fh); row++) {
            for (int col = Math.max(0, x); col < Math.min(w, x + fw); col++) {
                canvas[row * w + col] = color;
            }
        }
    }

    /**
     * Reads the stream to its end and closes it, also when reading throws.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** one frame's pixels (ARGB) and its place on the canvas */
    private static final class Frame {
        /**
         * width and height come from IHDR; x, y, dispose and blend come from fcTL and stay 0 when
         * there is none.
         */
        int width;
        int height;
        int x;
        int y;
        int dispose;
        int blend;
        int[] pixels;
    }

    /** decodes a (non-interlaced, 1 to 8 bit) PNG and its fcTL chunk, if any */
    private static Frame decode(byte[] png) throws IOException, FormatNotSupportException {
        // Checks bytes 1 to 3 of the signature for the letters P, N and G.
        if (png.length < 8 || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
            throw new FormatNotSupportException("not a PNG frame");
        }
        Frame frame = new Frame();
        // Used when no IHDR is met: 8-bit RGBA.
        int bitDepth = 8;
        int colorType = 6;
        byte[] palette = null;
        byte[] trns = null;
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        int pos = 8;
        // A chunk is a 4-byte big-endian length, a 4-byte type, the data and a 4-byte CRC, so at
        // least 12 bytes must remain; the CRC is skipped.
        while (pos + 12 <= png.length) {
            int length = readInt(png, pos);
            String type = new String(png, pos + 4, 4, "ISO-8859-1");
            int start = pos + 8;
            // A negative length (a value of 2^31 or more read as signed) or data running past the
            // end stops decoding.
            if (length < 0 || start + length > png.length) {
                throw new IOException("truncated chunk");
            }
            if ("IHDR".equals(type)) {
                frame.width = readInt(png, start);
                frame.height = readInt(png, start + 4);
                bitDepth = png[start + 8];
                colorType = png[start + 9];
                // IHDR byte 12 is the interlace method; only 0, none, is decoded.
                if (png[start + 12] != 0) {
                    throw new FormatNotSupportException("interlaced PNG");
                }
            } else if ("PLTE".equals(type)) {
                palette = new byte[length];
                System.arraycopy(png, start, palette, 0, length);
            } else if ("tRNS".equals(type)) {
                trns = new byte[length];
                System.arraycopy(png, start, trns, 0, length);
            } else if ("fcTL".equals(type) && length == 26) {
                frame.x = readInt(png, start + 12);
                frame.y = readInt(png, start + 16);
                frame.dispose = png[start + 24];
                frame.blend = png[start + 25];
            } else if ("IDAT".equals(type)) {
                // Pixel data may span several IDAT chunks, so they are joined into one zlib stream
                // before inflating.
                idat.write(png, start, length);
            } else if ("IEND".equals(type)) {
                break;
            }
            pos = start + length + 4;
        }
        if (bitDepth > 8) {
            throw new FormatNotSupportException("16-bit PNG");
        }
        int channels;
        switch (colorType) {
            case 0:
            case 3:
                channels = 1;
                break;
            case 2:
                channels = 3;
                break;
            case 4:
                channels = 2;
                break;
            case 6:
                channels = 4;
                break;
            default:
                throw new FormatNotSupportException("PNG color type " + colorType);
        }
        int bitsPerPixel = channels * bitDepth;
        // stride is one row's bytes, rounded up; bpp, the filter's left distance, is at least 1
        // byte. A 10-pixel palette row at 4 bits gives stride (40+7)/8 = 5 and bpp 1; RGBA at 8
        // bits gives stride 40 and bpp 4.
        int stride = (frame.width * bitsPerPixel + 7) / 8;
        int bpp = Math.max(1, bitsPerPixel / 8);
        // Each row is one filter-type byte followed by stride bytes, so exactly (stride + 1) *
        // height bytes are needed.
        byte[] raw = inflate(idat.toByteArray(), (stride + 1) * frame.height);
        // prev starts as zeros, standing for the row above the first; the two buffers swap after
        // each row instead of being copied.
        byte[] prev = new byte[stride];
        byte[] cur = new byte[stride];
        frame.pixels = new int[frame.width * frame.height];
        for (int row = 0; row < frame.height; row++) {
            int base = row * (stride + 1);
            int filter = raw[base];
            System.arraycopy(raw, base + 1, cur, 0, stride);
            unfilter(filter, cur, prev, bpp);
            for (int col = 0; col < frame.width; col++) {
                frame.pixels[row * frame.width + col] = argb(cur, col, colorType, bitDepth, palette, trns);
            }
            byte[] t = prev;
            prev = cur;
            cur = t;
        }
        return frame;
    }

    /**
     * Inflates until size bytes are out or the stream ends; no progress while input or a
     * dictionary is needed ends the loop, and any shortfall throws.
     */
    private static byte[] inflate(byte[] data, int size) throws IOException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data);
            byte[] out = new byte[size];
            int n = 0;
            while (n < size && !inflater.finished()) {
                int r = inflater.inflate(out, n, size - n);
                if (r == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                n += r;
            }
            if (n < size) {
                throw new IOException("image data too short");
            }
            return out;
        } catch (DataFormatException e) {
            throw new IOException("bad image data", e);
        } finally {
            inflater.end();
        }
    }

    /**
     * Reverses the PNG row filter in place, left to right, so cur[i - bpp] is already decoded: a
     * is the byte to the left, b the one above, c the one above-left, with a and c 0 in the first
     * bpp bytes. Paeth picks whichever of a, b, c is nearest a + b - c, preferring a, then b; the
     * byte cast keeps sums modulo 256.
     */
    private static void unfilter(int filter, byte[] cur, byte[] prev, int bpp) throws IOException {
        for (int i = 0; i < cur.length; i++) {
            int a = i >= bpp ? cur[i - bpp] & 0xFF : 0;
            int b = prev[i] & 0xFF;
            int c = i >= bpp ? prev[i - bpp] & 0xFF : 0;
            int x = cur[i] & 0xFF;
            switch (filter) {
                case 0:
                    break;
                case 1:
                    x += a;
                    break;
                case 2:
                    x += b;
                    break;
                case 3:
                    x += (a + b) >>> 1;
                    break;
                case 4:
                    int p = a + b - c;
                    int pa = Math.abs(p - a);
                    int pb = Math.abs(p - b);
                    int pc = Math.abs(p - c);
                    x += (pa <= pb && pa <= pc) ? a : (pb <= pc ? b : c);
                    break;
                default:
                    throw new IOException("bad filter " + filter);
            }
            cur[i] = (byte) x;
        }
    }

    /**
     * Reads the index-th sample of a row; below 8 bits, samples are packed from the high bit down.
     * At 2 bits, index 5 is bit 10: byte 1, shifted right by 8 - 2 - 2 = 4 and masked with 3.
     */
    private static int sample(byte[] row, int index, int bitDepth) {
        if (bitDepth == 8) {
            return row[index] & 0xFF;
        }
        int bit = index * bitDepth;
        int shift = 8 - bitDepth - (bit % 8);
        return ((row[bit / 8] & 0xFF) >> shift) & ((1 << bitDepth) - 1);
    }

    /**
     * Turns one pixel into ARGB by colour type: 0 grey, 3 palette, 2 RGB, 4 grey with alpha, and
     * the default RGBA, which only type 6 reaches.
     */
    private static int argb(byte[] row, int col, int colorType, int bitDepth, byte[] palette, byte[] trns) {
        switch (colorType) {
            case 0: {
                int v = sample(row, col, bitDepth);
                // Grey is transparent only when it equals the 16-bit tRNS value, and is then
                // spread to 0..255: a 4-bit 7 gives 7*255/15 = 119.
                int alpha = trns != null && trns.length >= 2 && v == (((trns[0] & 0xFF) << 8) | (trns[1] & 0xFF)) ? 0 : 255;
                int g = v * 255 / ((1 << bitDepth) - 1);
                return (alpha << 24) | (g << 16) | (g << 8) | g;
            }
            case 3: {
                int i = sample(row, col, bitDepth);
                // An index beyond the palette gives transparent black; an index past the tRNS
                // entries is opaque.
                if (palette == null || i * 3 + 2 >= palette.length) {
                    return 0;
                }
                int alpha = trns != null && i < trns.length ? trns[i] & 0xFF : 255;
                return (alpha << 24) | ((palette[i * 3] & 0xFF) << 16) | ((palette[i * 3 + 1] & 0xFF) << 8) | (palette[i * 3 + 2] & 0xFF);
            }
            case 2: {
                int r = row[col * 3] & 0xFF;
                int g = row[col * 3 + 1] & 0xFF;
                int b = row[col * 3 + 2] & 0xFF;
                int alpha = 255;
                // tRNS holds three 16-bit samples; at 8 bits only their low bytes (1, 3, 5) are
                // compared.
                if (trns != null && trns.length >= 6 && r == (trns[1] & 0xFF) && g == (trns[3] & 0xFF) && b == (trns[5] & 0xFF)) {
                    alpha = 0;
                }
                return (alpha << 24) | (r << 16) | (g << 8) | b;
            }
            case 4: {
                int g = row[col * 2] & 0xFF;
                int alpha = row[col * 2 + 1] & 0xFF;
                return (alpha << 24) | (g << 16) | (g << 8) | g;
            }
            default: {
                int r = row[col * 4] & 0xFF;
                int g = row[col * 4 + 1] & 0xFF;
                int b = row[col * 4 + 2] & 0xFF;
                int alpha = row[col * 4 + 3] & 0xFF;
                return (alpha << 24) | (r << 16) | (g << 8) | b;
            }
        }
    }

    /**
     * Big-endian 32-bit read; values of 2^31 and above come out negative.
     */
    private static int readInt(byte[] b, int pos) {
        return ((b[pos] & 0xFF) << 24) | ((b[pos + 1] & 0xFF) << 16) | ((b[pos + 2] & 0xFF) << 8) | (b[pos + 3] & 0xFF);
    }
}
