package app.common.ui;

import app.common.image.ImageManager;

/**
 * The default avatar shown for a user while (or instead of) loading their picture.
 */
public final class TrackEvent {
    private static final TrackEvent INSTANCE = new TrackEvent();

    public static TrackEvent getInstance() {
        return INSTANCE;
    }

    public int getUserDefaultAvatarRes(String userId) {
        return ImageManager.getInstance().getDefaultAvatar(userId);
    }

    public int getDefaultAvatarRes(String userId) {
        return ImageManager.getInstance().getDefaultAvatar(userId);
    }
}
