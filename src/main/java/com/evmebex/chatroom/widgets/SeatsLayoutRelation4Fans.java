/*
 * Relation-line overlay variant with its own layout in which only seatLine1 to seatLine3 are
 * bound; the other four lines stay null and every base-class loop passes over them. attach hands
 * the positions to the base attach, which stores them and places each line, then moves the three
 * lines onto slots 1 to 3 again with getRelationPading added to x. findView answers only for slots
 * 1 to 3, so seats at other indexes never show a line.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.relationship.RelationLineView;

import app.core.chatroom.seat.SeatClickListeners;
import app.base.common.utils.display.DensityUtil2;

public class SeatsLayoutRelation4Fans extends SeatsLayoutRelation {

    public SeatsLayoutRelation4Fans(Context context) {
        super(context);
    }

    public SeatsLayoutRelation4Fans(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayoutRelation4Fans(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatsLayoutRelation4Fans(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getLayoutResId() {
        return R.layout.chatroom_widget_seats_layout_relation_4_fans;
    }


    /**
     * Replaces the base init when the base constructors call init; seatLine0 and seatLine4 to
     * seatLine6 are never looked up.
     */
    @Override
    public void init() {

        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);

        offset = DensityUtil2.dp2px(80) + NotchScreenUtil.getNotchSizeHeight(getContext());

        seatLine1 = (RelationLineView) this.findViewById(R.id.seatLine1);
        seatLine2 = (RelationLineView) this.findViewById(R.id.seatLine2);
        seatLine3 = (RelationLineView) this.findViewById(R.id.seatLine3);

    }



    @Override
    public void attach(SeatClickListeners seatClickListeners) {
        if (seatClickListeners == null) {
            return;
        }
        // Checked here because super.attach fills positions, after which this test would always
        // pass.
        if (isAttached()) {
            return;
        }
        super.attach(seatClickListeners);

        if (this.positions == null || this.positions.isEmpty()) {
            return;
        }

        // Same slot as the base placement of seatLine1, re-set with the padding added.
        if (seatLine1 != null && this.positions.size() > 1) {
            seatLine1.setX(this.positions.get(1)[0] + getRelationPading());
            seatLine1.setY(this.positions.get(1)[1] - offset);

        }
        if (seatLine2 != null && this.positions.size() > 2) {
            seatLine2.setX(this.positions.get(2)[0] + getRelationPading());
            seatLine2.setY(this.positions.get(2)[1] - offset);
        }
        if (seatLine3 != null && this.positions.size() > 3) {
            seatLine3.setX(this.positions.get(3)[0] + getRelationPading());
            seatLine3.setY(this.positions.get(3)[1] - offset);
        }
    }

    /**
     * Any index other than 1, 2 or 3, including the -1 for an unknown seat id, returns null.
     */
    @Override
    public View findView(int position) {
        View seatLine = null;
        switch (position) {
            case 1:
                seatLine = seatLine1;
                break;
            case 2:
                seatLine = seatLine2;
                break;
            case 3:
                seatLine = seatLine3;
                break;
        }

        return seatLine;
    }

    @Override
    public boolean isAttached() {
        return super.isAttached();
    }

}
