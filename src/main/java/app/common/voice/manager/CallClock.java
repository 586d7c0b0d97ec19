package app.common.voice.manager;

import android.widget.TextView;

import base.core.voice.manager.CallClockManager;

/**
 * The clock of the free-call screen: the same running clock as the paid-call screen's.
 */
public class CallClock {
    private static final CallClock INSTANCE = new CallClock();

    public static CallClock getInstance() {
        return INSTANCE;
    }

    private CallClock() {
    }

    public void bind(TextView clock, TextView tips) {
        CallClockManager.get().bindViews(clock, tips);
    }

    public void onClockClick() {
        CallClockManager.get().onClockClick();
    }
}
