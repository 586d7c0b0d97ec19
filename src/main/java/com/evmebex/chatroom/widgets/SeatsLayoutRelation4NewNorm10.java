/*
 * Relation-line overlay variant whose seven lines sit on seat slots 0, 2 to 4 and 6 to 8, leaving
 * slots 1 and 5 without a line. init binds all seven lines from its own layout. attach relies on
 * the base attach to store positions and place line i on slot i, then moves seatLine1 to seatLine6
 * to this variant's slots and adds getRelationPading to each x. findView applies the same mapping,
 * so relation data for a seat at index 1 or 5 shows nothing.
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

public class SeatsLayoutRelation4NewNorm10 extends SeatsLayoutRelation {

    public SeatsLayoutRelation4NewNorm10(Context context) {
        super(context);
    }

    public SeatsLayoutRelation4NewNorm10(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayoutRelation4NewNorm10(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatsLayoutRelation4NewNorm10(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public int getLayoutResId() {
        return R.layout.chatroom_widget_seats_layout_relation_4_new_norm_10;
    }


    /**
     * Replaces the base init when called from the base constructors; all seven lines are bound,
     * but from this variant's layout.
     */
    @Override
    public void init() {

        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);

        offset = DensityUtil2.dp2px(80) + NotchScreenUtil.getNotchSizeHeight(getContext());

        seatLine0 = (RelationLineView) this.findViewById(R.id.seatLine0);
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
        // Tested before super.attach, since that call stores positions and would make isAttached
        // true.
        if (isAttached()) {
            return;
        }
        // After this call line i sits on slot i. Below, seatLine0 stays on slot 0, seatLine1 to
        // seatLine3 shift one slot and seatLine4 to seatLine6 shift two.
        super.attach(seatClickListeners);

        if (this.positions == null || this.positions.isEmpty()) {
            return;
        }

        // Same slot as the base placement, re-set with the padding added to x.
        if (seatLine0 != null && this.positions.size() > 0) {
            seatLine0.setX(this.positions.get(0)[0] + getRelationPading());
            seatLine0.setY(this.positions.get(0)[1] - offset);

        }
        // seatLine1 goes on slot 2. With exactly four positions seatLine2 moves to slot 3 while
        // seatLine3 keeps its base placement on slot 3, since position 4 is missing.
        if (seatLine1 != null && this.positions.size() > 2) {
            seatLine1.setX(this.positions.get(2)[0] + getRelationPading());
            seatLine1.setY(this.positions.get(2)[1] - offset);
        }
        if (seatLine2 != null && this.positions.size() > 3) {
            seatLine2.setX(this.positions.get(3)[0] + getRelationPading());
            seatLine2.setY(this.positions.get(3)[1] - offset);
        }
        if (seatLine3 != null && this.positions.size() > 4) {
            seatLine3.setX(this.positions.get(4)[0] + getRelationPading());
            seatLine3.setY(this.positions.get(4)[1] - offset);
        }
        // seatLine4 needs seven positions; with fewer it keeps its base placement on slot 4, if
        // there is one.
        if (seatLine4 != null && this.positions.size() > 6) {
            seatLine4.setX(this.positions.get(6)[0] + getRelationPading());
            seatLine4.setY(this.positions.get(6)[1] - offset);
        }
        if (seatLine5 != null && this.positions.size() > 7) {
            seatLine5.setX(this.positions.get(7)[0] + getRelationPading());
            seatLine5.setY(this.positions.get(7)[1] - offset);
        }
        if (seatLine6 != null && this.positions.size() > 8) {
            seatLine6.setX(this.positions.get(8)[0] + getRelationPading());
            seatLine6.setY(this.positions.get(8)[1] - offset);
        }
    }

    /**
     * Index from getIndexBySeatId maps to a line: 0 to seatLine0, 2 to 4 to seatLine1 to
     * seatLine3, and 6 to 8 to seatLine4 to seatLine6. Indexes 1, 5, -1 and anything above 8 give
     * null.
     */
    @Override
    public View findView(int position) {

        View seatLine = null;
        switch (position) {
            case 0:
                seatLine = seatLine0;
                break;
            case 2:
                seatLine = seatLine1;
                break;
            case 3:
                seatLine = seatLine2;
                break;
            case 4:
                seatLine = seatLine3;
                break;
            case 6:
                seatLine = seatLine4;
                break;
            case 7:
                seatLine = seatLine5;
                break;
            case 8:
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
