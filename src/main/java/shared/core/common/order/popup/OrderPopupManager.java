package shared.core.common.order.popup;

import android.app.Activity;
import android.widget.PopupWindow;

import java.util.Map;
import java.util.WeakHashMap;

import com.evmebex.android.common.entity.OrderPushNewBean;
import com.evmebex.android.replay.view.OrderDispatchNewPushWindow;

/**
 * The popup of a new companion order pushed to a player (OrderDispatchNewPushWindow, one per
 * activity at a time); its timestamps and flags are shared with the order screens.
 */
public class OrderPopupManager {

    private static final OrderPopupManager INSTANCE = new OrderPopupManager();
    private static final Map<Activity, PopupWindow> SHOWING = new WeakHashMap<>();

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
        PopupWindow w = SHOWING.get(activity);
        return w != null && w.isShowing();
    }

    public synchronized void show(Activity activity, OrderPushNewBean bean) {
        if (bean == null || isShowing(activity)) {
            return;
        }
        OrderDispatchNewPushWindow window = new OrderDispatchNewPushWindow(activity);
        window.showPushWindow(bean);
        if (window.isShowing()) {
            SHOWING.put(activity, window);
            pushShowing = 1;
            pushActive = 1;
            lastShowTime = System.currentTimeMillis();
        }
    }

    public synchronized void clear() {
        for (PopupWindow w : SHOWING.values().toArray(new PopupWindow[0])) {
            if (w != null && w.isShowing()) {
                w.dismiss();
            }
        }
        SHOWING.clear();
        pushShowing = 0;
    }
}
