package shared.core.resource;

import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

/**
 * The app's stock pictures a screen shows while the real one loads: the placeholder avatar of a
 * user (the app's configured default avatar, else the bundled one).
 */
public final class TrackEvent {
    private static final TrackEvent INSTANCE = new TrackEvent();

    private TrackEvent() {
    }

    public static TrackEvent getInstance() {
        return INSTANCE;
    }

    /** The placeholder avatar for a user (the key is the user's id; all users share it). */
    public int getAvatarPlaceholder(String key) {
        return ImageLoader2.defaultAvatarRes != 0 ? ImageLoader2.defaultAvatarRes : R.drawable.default_avatar;
    }
}
