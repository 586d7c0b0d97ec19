package shared.core.gift.mp4;

import app.core.media.error.Mp4LoadError;
import j.u.e.v.AnimParamsConfig;

/**
 * What an MP4 animation (MP4View) tells a screen while it plays, with the load failure as an
 * Mp4LoadError (what failed and why).
 */
public interface PlayerListener extends lib.app.media.player.PlayerListener {

    void onMp4LoadFail(Mp4LoadError error);

    @Override
    default void onMp4LoadFail(AnimParamsConfig config) {
        String source = config == null ? null : config.path;
        onMp4LoadFail(new Mp4LoadError(source, "could not play " + source));
    }

    @Override
    default void onMp4NotifyOnLastFrame(int currentFrame, int lastFrame) {
        UserState.onMp4NotifyOnLastFrame(this, currentFrame, lastFrame);
    }
}
