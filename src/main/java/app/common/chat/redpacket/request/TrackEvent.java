/*
 * Wraps the room red-packet endpoints of ApiClient behind one shared instance. Each method only
 * builds the path and parameters and passes the caller's ApiRequest through, so the caller handles
 * the parsed result and any error. owner ties a call to a lifecycle, and both list calls pass null
 * for it.
 */
package app.common.chat.redpacket.request;

import com.evmebex.android.redpacket.bean.RedPacketConfigBean;
import com.evmebex.android.redpacket.bean.RedPacketListItemBean;
import com.evmebex.android.redpacket.bean.RedPacketReceiveNetBean;
import com.evmebex.android.redpacket.bean.v2.RedPacketListEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The room red-packet calls to the app's server: the send limits, sending a packet, the room's
 * packets (all, or the rocket ones), the new-style packet list, and opening a room packet.
 */
public final class TrackEvent {
    private static final TrackEvent INSTANCE = new TrackEvent();

    public static TrackEvent getInstance() {
        return INSTANCE;
    }

    /**
     * The send limits need no parameters, just an empty parameter set.
     */
    public void getRedPacketConfig(Object owner, ApiRequest request) {
        ApiClient.get(owner, "/chatroom/red_package/config", ApiClient.params(), RedPacketConfigBean.class, request);
    }

    /** number parts sharing dogFood 狗粮, with the sender's words desc. */
    public void sendRedPacket(Object owner, int mold, long chatRoomId, long number, long dogFood, String desc,
                              String chatroomType, String chatroomName, int type, ApiRequest request) {
        // Null text fields are sent as empty strings, so room_type, room_name and desc are always
        // present. For example, desc null goes out as "".
        ApiClient.post(owner, "/chatroom/red_package/send", ApiClient.params("mold", mold, "room_id", chatRoomId,
                "number", number, "dog_food", dogFood, "desc", desc == null ? "" : desc,
                "room_type", chatroomType == null ? "" : chatroomType, "room_name", chatroomName == null ? "" : chatroomName,
                "type", type), Object.class, request);
    }

    /**
     * Here the packet id is an int, while the receivers query in RedPacketDetailsPresenterImpl
     * sends it as a String.
     */
    public void receiveRedPacket(Object owner, long chatRoomId, int mold, int redPackageId, String roomName, ApiRequest request) {
        ApiClient.post(owner, "/chatroom/red_package/receive", ApiClient.params("room_id", chatRoomId, "mold", mold,
                "red_package_id", redPackageId, "room_name", roomName == null ? "" : roomName),
                RedPacketReceiveNetBean.class, request);
    }

    public void requestRedPacketList(ApiRequest request, long chatRoomId) {
        // The new-style list uses its own path with only room_id, and its answer parses into
        // RedPacketListEntity.
        ApiClient.get(null, "/red_packet/list", ApiClient.params("room_id", chatRoomId), RedPacketListEntity.class, request);
    }

    public void requestRocketPacketList(int mold, long chatRoomId, ApiRequest request) {
        // type is fixed at 2, which RedPacketNavigator's comment names the rocket kind, so only
        // that room's rocket packets come back.
        ApiClient.get(null, "/chatroom/red_package/list", ApiClient.params("room_id", chatRoomId, "mold", mold, "type", 2),
                RedPacketListItemBean.class, request);
    }
}
