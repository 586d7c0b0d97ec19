package app.base.room.helper;

import app.core.chatroom.router.RnRouter;

/**
 * Opens a React Native scene of the topic room from its link.
 */
public final class RnNavigator {
    private static final RnNavigator INSTANCE = new RnNavigator();

    public static RnNavigator getInstance() {
        return INSTANCE;
    }

    public boolean openRnView(String url, String title) {
        return RnRouter.getInstance().openRn(url, title);
    }
}
