package app.core.room.listener;

/**
 * Hears that the fan information of the radio room changed (membership, privileges).
 */
public interface OnFansInfoListener {

    void onFansInfoChanged();
}
