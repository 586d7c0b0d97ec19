/*
 * A host seat that inherits all of SeatView4MatchCompere's behaviour and swaps in its own layout.
 * The four constructors forward unchanged to the parent's constructors, so any set-up stays in the
 * parent.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;

/**
 * The host seat of the order-dispatch room, bound like the match host seat.
 */
public class SeatView4OrderCompere extends SeatView4MatchCompere {

    public SeatView4OrderCompere(Context context) {
        super(context);
    }

    public SeatView4OrderCompere(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4OrderCompere(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4OrderCompere(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        // attachToRoot true makes the order-host layout's views children of this seat itself, so
        // nothing else has to add them.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_order_compere, this, true);
    }
}
