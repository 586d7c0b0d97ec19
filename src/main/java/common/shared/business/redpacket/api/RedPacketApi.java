/*
 * A single shared instance that posts position and relation_id to the global red packet open call.
 * The answer is parsed as GlobalRedPackageDetail and handed to the caller's ApiRequest.
 */
package common.shared.business.redpacket.api;

import com.evmebex.android.redpacket.bean.GlobalRedPackageDetail;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/** The global red packet: /red_package/global/open (position, relation_id) opens it for the user. */
public final class RedPacketApi {
    private static final RedPacketApi INSTANCE = new RedPacketApi();

    public static RedPacketApi getInstance() {
        return INSTANCE;
    }

    public void openGlobalRedPacket(Object owner, String position, String relationId, ApiRequest request) {
        // A null position or relationId is sent as an empty string, so both keys are always
        // present.
        ApiClient.post(owner, "/red_package/global/open",
                ApiClient.params("position", position == null ? "" : position, "relation_id", relationId == null ? "" : relationId),
                GlobalRedPackageDetail.class, request);
    }
}
