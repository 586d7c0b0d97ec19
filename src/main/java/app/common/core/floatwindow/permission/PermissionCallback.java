package app.common.core.floatwindow.permission;

/**
 * The answer to the overlay-permission request of the floating windows.
 */
public interface PermissionCallback {
    void onSuccess();

    void onFailure();
}
