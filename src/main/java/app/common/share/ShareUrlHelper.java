package app.common.share;

import com.evmebex.android.lib.app.AppMaster;

/**
 * The links the app shares.
 */
public final class ShareUrlHelper {
    private static final ShareUrlHelper INSTANCE = new ShareUrlHelper();

    private ShareUrlHelper() {
    }

    public static ShareUrlHelper getInstance() {
        return INSTANCE;
    }

    /** The web link that opens a room (in the app when installed). */
    public String buildRoomLink(String roomId) {
        String base = AppMaster.getInstance().getOtherH5ServiceAddr();
        return (base == null ? "" : base) + "/h5/share/room.html?room_id=" + roomId;
    }
}
