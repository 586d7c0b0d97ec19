package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The bride's and the groom's seats of the wedding room, bound as the wedding room's compere seat.
 */
public class SeatView4MarryHost extends SeatView4MarryCompere {

    public SeatView4MarryHost(Context context) {
        super(context);
    }

    public SeatView4MarryHost(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MarryHost(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MarryHost(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
