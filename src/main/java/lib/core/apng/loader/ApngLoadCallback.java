package lib.core.apng.loader;

import lib.core.apng.decode.FrameDecoder;

/** Hears an APNG animation: started, ended, or could not be loaded. */
public abstract class ApngLoadCallback {
    public void onPlayStart(FrameDecoder frameSeqDecoder) {
    }

    public void onPlayEnd(FrameDecoder frameSeqDecoder) {
    }

    public void onLoadFailed(FrameDecoder frameSeqDecoder) {
    }
}
