/*
 * A seat view for an operation mode, with a selectable check icon and an overlay. Callers bind
 * through bindData(operation, position, seat), which stores the operation string before the normal
 * binding. That binding hides the turn value, VIP circle and voice flag, and for "xindongxuanze"
 * the check button too. xdxzChecked then shows or hides the selection icon and mask for the seat
 * and records the checked flag in a view tag, which isXDXZChecked reads back.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.chatroom.R;

import app.core.user.UserSession;
import app.common.image.loader.ImageLoader2;

public class SeatView4MatchOperate extends SeatView4Match {

    public ImageView xdxzCheck;
    public View mask;
    /**
     * Set by the three-argument bindData. The two-argument bindData switches on it, and a switch
     * on a null String throws NullPointerException, so it must be set first.
     */
    public String operation;

    public SeatView4MatchOperate(Context context) {
        super(context);
    }

    public SeatView4MatchOperate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MatchOperate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MatchOperate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_match_operate, this, true);
    }

    @Override
    public void init(AttributeSet attrs, int defStyle) {
        super.init(attrs, defStyle);
        xdxzCheck = findViewById(R.id.xdxzCheck);
        mask = findViewById(R.id.mask);
    }

    @Override
    public void bindData(int position, Seat seat) {
        super.bindData(position, seat);
        if (tvCongaiValueOfSeatView != null) {
            tvCongaiValueOfSeatView.setVisibility(View.GONE);
        }
        if (ivCongaiValueOfSeatView != null) {
            ivCongaiValueOfSeatView.setVisibility(View.GONE);
        }
        if (ivVipCircle != null) {
            if(ivVipCircle.getVisibility()!= View.GONE) {
                ivVipCircle.setVisibility(View.GONE);
            }
        }
        if(ivVoiceFlag!=null){
            if(ivVoiceFlag.getVisibility()!=View.GONE){
                ivVoiceFlag.setVisibility(View.GONE);
            }
        }
        switch (operation) {
            case "xindongxuanze":
                if(btnCheck!=null){
                    if(btnCheck.getVisibility()!= View.GONE){
                        btnCheck.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * btnCheck is hidden first. Visibility is only re-evaluated while xdxzCheck is not already
     * visible, so once shown it stays shown through later calls.
     */
    private void xdxzCheckShow() {
        if (btnCheck != null && btnCheck.getVisibility() != GONE) {
            btnCheck.setVisibility(GONE);
        }
        if (seat == null) {
            return;
        }
        if (xdxzCheck.getVisibility() != VISIBLE) {
            // 空座位和自己的座位不显示选择框
            if (seat.isNoUser() || (seat.getUser() != null && UserSession.isCurrentUser(seat.getUser().getId()))) {
                xdxzCheck.setVisibility(GONE);
                mask.setVisibility(GONE);
            } else {
                xdxzCheck.setVisibility(VISIBLE);
                mask.setVisibility(VISIBLE);
            }

        }

    }

    public void bindData(String operation, int position, Seat seat) {
        this.operation = operation;
        bindData(position, seat);
    }

    /**
     * Loads the checked or unchecked icon and stores the flag under seat_match_check_status only
     * when the icon is visible; on a hidden icon the tag keeps its earlier value.
     */
    public void xdxzChecked(boolean checked) {
        xdxzCheckShow();
        if (xdxzCheck.getVisibility() == VISIBLE) {
            ImageLoader2
                    .loadRes(checked ?
                            R.drawable.chatroom_icon_jy_xdxz_checked :
                            R.drawable.chatroom_icon_jy_xdxz_unchecked)
                    .into(xdxzCheck);
            xdxzCheck.setTag(R.id.seat_match_check_status, checked);
        }
    }

    /**
     * Returns false when the tag was never set; for example, after xdxzChecked(true) on another
     * user's seat it returns true.
     */
    public boolean isXDXZChecked() {
        return (xdxzCheck.getTag(R.id.seat_match_check_status) != null) && (boolean) xdxzCheck.getTag(R.id.seat_match_check_status);

    }

    /**
     * The parent's per-type mask is immediately replaced, so every seat type here ends with
     * chat_room_seat_norm_mask.
     */
    @Override
    public void setAvatarFrameMask(int type) {
        super.setAvatarFrameMask(type);
        if (viewMask == null) {
            return;
        }
        viewMask.setBackgroundResource(R.drawable.chat_room_seat_norm_mask);
    }
}
