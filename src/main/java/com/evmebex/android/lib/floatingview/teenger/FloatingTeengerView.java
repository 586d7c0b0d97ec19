package com.evmebex.android.lib.floatingview.teenger;

import com.evmebex.android.lib.floatingview.chatroom.FloatingView;

/**
 * Keeps the teen-mode reminder window and carries it over to each screen, as FloatingView does for the minimised room.
 */
public class FloatingTeengerView extends FloatingView {

    private static final FloatingTeengerView INSTANCE = new FloatingTeengerView();

    public static FloatingTeengerView get() {
        return INSTANCE;
    }
}
