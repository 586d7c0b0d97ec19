package core.app.main.im.handler;

import android.content.Intent;

import com.evmebex.android.common.entity.OrderPushNewBean;
import com.evmebex.android.events.replay.EventPlayPushCmd;
import com.evmebex.android.events.replay.InstantDataSyncEvent;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.im.sdk.bean.ContentMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Order pushes over IM (403): 9026 / 9092 (a dispatched order) and 9093 (an order grabbed) go to the
 * top screen's order popup ("ACTION_ORDER_SPEED" with the OrderPushNewBean); 6015 (an order is being
 * placed) shows the waiting dialog (EventPlayPushCmd); 6027 (an order's state changed now) goes to the
 * order lists (InstantDataSyncEvent).
 */
public class PushMessageHandler {

    public static boolean handle(ContentMessage message, String sonType) {
        if (message == null || sonType == null) return false;
        String content = message.getContent();
        switch (sonType) {
            case "9026":
            case "9092":
            case "9093": {
                if (content == null || content.isEmpty()) return false;
                OrderPushNewBean bean = GSON.create().data(content).getSync(OrderPushNewBean.class);
                if (bean == null) return false;
                bean.setMessageST(sonType);
                BroadcastCenter.getInstance()
                        .intent(new Intent().putExtra("orderPushBean", bean))
                        .action("ACTION_ORDER_SPEED")
                        .broadcast();
                return true;
            }
            case "6015":
                EventBus.getDefault().post(new EventPlayPushCmd(sonType, content));
                return true;
            case "6027": {
                if (content == null || content.isEmpty()) return false;
                try {
                    JSONObject o = new JSONObject(content);
                    EventBus.getDefault().post(new InstantDataSyncEvent(6027, o.optInt("status"), o.optString("order_id")));
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            default:
                return false;
        }
    }
}
