package app.core.chatroom.manager;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * The room-entry settings the room list wrote (category, recommended, recent spending), read when
 * the room's entry is tracked.
 */
public final class ChatRoomConfigHolder {
    private static final ChatRoomConfigHolder INSTANCE = new ChatRoomConfigHolder();

    public static ChatRoomConfigHolder getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        return SPHelper.readString(key, "");
    }

    public boolean getBoolean(String key) {
        return SPHelper.readBoolean(key, false);
    }
}
