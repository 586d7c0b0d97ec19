/*
 * Draws connector lines over a seat grid in which seats 1, 2, 3, 5, 6 and 7 each have a line, and
 * seats 0 and 4 have none. init inflates the layout, works out a vertical offset and binds the six
 * line views. attach registers the listener through the parent class and then moves each line to
 * the position of its seat. attach depends on the views and the offset that init sets. findView
 * gives callers the same seat-to-line mapping that attach uses.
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

public class SeatsLayoutRelation4Order extends SeatsLayoutRelation {
    public SeatsLayoutRelation4Order(Context context) {
        super(context);
    }

    public SeatsLayoutRelation4Order(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayoutRelation4Order(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatsLayoutRelation4Order(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Maps a seat index to the relation line shown for that seat
    @Override
    public View findView(int seatLocation) {
        // Seat 0, seat 4 and any seat above 7 reach default and return null, so callers must
        // handle a seat with no line; for example, seat 5 returns seatLine4.
        switch (seatLocation) {
            case 1:
                return seatLine1;
            case 2:
                return seatLine2;
            case 3:
                return seatLine3;
            case 5:
                return seatLine4;
            case 6:
                return seatLine5;
            case 7:
                return seatLine6;
            default:
                break;
        }
        return null;
    }

    public int getLayoutResId() {
        return R.layout.chatroom_widget_seats_layout_relation_4_order;
    }

    @Override
    public void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        // The offset is 80 dp in pixels plus the notch height, and it is subtracted from each
        // seat's y in attach; for example, with 240 px and no notch, a seat at y 500 puts its line
        // at y 260.
        offset = DensityUtil2.dpToPx(80) + NotchScreenUtil.getNotchSizeHeight(getContext());
        // A missing id leaves the field null, and attach skips repositioning for each null line.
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
        // A null listener, or isAttached() already being true, returns before super.attach, so the
        // lines are not moved again.
        if (listener == null) return;
        if (isAttached()) return;
        super.attach(listener);
        // positions is checked only after super.attach has run; a null or empty list leaves every
        // line where the layout placed it.
        if (positions == null || positions.isEmpty()) return;
        if (seatLine1 != null && positions.size() > 1) {
            // Element [0] of a seat's entry is its x and element [1] is its y; the line moves
            // right by getRelationPading() and up by offset.
            seatLine1.setX(positions.get(1)[0] + getRelationPading());
            seatLine1.setY(positions.get(1)[1] - offset);
        }
        if (seatLine2 != null && positions.size() > 2) {
            seatLine2.setX(positions.get(2)[0] + getRelationPading());
            seatLine2.setY(positions.get(2)[1] - offset);
        }
        if (seatLine3 != null && positions.size() > 3) {
            seatLine3.setX(positions.get(3)[0] + getRelationPading());
            seatLine3.setY(positions.get(3)[1] - offset);
        }
        if (seatLine4 != null && positions.size() > 5) {
            seatLine4.setX(positions.get(5)[0] + getRelationPading());
            seatLine4.setY(positions.get(5)[1] - offset);
        }
        if (seatLine5 != null && positions.size() > 6) {
            seatLine5.setX(positions.get(6)[0] + getRelationPading());
            seatLine5.setY(positions.get(6)[1] - offset);
        }
        if (seatLine6 != null && positions.size() > 7) {
            seatLine6.setX(positions.get(7)[0] + getRelationPading());
            seatLine6.setY(positions.get(7)[1] - offset);
        }
    }
}
