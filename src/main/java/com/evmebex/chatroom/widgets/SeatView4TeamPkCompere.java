/*
 * Renders the host seat of the team PK layout: it swaps in its own layout on top of SeatView and
 * turns off the boss-countdown hook and the PK hot value with empty overrides.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;

public class SeatView4TeamPkCompere extends SeatView {
    public SeatView4TeamPkCompere(Context context) {
        super(context);
    }

    public SeatView4TeamPkCompere(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4TeamPkCompere(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4TeamPkCompere(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_teampk_compere, this, true);
    }

    /**
     * Left empty so the base boss-countdown update never runs when this seat changes.
     */
    @Override
    public void bossCountDownWhenSeatChanged() {

    }

    //更新麦位热度值
    @Override
    public void updateSeatHotNumber(String userid) {
        //房主位不需要PK热度值
    }
}
