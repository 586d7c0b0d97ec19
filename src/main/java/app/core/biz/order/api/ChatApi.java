package app.core.biz.order.api;

import com.evmebex.android.replay.bean.GodPlayPrice;
import com.evmebex.android.replay.bean.OrderDetailBean;
import com.evmebex.android.replay.entity.QuickMessageEntity;
import com.evmebex.android.voicecall.CallShowBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import app.core.biz.order.callback.ResultCallback;

/**
 * The private chat's requests to the app's server: the open orders with the other user, their
 * call-show setting, the quick replies and the other user's game prices.
 */
public final class ChatApi {
    private static ChatApi instance;

    public static synchronized ChatApi getInstance() {
        if (instance == null) {
            instance = new ChatApi();
        }
        return instance;
    }

    /** Drops the shared instance (the chat screen closed). */
    public static synchronized void setInstanceNull() {
        instance = null;
    }

    public void loadOrderDetails(Object owner, int userId, ApiRequest<List<OrderDetailBean>> request) {
        ApiClient.get(owner, "order/chat/details", ApiClient.params("user_id", userId),
                new TypeToken<List<OrderDetailBean>>() {}.getType(), request);
    }

    public void loadCallShow(Object owner, String userId, ApiRequest<CallShowBean> request) {
        ApiClient.get(owner, "voice/call/show", ApiClient.params("user_id", userId), CallShowBean.class, request);
    }

    public void loadQuickMessages(Object owner, ApiRequest<QuickMessageEntity> request) {
        ApiClient.get(owner, "im/quick/messages", ApiClient.params(), QuickMessageEntity.class, request);
    }

    /** The prices of the games the user (gid) plays, as of the given time (seconds, 0: now). */
    public void loadGodPrice(Object owner, int gid, long since, final ResultCallback<GodPlayPrice> callback) {
        ApiClient.get(owner, "order/god/price", ApiClient.params("god_id", gid, "time", since), GodPlayPrice.class,
                new ApiRequest<GodPlayPrice>(null, callback::onNext, callback::onError));
    }
}
