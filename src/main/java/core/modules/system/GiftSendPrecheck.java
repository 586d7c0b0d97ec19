/*
 * Looks for a running process whose name equals the given package name, and answers false on any
 * missing input.
 */
package core.modules.system;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Whether the app (its process, by package name) is running now. */
public final class GiftSendPrecheck {

    private GiftSendPrecheck() {
    }

    public static boolean isAppRunning(Context context, String packageName) {
        if (context == null || packageName == null) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // processName must match exactly, so a process whose name adds a suffix to the package
        // name is not counted. A null process list also gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (packageName.equals(p.processName)) {
                return true;
            }
        }
        return false;
    }
}
