package lib.core.media.image;

import com.evmebex.apng.apngimageview.ApngLoadingImageView;

import lib.apng.core.params.AnimParams;

/**
 * Plays an animated PNG (an asset name or a file, as SourceWrapper names it) on an
 * ApngLoadingImageView, looping: TrackEvent.getInstance().load(path); prepare(); into(view).
 */
public class TrackEvent {

    private String source;
    private AnimParams params;

    /** A new loader (each holds one source). */
    public static TrackEvent getInstance() {
        return new TrackEvent();
    }

    public TrackEvent load(String source) {
        this.source = source;
        this.params = null;
        return this;
    }

    /** Builds the play settings: loop for ever, fit the view. */
    public TrackEvent prepare() {
        params = new AnimParams(source, AnimParams.LOOP_INFINITE, 0);
        return this;
    }

    public void into(ApngLoadingImageView view) {
        if (view == null || source == null) {
            return;
        }
        if (params == null) {
            prepare();
        }
        view.start(params);
    }
}
