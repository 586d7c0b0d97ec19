/*
 * Reads and writes room values through SPHelper, so they outlive the room and the process.
 */
package app.common.room.manager;

import com.evmebex.android.lib.mmkv.SPHelper;

/**
 * Values the room screens keep across rooms and app starts (tracking source, interest gift...).
 */
public final class ChatRoomPrefs {
    private static final ChatRoomPrefs INSTANCE = new ChatRoomPrefs();

    private ChatRoomPrefs() {
    }

    public static ChatRoomPrefs getInstance() {
        return INSTANCE;
    }

    public String getString(String key) {
        // A missing value comes back as an empty string, so callers need no null check.
        String v = SPHelper.readString(key);
        return v == null ? "" : v;
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return SPHelper.readInt(key, 0);
    }

    public void putString(String key, String value) {
        // Writes straight through; nothing is cached here.
        SPHelper.write(key, value);
    }

    public void putInt(String key, int value) {
        SPHelper.write(key, value);
    }
}
