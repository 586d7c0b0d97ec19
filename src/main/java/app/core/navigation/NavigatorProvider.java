package app.core.navigation;

import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;

/**
 * The app's room navigator (the one registered with the service locator).
 */
public final class NavigatorProvider {
    private static final NavigatorProvider INSTANCE = new NavigatorProvider();

    public static NavigatorProvider getInstance() {
        return INSTANCE;
    }

    public ChatRoomNavigator getNavigator() {
        return AppManager2.getInstance().getNavigator();
    }
}
