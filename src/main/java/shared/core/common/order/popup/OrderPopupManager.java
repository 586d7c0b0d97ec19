package shared.core.common.order.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import com.evmebex.android.common.entity.OrderPushNewBean;

/**
 * The popup of a new companion order pushed to a player (one per activity at a time); its
 * timestamps and flags are shared with the order screens.
 */
public class OrderPopupManager {

    private static final OrderPopupManager INSTANCE = new OrderPopupManager();
    private static final Map<Activity, Dialog> SHOWING = new WeakHashMap<>();

    /** When the last order popup was shown (ms). */
    public static long lastShowTime;
    /** 1 while order pushes are taken, 0 when paused. */
    public static int pushActive = 1;
    /** 1 while an order popup is on screen. */
    public static int pushShowing;

    public static OrderPopupManager getInstance() {
        return INSTANCE;
    }

    public static synchronized boolean isShowing(Activity activity) {
        Dialog d = SHOWING.get(activity);
        return d != null && d.isShowing();
    }

    public synchronized void show(Activity activity, OrderPushNewBean bean) {
        if (bean == null || isShowing(activity)) {
            return;
        }
        String text = (bean.getDesc() == null ? "" : bean.getDesc())
                + (bean.getPrice() == null ? "" : "  " + bean.getPrice() + (bean.getUnit() == null ? "" : bean.getUnit()));
        Dialog d = app.modules.main.order.play.PlayPushPopupManager.showPopup(activity, bean.getTitle(), text, () -> {
            synchronized (OrderPopupManager.class) {
                SHOWING.remove(activity);
                pushShowing = 0;
            }
        });
        if (d != null) {
            SHOWING.put(activity, d);
            pushShowing = 1;
            lastShowTime = System.currentTimeMillis();
        }
    }

    public synchronized void clear() {
        for (Dialog d : SHOWING.values().toArray(new Dialog[0])) {
            if (d != null && d.isShowing()) {
                d.dismiss();
            }
        }
        SHOWING.clear();
        pushShowing = 0;
    }
}
