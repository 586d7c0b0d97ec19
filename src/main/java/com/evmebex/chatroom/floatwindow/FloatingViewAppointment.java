package com.evmebex.chatroom.floatwindow;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The floating window of an appointment room (room type 8): the same avatar, return and close
 * controls as a normal room; a refresh redraws it from the current room.
 */
public class FloatingViewAppointment extends FloatingViewRoom {

    public FloatingViewAppointment(Context context) {
        super(context);
    }

    public FloatingViewAppointment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingViewAppointment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void refreshUI() {
        showSmallView();
    }
}
