package app.core.room.tip.timer;

import androidx.fragment.app.Fragment;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.UIHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the "join the fan team" tip once a day per room, a while after the user came in, if the
 * room screen is still there.
 */
public final class FansTipScheduler {
    private static final FansTipScheduler INSTANCE = new FansTipScheduler();
    /** How long the user listens before the tip. */
    public static final long DELAY_MILLIS = 60_000L;

    private Runnable pending;

    public static FansTipScheduler getInstance() {
        return INSTANCE;
    }

    public void schedule(Fragment host, String roomKey, Runnable showTip) {
        cancel();
        String key = "fans_tip_" + roomKey;
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(SPHelper.readString(key, ""))) {
            return;
        }
        pending = () -> {
            pending = null;
            if (host.isAdded() && !host.isDetached()) {
                SPHelper.write(key, today);
                showTip.run();
            }
        };
        UIHandler.get().postDelayed(pending, DELAY_MILLIS);
    }

    public void cancel() {
        if (pending != null) {
            UIHandler.get().removeCallbacks(pending);
            pending = null;
        }
    }
}
