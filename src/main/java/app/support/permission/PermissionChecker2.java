/*
 * Checks, without prompting, whether a runtime permission is granted now; a null context or
 * permission gives false instead of reaching ContextCompat.
 */
package app.support.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Whether the app holds a runtime permission now (asks nothing). */
public final class PermissionChecker2 {
    private PermissionChecker2() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
