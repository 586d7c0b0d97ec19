package app.core.chatroom.card;

import android.app.Activity;

import com.evmebex.android.lib.utils.AppManager;

import app.core.service.AppManager2;
import app.core.service.ChatModule;

/**
 * Opens a user's card (profile summary) over the screen on top, from a room.
 */
public final class UserCardManager {
    private static final UserCardManager INSTANCE = new UserCardManager();

    public static UserCardManager getInstance() {
        return INSTANCE;
    }

    /** roomId: the room the card is opened from (the card's source) */
    public void showUserCard(String roomId, String userId) {
        Activity activity = AppManager.getAppManager().currentActivity();
        ChatModule chat = AppManager2.getInstance().getChatModule();
        if (activity != null && chat != null && userId != null) {
            chat.showUserCard(activity, userId, "room_" + roomId, false);
        }
    }
}
