package modules.app.call.repository;

import com.evmebex.voice.entity.CallBean;

import app.common.voice.api.VoiceCallApi;
import app.core.base.net.ApiRequest;

/**
 * Starts a voice call with a user from outside the chat screens (a React Native page): the
 * server creates the call and answers its channel, token and callee (errcode 20003 when the
 * balance does not cover it).
 */
public final class OrderPlaceRepository {
    private static final OrderPlaceRepository INSTANCE = new OrderPlaceRepository();

    public static OrderPlaceRepository getInstance() {
        return INSTANCE;
    }

    /** Creates a normal call (type 0) to userId; from is where the user started it. */
    public void queryOrderStatus(Object owner, String userId, int from, ApiRequest<CallBean> request) {
        VoiceCallApi.getInstance().createCall(owner, userId, 0, request);
    }
}
