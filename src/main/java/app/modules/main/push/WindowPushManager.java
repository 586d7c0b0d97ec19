/*
 * Shows a window push over an activity, keeping at most one recorded popup per activity. show
 * skips null beans and activities whose recorded dialog is still up. It hands a Push1v1Bean to
 * V1v1PushWindow; for any other bean it opens a PlayPushPopupManager popup and records it in
 * SHOWING until the popup reports it closed. A tap opens the bean's scheme through the app
 * navigator.
 */
package app.modules.main.push;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.push.Push1v1Bean;
import com.evmebex.android.push.V1v1PushWindow;

import app.core.router.ChatRoomNavigator;
import app.core.service.AppManager2;

/**
 * Shows a window push over the current screen, one per activity at a time; a tap on its text
 * opens the push's link.
 */
public class WindowPushManager {

    private static final WindowPushManager INSTANCE = new WindowPushManager();
    /**
     * Weak keys, so a finished activity's entry goes away once the activity is collected.
     */
    private static final Map<Activity, Dialog> SHOWING = new WeakHashMap<>();

    public static WindowPushManager getInstance() {
        return INSTANCE;
    }

    public static synchronized boolean isShowing(Activity activity) {
        Dialog d = SHOWING.get(activity);
        return d != null && d.isShowing();
    }

    public synchronized void show(Activity activity, WindowPushBean bean) {
        if (bean == null || isShowing(activity)) {
            return;
        }
        // This window is not entered in SHOWING, so it does not count for isShowing.
        if (bean instanceof Push1v1Bean) {
            // a companion's 1v1 push (IM command 9225) has its own window
            new V1v1PushWindow(activity).show((Push1v1Bean) bean);
            return;
        }
        Dialog d = app.modules.main.order.play.PlayPushPopupManager.showPopup(activity, bean.getTitle(), bean.getContent(), () -> {
            // With an empty scheme or no navigator, the tap does nothing further.
            if (!StringUtils.isEmptyOrNullStr(bean.getScheme())) {
                ChatRoomNavigator nav = AppManager2.getInstance().getNavigator();
                if (nav != null) {
                    nav.openScheme(activity, bean.getScheme());
                }
            }
        }, () -> {
            synchronized (WindowPushManager.class) {
                SHOWING.remove(activity);
            }
        });
        // A null dialog leaves nothing recorded, so the next push for this activity is not
        // blocked.
        if (d != null) {
            SHOWING.put(activity, d);
        }
    }

}
