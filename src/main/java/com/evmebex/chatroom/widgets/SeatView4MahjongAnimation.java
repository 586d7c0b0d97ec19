/*
 * Mahjong seat view that places its mute icon and avatar mask by seat position. Positions 1–3 use
 * the base ivVoiceFlag and one mask drawable; positions 4–6 use ivVoiceFlagLeft and another mask
 * drawable. bindData refreshes the mask and hides the name for empty seats, and updateSeatView
 * hides the whole view when no seat is bound. Positions outside 1–6 leave the flags and the mask
 * unchanged.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.chatroom.R;
import com.evmebex.role.PermissionTypeEnum;

import app.core.chatroom.manager.ChatRoomManager;

public class SeatView4MahjongAnimation extends SeatView {

    public ImageView ivVoiceFlagLeft;

    public SeatView4MahjongAnimation(Context context) {
        super(context);
    }

    public SeatView4MahjongAnimation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MahjongAnimation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MahjongAnimation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // findViewById returns null when the layout has no such id. In that case updateVoiceFlag
        // does nothing.
        ivVoiceFlagLeft = findViewById(R.id.ivVoiceFlagLeft);
    }

    @Override
    public void bindData(int position, Seat seat) {
        super.bindData(position, seat);
        if(seat == null){
            return;
        }
        // The mask is set from the position for empty seats too, because setAvatarFrameMask does
        // not check the seat.
        setAvatarFrameMask(position);
        if(seat.isNoUser()){
            tvName.setVisibility(View.GONE);
        }else {
            tvName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateSeatView() {
        // With no seat, the whole view is hidden instead of an empty seat being drawn.
        if (seat != null) {
            super.updateSeatView();
        }else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void updateVoiceFlag() {
        if (ivVoiceFlag == null || ivVoiceFlagLeft == null) {
            return;
        }
        // A missing seat or user counts as not muted.
        boolean isSoundOff = (seat != null && seat.getUser() != null) ? seat.getUser().isSoundOff() : false;
        if (isSoundOff) {
            // Without the MuteIcon permission the flags stay as they were, but the ripple is still
            // stopped for a muted user.
            if (ChatRoomManager.hasPermission(PermissionTypeEnum.MuteIcon)) {
                // Only one flag is visible at a time. For example, position 5 shows
                // ivVoiceFlagLeft and hides ivVoiceFlag. INVISIBLE keeps the hidden flag's layout
                // space.
                switch (position){
                    case 1:
                    case 2:
                    case 3:
                        {
                            ivVoiceFlagLeft.setVisibility(View.INVISIBLE);
                            ivVoiceFlag.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                    case 5:
                    case 6:
                        {
                            ivVoiceFlagLeft.setVisibility(View.VISIBLE);
                            ivVoiceFlag.setVisibility(View.INVISIBLE);
                        }
                        break;
                }

            }
            stopRipple();
        } else {
            // When the user is not muted, both flags are hidden whatever the position.
            ivVoiceFlag.setVisibility(View.INVISIBLE);
            ivVoiceFlagLeft.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updatePKLevel(Seat seat) {

    }

    @Override
    public void setAvatarFrameMask(int position){
        if(viewMask == null){
            return;
        }
        // Same position split as the voice flag. A position such as 0 or 7 keeps the previous
        // background.
        switch (position){
            case 1:
            case 2:
            case 3:{
                viewMask.setBackgroundResource(R.drawable.chat_room_seat_4_meet_girl_mask);
            }
            break;
            case 4:
            case 5:
            case 6:{
                viewMask.setBackgroundResource(R.drawable.chat_room_seat_4_meet_boy_mask);
            }
            break;
        }
    }

    /**
     * Empty override: the base default-avatar code is not run.
     */
    @Override
    public void civAvatarSetDefaultImageResource() {

    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void showVipCard(Seat data) {

    }

    @Override
    public void showVipCardLevel(Seat data) {

    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_mahjong_animation, SeatView4MahjongAnimation.this, true);
    }

}
