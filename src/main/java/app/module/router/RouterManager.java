package app.module.router;

import android.content.Context;

import app.module.chatroom.launcher.ChatRoomLauncher;

/**
 * The app's routers: web pages and chat rooms.
 */
public final class RouterManager {
    private static final RouterManager INSTANCE = new RouterManager();
    private final WebRouter webRouter = new WebRouter();
    private final ChatRoomRouter chatRoomRouter = new ChatRoomRouter();

    /** Enters chat rooms. */
    public static final class ChatRoomRouter {
        /** Enters roomId; the two numbers are the seat to take and the entry mode (0: none). */
        public void enterRoom(Context context, long roomId, int seat, int mode, String fromWhere) {
            ChatRoomLauncher.enterRoom(context, roomId, fromWhere);
        }
    }

    private RouterManager() {
    }

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    public WebRouter getWebRouter() {
        return webRouter;
    }

    public ChatRoomRouter getChatRoomRouter() {
        return chatRoomRouter;
    }

    private final app.core.router.Navigator navigator = new app.core.router.Navigator();

    /** Opens pages by URL (web pages and app links). */
    public app.core.router.Navigator getNavigator() {
        return navigator;
    }
}
