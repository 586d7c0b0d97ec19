/*
 * Mahjong seat view that keeps a selection flag on the Seat object and shows a selection mask only
 * for an occupied, selected seat. bindData clears the flag on every bind, setSeatSelected and
 * resetSeatSelected change it and redraw the mask, and isSeatSelected reads it back. The name is
 * hidden for empty seats and is drawn without rainbow colours. Several base features are
 * overridden with empty bodies.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.chatroom.R;
import com.evmebex.htextview.RainbowTextView;

public class SeatView4Mahjong extends SeatView{

    public SeatView4Mahjong(Context context) {
        super(context);
    }

    public SeatView4Mahjong(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4Mahjong(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4Mahjong(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
    }

    @Override
    public void bindData(int position, Seat seat) {
        super.bindData(position, seat);
        if(seat == null){
            return;
        }
        if(seat.isNoUser()){
            tvName.setVisibility(View.GONE);
        }else {
            tvName.setVisibility(View.VISIBLE);
        }
        // Any selection left on the Seat object is dropped on each bind. For example, a selected
        // seat rebound to this view starts unselected, with its mask hidden.
        seat.setSelected(false);
        // This view's setAvatarFrameMask ignores its argument, so the mask depends only on the
        // seat.
        setAvatarFrameMask(seat.getType());
    }

    @Override
    public void updateRainbowTextView(DecorateInfo decorateInfo, String name) {
        RainbowTextView tvName = this.tvName;
        if (tvName != null) {
            // The colour list is cleared and decorateInfo is ignored, so the name is always drawn
            // as plain animated text.
            tvName.setListColors(null);
            tvName.setAnimationText(name);
        }
    }

    @Override
    public void setPosition(int position) {
        // The base setPosition is not called. This only hides the name of an empty seat and never
        // shows it again; bindData does that.
        boolean needNotifyTextView = (seat == null || seat.isNoUser());
        if (needNotifyTextView) {
            if (tvName == null) {
                return;
            }
            tvName.setVisibility(GONE);
        }
    }

    @Override
    public void setAvatarFrameMask(int position) {
        if(viewMask == null){
            return;
        }
        // The mask appears only when all three conditions hold: the seat is present, occupied and
        // selected.
        boolean needSetVisibility = (seat != null && !seat.isNoUser() && seat.isSelected());
        if (!needSetVisibility) {
            viewMask.setVisibility(View.GONE);
        } else {
            viewMask.setVisibility(View.VISIBLE);
            viewMask.setBackgroundResource(R.drawable.chat_room_seat_4_mahjong_select_mask);
        }
    }

    public boolean isSeatSelected() {
        // An empty seat reports unselected even if its flag is set.
        if(seat == null || seat.isNoUser()){
            return false;
        }
        return seat.isSelected();
    }

    public void resetSeatSelected() {
        // The flag is cleared even for an empty seat. The 1 passed below has no effect, because
        // the mask ignores position.
        if(seat != null) {
            seat.setSelected(false);
        }
        setAvatarFrameMask(1);
    }

    public void setSeatSelected() {
        // Empty seats cannot be selected, so the mask never shows over an empty seat.
        if (seat == null || seat.isNoUser()) {
            return;
        }
        seat.setSelected(true);
        setAvatarFrameMask(1);
    }

    //////////////////////////////////////  Public method List  ////////////////////////////////////

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_mahjong, SeatView4Mahjong.this, true);
    }

    /**
     * Empty override: the base PK-level update is not run for this view.
     */
    @Override
    public void updatePKLevel(Seat seat) {

    }

    @Override
    public void updateVoiceFlag() {

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showVipCard(Seat data) {

    }

    @Override
    public void showVipCardLevel(Seat data) {

    }
}
