package core.lib.image;

import com.evmebex.chatroom.R;

/**
 * The app's default pictures by kind ("0": the avatar of a user without one).
 */
public final class DefaultImages {
    private static final DefaultImages INSTANCE = new DefaultImages();

    public static DefaultImages getInstance() {
        return INSTANCE;
    }

    public int getDefault(String kind) {
        if ("0".equals(kind)) {
            return R.drawable.crb_default_avatar;
        }
        return R.drawable.crb_default_image;
    }
}
