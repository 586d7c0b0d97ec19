package app.core.privacy;

/**
 * The user's answer to a permission explanation (the privacy tips before the system asks).
 */
public interface PermissionCallback {
    void onAccept();

    default void onReject() {
    }

    default void cancel() {
        onReject();
    }
}
