package apng.player.core.decoder;

import android.graphics.Bitmap;

import com.evmebex.apng.FormatNotSupportException;

import lib.apng.core.render.FrameCache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * Turns ApngParser frames into full canvas images (see FrameCache: blending, disposal, and the
 * frames of one file kept for the next pass).
 */
public class ApngFrameDecoder {
    private final FrameCache cache = new FrameCache();

    public void setBaseWidth(int width) {
        cache.setWidth(width);
    }

    public void setBaseHeight(int height) {
        cache.setHeight(height);
    }

    public void setApngFile(File file) {
        cache.setFile(file);
    }

    public Bitmap decodeFrame(int index, byte[] data) throws IOException, FormatNotSupportException {
        return cache.getFrame(index, new ByteArrayInputStream(data));
    }

    public void release() {
        cache.release();
    }
}
