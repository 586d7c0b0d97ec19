package shared.core.common.order.popup;

import android.app.Activity;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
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
    private static final Map<Activity, WeakReference<PopupWindow>> SHOWING = new WeakHashMap<>();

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
        WeakReference<PopupWindow> ref = SHOWING.get(activity);
        PopupWindow w = ref == null ? null : ref.get();
        return w != null && w.isShowing();
    }

    public synchronized void show(Activity activity, OrderPushNewBean bean) {
        if (bean == null || isShowing(activity)) {
            return;
        }
        OrderDispatchNewPushWindow window = new OrderDispatchNewPushWindow(activity);
        window.showPushWindow(bean);
        if (window.isShowing()) {
            SHOWING.put(activity, new WeakReference<PopupWindow>(window));
            pushShowing = 1;
            pushActive = 1;
            lastShowTime = System.currentTimeMillis();
        }
    }

    public synchronized void clear() {
        for (WeakReference<PopupWindow> ref : new ArrayList<>(SHOWING.values())) {
            PopupWindow w = ref == null ? null : ref.get();
            if (w != null && w.isShowing()) {
                w.dismiss();
            }
        }
        SHOWING.clear();
        pushShowing = 0;
    }
}
