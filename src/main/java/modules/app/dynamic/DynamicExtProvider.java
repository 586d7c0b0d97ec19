package modules.app.dynamic;

import app.common.share.ShareUrlHelper;

/** The link a shared room card carries (its scheme): the room's link. */
public final class DynamicExtProvider {
    private static final DynamicExtProvider INSTANCE = new DynamicExtProvider();

    public static DynamicExtProvider getInstance() {
        return INSTANCE;
    }

    public String getExt(String roomId) {
        return ShareUrlHelper.getInstance().buildRoomLink(roomId);
    }
}
