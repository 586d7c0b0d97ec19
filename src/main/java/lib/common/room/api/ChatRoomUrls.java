package lib.common.room.api;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Addresses of the room's static resources on the server.
 */
public final class ChatRoomUrls {
    private ChatRoomUrls() {
    }

    /** The room resource package (effect pictures, seat frames). */
    public static String getResourceUrl() {
        String base = AppMaster.getInstance().getOtherH5ServiceAddr();
        if (base == null) {
            base = "";
        }
        return base + "/static/chatroom/resources.json";
    }
}
