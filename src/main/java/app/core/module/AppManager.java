package app.core.module;

import app.core.service.AppManager2;
import app.core.service.ChatModule;

/**
 * The app's modules as the room game views reach them: the chat module (registered with
 * AppManager2).
 */
public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /** The companion-play orders' controller (registered with AppManager2), or null. */
    public app.core.service.CallController getCallController() {
        return AppManager2.getInstance().getCallController();
    }

    public ChatModule getChatModule() {
        return AppManager2.getInstance().getChatModule();
    }
}
