package lib.app.common.teenager;

/**
 * A tab that changes what it shows when teenager mode is turned on (1) or off (0).
 */
public interface TeenagerModeAware {
    void onTeenagerModeChanged(int status);
}
