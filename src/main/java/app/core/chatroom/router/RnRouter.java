package app.core.chatroom.router;

import android.app.Activity;

import com.evmebex.android.lib.utils.AppManager;

import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;
import app.core.service.ChatModule;

/**
 * Opens a room's React Native scenes (a `…://enterRNView?result=…` link) and a room user's
 * private chat.
 */
public final class RnRouter {
    private static final RnRouter INSTANCE = new RnRouter();

    public static RnRouter getInstance() {
        return INSTANCE;
    }

    public boolean openRn(String uri, String title) {
        ChatRoomNavigator navigator = AppManager2.getInstance().getChatRoomNavigator();
        Activity top = AppManager.getAppManager().topActivity();
        return navigator != null && navigator.navigate(top, uri, title, null);
    }

    /** The private chat with uid, opened from the room (roomId). */
    public void openChat(String roomId, String uid, boolean fromRoom, boolean fromCard) {
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        Activity top = AppManager.getAppManager().topActivity();
        if (chatModule != null && top != null) {
            chatModule.openChat(top, uid, fromRoom ? "room:" + roomId : roomId, fromCard);
        }
    }
}
