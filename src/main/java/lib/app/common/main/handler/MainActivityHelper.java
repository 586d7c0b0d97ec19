package lib.app.common.main.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The main screen's helper: a handler on the main thread for the main screen's delayed work, which
 * keeps the screen only weakly (the screen clears it with removeCallbacksAndMessages(null) when it is
 * destroyed).
 */
public class MainActivityHelper extends Handler {
    private final WeakReference<Activity> activityRef;

    public MainActivityHelper(Activity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    /** The main screen, or null once it is gone or finishing. */
    public Activity getActivity() {
        Activity activity = activityRef.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }
}
