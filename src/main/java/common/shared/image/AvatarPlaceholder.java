package common.shared.image;

import app.common.image.ImageManager;

/** The drawable shown in place of a user's avatar until (or instead of) the photo. */
public final class AvatarPlaceholder {
    private static final AvatarPlaceholder INSTANCE = new AvatarPlaceholder();

    public static AvatarPlaceholder getInstance() {
        return INSTANCE;
    }

    public int getDefaultAvatar(String userId) {
        return ImageManager.getInstance().getDefaultAvatar(userId);
    }
}
