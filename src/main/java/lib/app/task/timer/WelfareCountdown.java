package lib.app.task.timer;

import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.im.sdk.util.ServiceTimeManager;

/**
 * Counts down the running welfare task to its end time (seconds, server clock) and then sends
 * "limit_gift_float_timeover", which the main screen turns into AppInitManager.onTimeOver. A new
 * start replaces the running countdown; cancel drops it.
 */
public class WelfareCountdown {
    private static final WelfareCountdown INSTANCE = new WelfareCountdown();
    private final Runnable timeOver = () -> BroadcastCenter.getInstance().action("limit_gift_float_timeover").broadcast();

    public static WelfareCountdown getInstance() {
        return INSTANCE;
    }

    public void start(long endTimeSeconds) {
        cancel();
        long leftMillis = endTimeSeconds * 1000L - ServiceTimeManager.getServiceTime();
        UIHandler.get().postDelayed(timeOver, Math.max(0L, leftMillis));
    }

    public void cancel() {
        UIHandler.get().removeCallbacks(timeOver);
    }
}
