package apng.player.core;

import com.evmebex.apng.FormatNotSupportException;

import lib.apng.core.ApngDecoder;
import lib.apng.core.ApngHeader;

import java.io.IOException;

/**
 * Reads an APNG file for ApngImageView: getAnimationInfo, then nextFrame in order; reset starts
 * the frames over.
 */
public class ApngParser {
    private final ApngDecoder decoder;
    private final ApngHeader header;

    public ApngParser(String path) throws IOException, FormatNotSupportException {
        decoder = new ApngDecoder(path);
        header = decoder.readHeader();
    }

    public ExpressionPagerAdapter getAnimationInfo() {
        return new ExpressionPagerAdapter(header.getFrameCount(), header.getPlayCount());
    }

    /** the next frame, or null after the last one */
    public ApngFrame nextFrame() throws IOException, FormatNotSupportException {
        lib.apng.core.ApngFrame frame = decoder.nextFrame();
        return frame == null ? null : new ApngFrame(frame);
    }

    public void reset() {
        decoder.rewind();
    }
}
