/*
 * Relation-line overlay variant with six lines on seat slots 1 to 3 and 5 to 7, leaving slots 0
 * and 4 without a line. init binds seatLine1 to seatLine6 from its own layout and leaves seatLine0
 * null. attach lets the base attach store positions and put each line on the slot equal to its
 * number, then moves the lines to this variant's slots with getRelationPading added to x. findView
 * uses the same slot-to-line mapping, so the line shown for a seat is the one placed over it.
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

public class SeatsLayoutRelation4NewNorm extends SeatsLayoutRelation {

    public SeatsLayoutRelation4NewNorm(Context context) {
        super(context);
    }

    public SeatsLayoutRelation4NewNorm(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayoutRelation4NewNorm(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatsLayoutRelation4NewNorm(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getLayoutResId() {
        return R.layout.chatroom_widget_seats_layout_relation_4_new_norm;
    }


    /**
     * Replaces the base init when called from the base constructors; seatLine0 is never bound, so
     * the base class skips it.
     */
    @Override
    public void init() {

        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);

        offset = DensityUtil2.dp2px(80) + NotchScreenUtil.getNotchSizeHeight(getContext());

        seatLine1 = (RelationLineView) this.findViewById(R.id.seatLine1);
        seatLine2 = (RelationLineView) this.findViewById(R.id.seatLine2);
        seatLine3 = (RelationLineView) this.findViewById(R.id.seatLine3);

        seatLine4 = (RelationLineView) this.findViewById(R.id.seatLine4);
        seatLine5 = (RelationLineView) this.findViewById(R.id.seatLine5);
        seatLine6 = (RelationLineView) this.findViewById(R.id.seatLine6);

    }


    @Override
    public void attach(SeatClickListeners seatClickListeners) {
        if (seatClickListeners == null) {
            return;
        }
        // Must run before super.attach, which fills positions and would make this check return
        // true.
        if (isAttached()) {
            return;
        }
        // After this call seatLine4 to seatLine6 sit on slots 4 to 6; the blocks below move each
        // of them one slot on.
        super.attach(seatClickListeners);

        if (this.positions == null || this.positions.isEmpty()) {
            return;
        }


        // seatLine1 to seatLine3 keep the slots the base attach gave them, re-set with padding.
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

        // seatLine4 sits on slot 5, one past its number. With exactly five positions this block
        // does not run and seatLine4 stays on slot 4, where super.attach put it.
        if (seatLine4 != null && this.positions.size() > 5) {
            seatLine4.setX(this.positions.get(5)[0] + getRelationPading());
            seatLine4.setY(this.positions.get(5)[1] - offset);
        }
        if (seatLine5 != null && this.positions.size() > 6) {
            seatLine5.setX(this.positions.get(6)[0] + getRelationPading());
            seatLine5.setY(this.positions.get(6)[1] - offset);
        }
        // seatLine6 needs eight positions; e.g. with seven it stays on slot 6 from the base
        // placement.
        if (seatLine6 != null && this.positions.size() > 7) {
            seatLine6.setX(this.positions.get(7)[0] + getRelationPading());
            seatLine6.setY(this.positions.get(7)[1] - offset);
        }
    }

    /**
     * Mirrors attach: slots 5, 6 and 7 give seatLine4, seatLine5 and seatLine6, so a seat id at
     * index 6 of the seat list shows seatLine5. Slots 0, 4 and above 7 give null.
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
            case 5:
                seatLine = seatLine4;
                break;
            case 6:
                seatLine = seatLine5;
                break;
            case 7:
                seatLine = seatLine6;
                break;
        }

        return seatLine;
    }

    @Override
    public boolean isAttached() {
        return super.isAttached();
    }

}
