package app.main.room.mvp;

/**
 * The answer to a room confirmation dialog.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
