package core.common.app.quick.listener;

/**
 * Told by QuickOrderManager when the quick order's state changes (enabled, matching, match state) and
 * when what it shows changes (the number of gods, the countdown).
 */
public interface QuickOrderListener {
    void onStateChange(int state);

    void onContentChange();
}
