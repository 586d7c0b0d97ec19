package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;

/**
 * A guest seat of the dating (meet) rooms: the room seat on the meet rooms' own seat layout.
 */
public class SeatView4Meet extends SeatView {

    public SeatView4Meet(Context context) {
        super(context);
    }

    public SeatView4Meet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4Meet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4Meet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_meet, this, true);
    }
}
