package lib.support.chat.room.callback;

/**
 * Told when the set of checked rows of a list in edit mode has changed.
 */
public interface SelectionCallback {

    void onSelectionChanged();
}
