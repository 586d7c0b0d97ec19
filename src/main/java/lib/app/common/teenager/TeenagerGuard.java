package lib.app.common.teenager;

import android.app.Activity;

import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.main.activity.MainActivity;

/**
 * When teenager mode turns on, the screens above the main screen close: the main screen stays with
 * its restricted tabs. shouldClose says whether other screens are open over it, close finishes them.
 */
public class TeenagerGuard {

    public static boolean shouldClose() {
        Activity top = AppManager.getAppManager().topActivity();
        return top != null && !(top instanceof MainActivity) && AppManager.getAppManager().getActivityCount() > 1;
    }

    public static void close(Activity main) {
        AppManager.getAppManager().finishAllActivitysExceptAssign(main.getClass());
    }

    /** The current screen is not the main screen (the only one open), so it has to go. */
    public static boolean shouldFinishCurrent() {
        Activity current = AppManager.getAppManager().currentActivity();
        return current != null && !(current instanceof MainActivity);
    }
}
