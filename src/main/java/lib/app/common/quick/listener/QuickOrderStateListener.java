package lib.app.common.quick.listener;

/**
 * Told when a quick order changes: QuickOrderState.STATE_ACTIVE (gods are grabbing it) or
 * QuickOrderState.STATE_ENDED.
 */
public interface QuickOrderStateListener {
    void onStateChange(int type);
}
