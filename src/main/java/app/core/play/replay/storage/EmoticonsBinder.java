package app.core.play.replay.storage;

import com.evmebex.android.replay.bean.order.IMOrderCenterMessage;
import com.evmebex.android.replay.entity.OrderCenterEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.core.user.storage.AppPrefs;

/**
 * The order center's messages as the order notifications keep them (the last message of each
 * order, NewPlayOrderUtils' SP_MAIN_CHAT_ORDER_CENTER_LAST_MESSAGE_MAP), read a page at a time.
 */
public final class EmoticonsBinder {
    public static final String KEY_MAP = "SP_MAIN_CHAT_ORDER_CENTER_LAST_MESSAGE_MAP";
    private static final EmoticonsBinder INSTANCE = new EmoticonsBinder();

    public static EmoticonsBinder getInstance() {
        return INSTANCE;
    }

    /** Page page (0 first) of size orders, in the order they were stored; empty past the end. */
    public List<OrderCenterEntity> queryOrders(int page, int size) {
        List<OrderCenterEntity> all = new ArrayList<>();
        String json = AppPrefs.getString(KEY_MAP);
        if (json != null && !json.isEmpty()) {
            try {
                Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
                if (map != null) {
                    for (Map.Entry<String, String> e : map.entrySet()) {
                        IMOrderCenterMessage msg = null;
                        try {
                            msg = new Gson().fromJson(e.getValue(), IMOrderCenterMessage.class);
                        } catch (Exception ignored) {
                            // not a message of the order center
                        }
                        OrderCenterEntity entity = new OrderCenterEntity();
                        entity.setOrderId(e.getKey());
                        entity.setContent(e.getValue());
                        if (msg != null) {
                            entity.setTitle(msg.getTitle());
                            entity.setType(msg.getRole());
                        }
                        all.add(entity);
                    }
                }
            } catch (Exception ignored) {
                // an unreadable map reads as empty
            }
        }
        int from = page * size;
        if (page < 0 || size <= 0 || from >= all.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
    }
}
