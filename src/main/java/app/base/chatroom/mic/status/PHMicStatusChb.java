package app.base.chatroom.mic.status;

import app.core.track.EventTracker;

/**
 * Tracks the personal-hall "apply for the mic" prompt: each showing and each confirmation is sent
 * as an event with the prompt's action name.
 */
public final class PHMicStatusChb {
    private static final PHMicStatusChb INSTANCE = new PHMicStatusChb();

    private PHMicStatusChb() {
    }

    public static PHMicStatusChb getInstance() {
        return INSTANCE;
    }

    public void onDialogShown(String action) {
        new EventTracker("PHallMicDialogShow").put("action", action).track();
    }

    public void onDialogConfirmed(String action) {
        new EventTracker("PHallMicDialogConfirm").put("action", action).track();
    }
}
