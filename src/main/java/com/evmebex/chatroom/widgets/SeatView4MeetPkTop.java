/*
 * A seat view that reuses SeatView4Meet unchanged except for the layout it inflates. The four
 * constructors mirror the standard View constructor forms and forward each one to the parent
 * without extra work.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;

/**
 * One of the two upper guest seats of the meet-PK room, larger than the others.
 */
public class SeatView4MeetPkTop extends SeatView4Meet {

    public SeatView4MeetPkTop(Context context) {
        super(context);
    }

    public SeatView4MeetPkTop(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MeetPkTop(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MeetPkTop(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        // Inflating with attachToRoot true puts the top-seat layout's views directly inside this
        // view, so no separate root is returned or needs adding.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_meetpk_top, this, true);
    }
}
