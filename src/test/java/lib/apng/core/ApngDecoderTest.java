/*
 * Decodes a three-frame APNG from the test resources, checks the header's frame count, play count
 * and width and each frame's delay, then hands every frame's image stream to a FrameCache and
 * samples pixels of the canvas it builds for each index. Two more cases check that a file starting
 * with GIF bytes is refused with FormatNotSupportException and that the same APNG with its
 * animation-control chunk cut out reads as one frame.
 */
package lib.apng.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.evmebex.apng.FormatNotSupportException;

import lib.apng.core.render.FrameCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URISyntaxException;

/**
 * The APNG decoder: frames, delays and play count as written in the file, and the canvas built by
 * blending (source, over) and disposing (background) frame after frame.
 */
@RunWith(RobolectricTestRunner.class)
public class ApngDecoderTest {

    /**
     * Opaque colours as ARGB ints, the form Bitmap.getPixel returns.
     */
    private static final int RED = 0xFFFF0000;
    private static final int GREEN = 0xFF00FF00;

    static String apngPath() throws URISyntaxException {
        return new File(ApngDecoderTest.class.getResource("/apng/three_frames.png").toURI()).getAbsolutePath();
    }

    @Test
    public void readsFramesDelaysAndComposesTheCanvas() throws Exception {
        ApngDecoder decoder = new ApngDecoder(apngPath());
        ApngHeader header = decoder.readHeader();
        assertEquals(3, header.getFrameCount());
        assertEquals(2, header.getPlayCount());
        assertEquals(4, header.getWidth());

        // The cache gets the 4 by 4 size and the source file before any frame is asked of it.
        FrameCache cache = new FrameCache();
        cache.setWidth(4);
        cache.setHeight(4);
        cache.setFile(new File(apngPath()));
        Bitmap[] canvases = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            ApngFrame frame = decoder.nextFrame();
            // A delay is the fraction num/den of a second, so 1/100 gives 10 ms per frame.
            assertEquals(1, frame.getDelayNum());
            assertEquals(100, frame.getDelayDen());
            canvases[i] = cache.getFrame(i, frame.getImageStream());
        }
        // Past the last frame the decoder answers null rather than throwing.
        assertNull(decoder.nextFrame());

        assertEquals(RED, canvases[0].getPixel(1, 1));
        // frame 1 puts green (source) at 1..2
        assertEquals(GREEN, canvases[1].getPixel(1, 1));
        assertEquals(RED, canvases[1].getPixel(0, 0));
        // frame 1 disposes to background: (1,1) is cleared; frame 2 lays half blue over (2,2)..(3,3)
        assertEquals(0, canvases[2].getPixel(1, 1));
        assertEquals(RED, canvases[2].getPixel(0, 0));
        int over = canvases[2].getPixel(3, 3);
        // over >>> 24 reads the alpha byte unsigned; green must be 0 while red and blue both
        // exceed 100, so the half-transparent blue was mixed over the red below it instead of
        // replacing it.
        assertEquals(255, over >>> 24);
        assertEquals(0, (over >> 8) & 0xFF);
        assertEquals(true, ((over >> 16) & 0xFF) > 100 && (over & 0xFF) > 100);
        int overCleared = canvases[2].getPixel(2, 2);
        // Frame 1's green covered (1,1)..(2,2) and was disposed to background, so (2,2) is
        // transparent under frame 2 and the over blend keeps blue's own alpha, 128.
        assertEquals(128, overCleared >>> 24);

        // After rewind the next frame is the first one again, which spans the full width of 4.
        decoder.rewind();
        assertEquals(4, decoder.nextFrame().getWidth());
    }

    @Test
    public void rejectsAFileThatIsNotAPng() throws Exception {
        File notPng = File.createTempFile("not", ".png");
        try (FileOutputStream out = new FileOutputStream(notPng)) {
            // These bytes open with a GIF signature instead of PNG's, so readHeader has to refuse
            // the file.
            out.write("GIF89a not a png at all".getBytes("UTF-8"));
        }
        try {
            new ApngDecoder(notPng.getAbsolutePath()).readHeader();
            // Reached only when readHeader threw nothing.
            fail();
        } catch (FormatNotSupportException expected) {
        }
    }

    @Test
    public void readsAPlainPngAsOneFrame() throws Exception {
        File png = File.createTempFile("plain", ".png");
        try (InputStream in = ApngDecoderTest.class.getResourceAsStream("/apng/three_frames.png");
             FileOutputStream out = new FileOutputStream(png)) {
            // One read into 4096 bytes, relying on the resource being smaller and coming in a
            // single read; n is the count actually read.
            byte[] all = new byte[4096];
            int n = in.read(all);
            // drop the acTL chunk (bytes 33..52): what is left is a plain PNG plus ignored chunks
            out.write(all, 0, 33);
            // The 8-byte signature plus the 25-byte IHDR (4 length, 4 type, 13 data, 4 CRC) make
            // the 33 bytes kept; acTL is 12 bytes of framing plus 8 of data, so 20 are skipped.
            out.write(all, 33 + 20, n - 33 - 20);
        }
        ApngDecoder decoder = new ApngDecoder(png.getAbsolutePath());
        assertEquals(1, decoder.readHeader().getFrameCount());
        FrameCache cache = new FrameCache();
        // With no acTL the header reports one frame, and a cache given no size or file still
        // renders it, red at (3,3).
        assertEquals(RED, cache.getFrame(0, decoder.nextFrame().getImageStream()).getPixel(3, 3));
    }
}
