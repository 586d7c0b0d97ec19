package app.core.chat.redpacket.manager.data;

import com.evmebex.android.redpacket.bean.v2.CreateRedPacketEntity;
import com.evmebex.android.redpacket.bean.v2.PrepareRedPacketEntity;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * The choices for sending a red packet in a room (/red_packet/prepare: balance, the packet kinds
 * with their specs and conditions), kept for the send pages while they show, and sending one (/red_packet/create).
 */
public final class RedPacketPrepareManager {
    private static final RedPacketPrepareManager INSTANCE = new RedPacketPrepareManager();

    private PrepareRedPacketEntity prepareEntity;

    public static RedPacketPrepareManager getInstance() {
        return INSTANCE;
    }

    public PrepareRedPacketEntity getPrepareEntity() {
        return prepareEntity;
    }

    public void setPrepareEntity(PrepareRedPacketEntity prepareEntity) {
        this.prepareEntity = prepareEntity;
    }

    public void requestPrepare(long roomId, ApiRequest<PrepareRedPacketEntity> request) {
        ApiClient.get(null, "/red_packet/prepare", ApiClient.params("room_id", roomId), PrepareRedPacketEntity.class, request);
    }

    public void createRedPacket(long roomId, int type, long specId, long conditionId, ApiRequest<CreateRedPacketEntity> request) {
        ApiClient.post(null, "/red_packet/create", ApiClient.params("room_id", roomId, "type", type, "spec_id", specId,
                "condition_id", conditionId), CreateRedPacketEntity.class, request);
    }
}
