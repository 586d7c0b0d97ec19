package app.core.call.order.grab;

import com.evmebex.android.replay.bean.GrabcallBean;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;

/**
 * Grabbing a user's voice-call request ("/call/grab" with the call's channel): the answer is the
 * channel's session and token to join it.
 */
public class GrabCallRepository {
    private static final GrabCallRepository INSTANCE = new GrabCallRepository();

    public static GrabCallRepository getInstance() {
        return INSTANCE;
    }

    public void grabCall(Object owner, String channelId, ApiRequest<GrabcallBean> request) {
        ApiClient.post(owner, "/call/grab", ApiClient.params("channel_id", channelId), GrabcallBean.class, request);
    }
}
