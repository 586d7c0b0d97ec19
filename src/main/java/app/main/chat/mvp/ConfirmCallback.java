package app.main.chat.mvp;

/**
 * The answer to a room confirmation dialog.
 */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
