/*
 * A seat view that keeps all of SeatView4Meet's behaviour and changes only the layout it inflates.
 * Each of the four constructors passes its arguments straight to the parent's matching constructor
 * and adds nothing.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;

/**
 * A lower guest seat of the meet-PK room (the seats that regroup into teams).
 */
public class SeatView4MeetPk extends SeatView4Meet {

    public SeatView4MeetPk(Context context) {
        super(context);
    }

    public SeatView4MeetPk(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MeetPk(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MeetPk(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        // With this as root and attachToRoot true, the meet-PK layout's views become children of
        // this seat itself rather than a separate tree handed back.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_meetpk, this, true);
    }
}
