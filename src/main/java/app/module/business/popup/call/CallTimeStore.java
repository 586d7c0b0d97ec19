package app.module.business.popup.call;

import android.app.Activity;

import com.evmebex.android.replay.view.OrderCenterCallPushWindow;
import com.evmebex.android.voicecall.VoiceCallCMDBean;

/**
 * The voice-call grab popup (OrderCenterCallPushWindow) the screens share: one at a time, on the
 * screen that was on top when the call push came. lastPushTime is when the last one was shown,
 * lastCallTime when the last dispatched call started (both reset when they close); actCode is the
 * grab centre's tab the user went to last.
 */
public class CallTimeStore {
    public static long lastPushTime;
    public static long lastCallTime;

    private static final CallTimeStore INSTANCE = new CallTimeStore();
    private OrderCenterCallPushWindow window;
    private Activity host;
    private int actCode;

    public static CallTimeStore getInstance() {
        return INSTANCE;
    }

    /** Whether the popup is up on this screen. */
    public static boolean isShowing(Activity activity) {
        CallTimeStore store = INSTANCE;
        return store.window != null && store.window.isShowing() && store.host == activity;
    }

    public void show(Activity activity, VoiceCallCMDBean bean) {
        if (activity == null || activity.isFinishing() || bean == null) {
            return;
        }
        if (window == null || host != activity) {
            release();
            window = new OrderCenterCallPushWindow(activity);
            host = activity;
        }
        window.showCall(bean);
        lastPushTime = System.currentTimeMillis();
    }

    public void setActCode(int actCode) {
        this.actCode = actCode;
    }

    public int getActCode() {
        return actCode;
    }

    public void release() {
        if (window != null) {
            window.release();
        }
        window = null;
        host = null;
    }
}
