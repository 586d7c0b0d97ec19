package lib.im.core.sdk.internal.util;

import imlib.client.sdk.internal.login.IMLoginStore;

/**
 * The IM client's cleanup when the service ends its session: the login state is forgotten.
 */
public final class ImageLoader2 {
    private ImageLoader2() {
    }

    public static void clear() {
        IMLoginStore.clear();
    }
}
