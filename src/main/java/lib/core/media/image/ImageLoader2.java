package lib.core.media.image;

import app.common.image.ImageManager;
import app.common.image.loader.ImageRequest;

/** The app's image loads (see app.common.image.loader.ImageLoader2), plus a user's avatar by user id and avatar version. */
public class ImageLoader2 extends app.common.image.loader.ImageLoader2 {

    /** The avatar of userId at its avatar version (the URL changes with the version). */
    public static ImageRequest loadAvatar(String userId, String avatarVersion) {
        String url = ImageManager.getInstance().getAvatarUrl(userId, avatarVersion);
        return app.common.image.loader.ImageLoader2.loadAvatar(url, userId);
    }
}
