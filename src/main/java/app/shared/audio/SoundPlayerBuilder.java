package app.shared.audio;

import android.content.Context;

/** Makes a {@link SoundPlayer} of its own (one sound at a time on it). */
public final class SoundPlayerBuilder {
    private SoundPlayerBuilder() {
    }

    public static SoundPlayer from(Context context) {
        return new SoundPlayer(context);
    }
}
