package app.common.media.player;

import com.evmebex.android.epf.MP4View;

import lib.app.media.player.PlayerListener;

/**
 * Plays an MP4 effect once in an {@link MP4View}:
 * {@code Mp4PlayerHelper.getInstance().setSource(SourceWrapper.assets("x.mp4")); helper.play(view, listener)}.
 * The source is taken by play; the listener (may be null) hears start, end and failure.
 */
public final class Mp4PlayerHelper {
    private static final Mp4PlayerHelper INSTANCE = new Mp4PlayerHelper();

    private String source;
    private boolean loop;

    private Mp4PlayerHelper() {
    }

    public static Mp4PlayerHelper getInstance() {
        return INSTANCE;
    }

    public Mp4PlayerHelper setSource(String source) {
        this.source = source;
        return this;
    }

    public Mp4PlayerHelper setLoop(boolean loop) {
        this.loop = loop;
        return this;
    }

    public String getSource() {
        return source;
    }

    public void play(MP4View view, PlayerListener listener) {
        String s = source;
        boolean l = loop;
        source = null;
        loop = false;
        if (view == null || s == null || s.isEmpty()) {
            return;
        }
        view.play(view.getContext(), l, true, s, listener);
    }
}
