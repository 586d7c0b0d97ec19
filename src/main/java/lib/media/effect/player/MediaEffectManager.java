package lib.media.effect.player;

import java.io.File;

import app.core.resource.ResourceManager;
import app.shared.audio.SoundPlayer;

/**
 * Plays a downloaded full-screen game effect (by file name, from the resource folder); its sound
 * track is played, the picture needs the device's video decoder. A missing file is skipped.
 */
public final class MediaEffectManager {
    private static final MediaEffectManager INSTANCE = new MediaEffectManager();
    private String playing;

    private MediaEffectManager() {
    }

    public static MediaEffectManager getInstance() {
        return INSTANCE;
    }

    /** listener: told when the effect ended (may be null). */
    public void play(String name, int x, int y, Runnable listener) {
        String path = ResourceManager.getResourcePath(name);
        if (path.isEmpty() || !new File(path).isFile()) {
            if (listener != null) {
                listener.run();
            }
            return;
        }
        playing = name;
        SoundPlayer.getInstance().load(path).setLooping(false).play(new SoundPlayer.Callback() {
            @Override
            public void onComplete() {
                playing = null;
                if (listener != null) {
                    listener.run();
                }
            }
        });
    }

    public String getPlaying() {
        return playing;
    }
}
