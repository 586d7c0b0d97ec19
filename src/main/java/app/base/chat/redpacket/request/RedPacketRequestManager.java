/*
 * Posts the open request for a new-kind red packet through the shared ApiClient and reads the
 * answer as ReceiveRedPacketEntity; callers reach it through the single instance.
 */
package app.base.chat.redpacket.request;

import com.evmebex.android.redpacket.bean.v2.ReceiveRedPacketEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/** Opens a red packet of the new kind: /red_packet/receive (id). */
public final class RedPacketRequestManager {
    private static final RedPacketRequestManager INSTANCE = new RedPacketRequestManager();

    public static RedPacketRequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * The given request gets the parsed answer or the error; the packet id is the only parameter
     * sent.
     */
    public void receiveRedPacket(ApiRequest request, long redPacketId) {
        ApiClient.post(null, "/red_packet/receive", ApiClient.params("id", redPacketId), ReceiveRedPacketEntity.class, request);
    }
}
