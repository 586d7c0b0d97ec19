/*
 * Draws connector lines for a ten-seat singing hall arrangement in which seats 0, 2, 3, 4, 6, 7
 * and 8 each have a line, and seats 1, 5 and 9 have none. init inflates the layout, computes the
 * offset and binds seven line views, numbered 0 to 6. attach registers the listener through the
 * parent class and then places each line at its seat's entry in positions. The line numbers and
 * seat indices differ once seat 1 is passed, so findView and attach must change together whenever
 * the mapping changes.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.chatroom.R;

import app.core.chatroom.seat.SeatClickListeners;
import app.base.common.utils.display.DensityUtil2;

public class SeatsLayoutRelation4SingingHall10 extends SeatsLayoutRelation {
    public SeatsLayoutRelation4SingingHall10(Context context) {
        super(context);
    }

    public SeatsLayoutRelation4SingingHall10(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayoutRelation4SingingHall10(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatsLayoutRelation4SingingHall10(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Maps a seat index to the relation line shown for that seat
    @Override
    public View findView(int seatLocation) {
        // Seats 1 and 5, and any seat above 8, return null; for example, seat 6 returns seatLine4
        // and seat 1 returns nothing.
        switch (seatLocation) {
            case 0:
                return seatLine0;
            case 2:
                return seatLine1;
            case 3:
                return seatLine2;
            case 4:
                return seatLine3;
            case 6:
                return seatLine4;
            case 7:
                return seatLine5;
            case 8:
                return seatLine6;
            default:
                break;
        }
        return null;
    }

    public int getLayoutResId() {
        return R.layout.chatroom_widget_seats_layout_relation_4_singing_hall_10;
    }

    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        // The offset is 80 dp in pixels plus the notch height, and each line's y is raised by this
        // amount in attach.
        offset = DensityUtil2.dpToPx(80) + NotchScreenUtil.getNotchSizeHeight(getContext());
        // seatLine0 exists only in this layout variant; a null result from findViewById makes
        // attach skip that line.
        seatLine0 = findViewById(R.id.seatLine0);
        seatLine1 = findViewById(R.id.seatLine1);
        seatLine2 = findViewById(R.id.seatLine2);
        seatLine3 = findViewById(R.id.seatLine3);
        seatLine4 = findViewById(R.id.seatLine4);
        seatLine5 = findViewById(R.id.seatLine5);
        seatLine6 = findViewById(R.id.seatLine6);
    }

    @Override
    public boolean isAttached() {
        return super.isAttached();
    }

    @Override
    public void attach(SeatClickListeners listener) {
        // Returns before super.attach when there is no listener or when isAttached() already
        // reports true, so repeated calls leave the lines untouched.
        if (listener == null) return;
        if (isAttached()) return;
        super.attach(listener);
        // When the list is null or empty, every line stays where the layout put it.
        if (positions == null || positions.isEmpty()) return;
        // This size check is already met once the isEmpty test has passed; the checks that follow
        // each compare against the index being read.
        if (seatLine0 != null && positions.size() > 0) {
            seatLine0.setX(positions.get(0)[0] + getRelationPading());
            seatLine0.setY(positions.get(0)[1] - offset);
        }
        if (seatLine1 != null && positions.size() > 2) {
            // The line for seat 2 takes that seat's x plus getRelationPading() and its y minus
            // offset.
            seatLine1.setX(positions.get(2)[0] + getRelationPading());
            seatLine1.setY(positions.get(2)[1] - offset);
        }
        if (seatLine2 != null && positions.size() > 3) {
            seatLine2.setX(positions.get(3)[0] + getRelationPading());
            seatLine2.setY(positions.get(3)[1] - offset);
        }
        if (seatLine3 != null && positions.size() > 4) {
            seatLine3.setX(positions.get(4)[0] + getRelationPading());
            seatLine3.setY(positions.get(4)[1] - offset);
        }
        if (seatLine4 != null && positions.size() > 6) {
            seatLine4.setX(positions.get(6)[0] + getRelationPading());
            seatLine4.setY(positions.get(6)[1] - offset);
        }
        if (seatLine5 != null && positions.size() > 7) {
            seatLine5.setX(positions.get(7)[0] + getRelationPading());
            seatLine5.setY(positions.get(7)[1] - offset);
        }
        if (seatLine6 != null && positions.size() > 8) {
            seatLine6.setX(positions.get(8)[0] + getRelationPading());
            seatLine6.setY(positions.get(8)[1] - offset);
        }
    }
}
