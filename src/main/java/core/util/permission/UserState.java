package core.util.permission;

import app.core.permission.PermissionCallback;

/**
 * Hands the outcome of a permission request to the callback's single-answer form: granted or not.
 */
public final class UserState {
    private UserState() {
    }

    public static void handlePermissionResult(PermissionCallback callback, String[] permissions, boolean granted) {
        if (callback != null) {
            callback.onPermissionGranted(granted);
        }
    }

    /** The same hand-over, as the RN pages call it. */
    public static void defaultOnPermission(PermissionCallback callback, String[] permissions, boolean granted) {
        handlePermissionResult(callback, permissions, granted);
    }
}
