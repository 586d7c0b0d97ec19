package core.common.mp4.player;

import com.evmebex.android.epf.MP4View;

import j.u.e.v.AnimParamsConfig;

import core.common.media.error.Mp4Error;

/**
 * Plays one MP4 animation (source: a SourceWrapper uri) once in an MP4View and tells a
 * PlayerListener; a missing source or a failed load is reported as onMp4LoadFail.
 */
public class Mp4Player {

    private String source;

    public static Mp4Player get() {
        return new Mp4Player();
    }

    public void setPath(String source) {
        this.source = source;
    }

    public void play(MP4View view, final PlayerListener listener) {
        final String source = this.source;
        if (view == null || source == null || source.isEmpty()) {
            if (listener != null) {
                listener.onMp4LoadFail(new Mp4Error(-1, "could not play " + source));
            }
            return;
        }
        view.play(view.getContext(), 1, true, source, new lib.app.media.player.PlayerListener() {
            @Override
            public void onMp4AnimationStart() {
                if (listener != null) {
                    listener.onMp4AnimationStart();
                }
            }

            @Override
            public void onMp4AnimationEnd() {
                if (listener != null) {
                    listener.onMp4AnimationEnd();
                }
            }

            @Override
            public void onMp4LoadFail(AnimParamsConfig config) {
                if (listener != null) {
                    listener.onMp4LoadFail(new Mp4Error(-1, "could not play " + source));
                }
            }

            @Override
            public void onMp4NotifyOnLastFrame(int currentFrame, int lastFrame) {
                if (listener != null) {
                    listener.onMp4NotifyOnLastFrame(currentFrame, lastFrame);
                }
            }
        });
    }
}
