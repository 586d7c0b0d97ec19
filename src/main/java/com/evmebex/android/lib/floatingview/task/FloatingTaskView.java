package com.evmebex.android.lib.floatingview.task;

import com.evmebex.android.lib.floatingview.chatroom.FloatingView;

/**
 * Keeps the floating task window (the welfare-task entry) and carries it over to each screen, as FloatingView does for the minimised room.
 */
public class FloatingTaskView extends FloatingView {

    private static final FloatingTaskView INSTANCE = new FloatingTaskView();

    public static FloatingTaskView get() {
        return INSTANCE;
    }
}
