package app.core.permission;

/**
 * The answer to a runtime permission request: onPermissionGranted(all granted), or with the
 * permissions asked for, onPermission(permissions, all granted).
 */
public interface PermissionCallback {

    default void onPermissionGranted(boolean granted) {
    }

    default void onPermission(String[] permissions, boolean granted) {
        onPermissionGranted(granted);
    }
}
