package app.core.image;

import app.common.image.ImageManager;

/**
 * The default avatar picture of a user (the placeholder shown until, or instead of, the user's
 * photo).
 */
public final class TrackEvent {
    private static final TrackEvent INSTANCE = new TrackEvent();

    public static TrackEvent getInstance() {
        return INSTANCE;
    }

    public int getDefaultAvatar(Object userId) {
        return ImageManager.getInstance().getDefaultAvatar(userId == null ? "" : String.valueOf(userId));
    }
}
