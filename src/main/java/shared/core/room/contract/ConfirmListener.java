package shared.core.room.contract;

/**
 * The answer to a room confirmation dialog.
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
