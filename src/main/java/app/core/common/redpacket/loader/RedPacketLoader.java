/*
 * One shared instance fetches a room's red-packet list; parsing and callbacks belong to the
 * caller's request.
 */
package app.core.common.redpacket.loader;

import com.evmebex.android.redpacket.bean.RedPacketListItemBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/** The room's red packets not opened yet: /chatroom/red_package/list (room_id, mold). */
public final class RedPacketLoader {
    private static final RedPacketLoader INSTANCE = new RedPacketLoader();

    public static RedPacketLoader instance() {
        return INSTANCE;
    }

    public void loadList(int mold, long chatRoomId, ApiRequest request) {
        // Passes null as the lifecycle provider; the answer is parsed as RedPacketListItemBean and
        // handed to request.
        ApiClient.get(null, "/chatroom/red_package/list", ApiClient.params("room_id", chatRoomId, "mold", mold),
                RedPacketListItemBean.class, request);
    }
}
