package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The master-of-ceremonies seat of the wedding room: a room seat (avatar, name, role badge, speaking ripple) bound from the seat's data.
 */
public class SeatView4MarryCompere extends SeatView {

    public SeatView4MarryCompere(Context context) {
        super(context);
    }

    public SeatView4MarryCompere(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MarryCompere(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MarryCompere(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
