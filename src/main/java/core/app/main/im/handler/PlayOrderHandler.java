package core.app.main.im.handler;

import android.content.Context;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.im.sdk.bean.ContentMessage;

import org.json.JSONObject;

import app.base.play.order.im.presenter.PlayOrderPresenter;

/**
 * Companion-order commands of a private chat (403): 9501, an order between the user and another
 * user changed ({"order_id", "user_id": the other user}), reloads the order cards of that chat;
 * 9506, the order's result (finished), asks the open chat to let the buyer comment on it
 * ("ACTION_UPDATE_ORDER_COMPLETE" with "order_id").
 */
public class PlayOrderHandler {

    public static void handleOrder(Context context, ContentMessage message, String sonType) {
        if (message == null) return;
        long userId = message.getSenderId();
        String content = message.getContent();
        if (content != null && !content.isEmpty()) {
            try {
                long u = new JSONObject(content).optLong("user_id");
                if (u != 0) userId = u;
            } catch (Exception ignored) {
            }
        }
        PlayOrderPresenter.onOrderChanged(userId);
    }

    public static void handleOrderResult(Context context, ContentMessage message, String sonType) {
        if (message == null) return;
        String orderId = "";
        String content = message.getContent();
        if (content != null && !content.isEmpty()) {
            try {
                orderId = new JSONObject(content).optString("order_id");
            } catch (Exception ignored) {
            }
        }
        PlayOrderPresenter.onOrderChanged(message.getSenderId());
        BroadcastCenter.getInstance().action("ACTION_UPDATE_ORDER_COMPLETE").put("order_id", orderId).broadcast();
    }
}
