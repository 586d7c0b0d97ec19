package lib.apng.core;

import com.evmebex.apng.FormatNotSupportException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Reads an APNG (or a plain PNG, as one frame) file: readHeader gives the animation facts,
 * nextFrame the frames in order, rewind starts them over.
 * Each frame comes as a PNG of its own: the file's IHDR with the frame's size, PLTE and tRNS, the
 * frame's fcTL chunk, and its image data as IDAT chunks.
 */
public class ApngDecoder {

    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};

    private final String path;
    private ApngHeader header;
    private final List<ApngFrame> frames = new ArrayList<>();
    private int next;

    public ApngDecoder(String path) {
        this.path = path;
    }

    public ApngHeader readHeader() throws IOException, FormatNotSupportException {
        if (header == null) {
            parse(readFile(path));
        }
        next = 0;
        return header;
    }

    /** the next frame, or null after the last one */
    public ApngFrame nextFrame() throws IOException, FormatNotSupportException {
        readHeader0();
        if (next >= frames.size()) {
            return null;
        }
        return frames.get(next++);
    }

    public void rewind() {
        next = 0;
    }

    private void readHeader0() throws IOException, FormatNotSupportException {
        if (header == null) {
            readHeader();
        }
    }

    private static byte[] readFile(String path) throws IOException {
        File file = new File(path);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if (in.length() > Integer.MAX_VALUE) {
                throw new IOException("file too large: " + path);
            }
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            return bytes;
        }
    }

    private void parse(byte[] b) throws IOException, FormatNotSupportException {
        if (b.length < SIGNATURE.length + 12) {
            throw new FormatNotSupportException("not a PNG file");
        }
        for (int i = 0; i < SIGNATURE.length; i++) {
            if (b[i] != SIGNATURE[i]) {
                throw new FormatNotSupportException("not a PNG file");
            }
        }
        byte[] ihdr = null;
        byte[] plte = null;
        byte[] trns = null;
        int numFrames = -1;
        int numPlays = 0;
        byte[] fctl = null;
        ByteArrayOutputStream data = null;
        ByteArrayOutputStream defaultImage = new ByteArrayOutputStream();
        int pos = SIGNATURE.length;
        while (pos + 12 <= b.length) {
            int length = readInt(b, pos);
            if (length < 0 || pos + 12 + length > b.length) {
                throw new IOException("truncated chunk at " + pos);
            }
            String type = new String(b, pos + 4, 4, "ISO-8859-1");
            int start = pos + 8;
            switch (type) {
                case "IHDR":
                    ihdr = slice(b, start, length);
                    if (ihdr.length != 13) {
                        throw new IOException("bad IHDR");
                    }
                    if (ihdr[12] != 0) {
                        throw new FormatNotSupportException("interlaced PNG");
                    }
                    if (ihdr[8] == 16) {
                        throw new FormatNotSupportException("16-bit PNG");
                    }
                    break;
                case "PLTE":
                    plte = slice(b, start, length);
                    break;
                case "tRNS":
                    trns = slice(b, start, length);
                    break;
                case "acTL":
                    numFrames = readInt(b, start);
                    numPlays = readInt(b, start + 4);
                    break;
                case "fcTL":
                    if (fctl != null) {
                        addFrame(ihdr, plte, trns, fctl, data);
                    }
                    fctl = slice(b, start, length);
                    data = new ByteArrayOutputStream();
                    break;
                case "IDAT":
                    defaultImage.write(b, start, length);
                    if (data != null) {
                        data.write(b, start, length);
                    }
                    break;
                case "fdAT":
                    if (data != null) {
                        // the first four bytes are the sequence number
                        data.write(b, start + 4, length - 4);
                    }
                    break;
                default:
                    break;
            }
            pos = start + length + 4;
            if ("IEND".equals(type)) {
                break;
            }
        }
        if (ihdr == null) {
            throw new IOException("no IHDR");
        }
        if (fctl != null) {
            addFrame(ihdr, plte, trns, fctl, data);
        }
        int width = readInt(ihdr, 0);
        int height = readInt(ihdr, 4);
        if (numFrames < 0 || frames.isEmpty()) {
            // a plain PNG: one frame, the whole image, shown once
            frames.clear();
            frames.add(new ApngFrame(width, height, 0, 0, 0, 100, ApngFrame.DISPOSE_OP_NONE,
                    ApngFrame.BLEND_OP_SOURCE, png(ihdr, plte, trns, null, defaultImage.toByteArray())));
            numPlays = 1;
        }
        header = new ApngHeader(width, height, frames.size(), numPlays);
    }

    private void addFrame(byte[] ihdr, byte[] plte, byte[] trns, byte[] fctl, ByteArrayOutputStream data) throws IOException {
        if (ihdr == null || fctl.length != 26) {
            throw new IOException("bad fcTL");
        }
        int w = readInt(fctl, 4);
        int h = readInt(fctl, 8);
        int x = readInt(fctl, 12);
        int y = readInt(fctl, 16);
        int delayNum = ((fctl[20] & 0xFF) << 8) | (fctl[21] & 0xFF);
        int delayDen = ((fctl[22] & 0xFF) << 8) | (fctl[23] & 0xFF);
        byte[] frameIhdr = ihdr.clone();
        writeInt(frameIhdr, 0, w);
        writeInt(frameIhdr, 4, h);
        frames.add(new ApngFrame(w, h, x, y, delayNum, delayDen, fctl[24], fctl[25],
                png(frameIhdr, plte, trns, fctl, data.toByteArray())));
    }

    private static byte[] png(byte[] ihdr, byte[] plte, byte[] trns, byte[] fctl, byte[] idat) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(idat.length + 128);
        out.write(SIGNATURE);
        chunk(out, "IHDR", ihdr);
        if (plte != null) {
            chunk(out, "PLTE", plte);
        }
        if (trns != null) {
            chunk(out, "tRNS", trns);
        }
        if (fctl != null) {
            chunk(out, "fcTL", fctl);
        }
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        writeInt(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes("ISO-8859-1");
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        writeInt(c, 0, (int) crc.getValue());
        out.write(c);
    }

    static int readInt(byte[] b, int pos) {
        return ((b[pos] & 0xFF) << 24) | ((b[pos + 1] & 0xFF) << 16) | ((b[pos + 2] & 0xFF) << 8) | (b[pos + 3] & 0xFF);
    }

    private static void writeInt(byte[] b, int pos, int v) {
        b[pos] = (byte) (v >>> 24);
        b[pos + 1] = (byte) (v >>> 16);
        b[pos + 2] = (byte) (v >>> 8);
        b[pos + 3] = (byte) v;
    }

    private static byte[] slice(byte[] b, int start, int length) {
        byte[] out = new byte[length];
        System.arraycopy(b, start, out, 0, length);
        return out;
    }
}
