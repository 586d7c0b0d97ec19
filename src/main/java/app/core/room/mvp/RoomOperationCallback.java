package app.core.room.mvp;

/**
 * The answer to a confirmation of a seat operation.
 */
public interface RoomOperationCallback {
    void onConfirm();

    void onCancel();
}
