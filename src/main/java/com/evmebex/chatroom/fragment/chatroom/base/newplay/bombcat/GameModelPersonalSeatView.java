/*
 * A game seat view with its own layout, an add-seat placeholder avatar and a prepare-state
 * selector. Each override treats a seat as occupied only when it is non-null and not isNoUser. An
 * empty seat hides the mask and the role icon and shows a blank name. An occupied seat shows the
 * mask, and it shows the host icon when GameHostManager reports the seat user's id as host.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.widgets.SeatView4BaseCatGame;

import app.core.chatroom.play.game.GameHostManager;

public class GameModelPersonalSeatView extends SeatView4BaseCatGame {
    public GameModelPersonalSeatView(Context context) {
        super(context);
    }

    public GameModelPersonalSeatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameModelPersonalSeatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void civAvatarSetDefaultImageResource() {
        if (this.civAvatar != null) {
            this.civAvatar.setImageResource(R.drawable.ic_seat_add);
        }
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_model_personal_seat_view, this, true);
    }

    @Override
    public void ivPrepareSetUp() {
        if (this.mIvPrepareView != null) {
            // The selector drawable is set before super's setup runs. When the view is missing,
            // neither step runs.
            this.mIvPrepareView.setImageResource(R.drawable.bg_bomb_cat_prepare_selector);
            super.ivPrepareSetUp();
        }
    }

    @Override
    public void setAvatarFrameMask(int count) {
        if (this.viewMask != null) {
            boolean hasUser = true;
            // The mask is shown, with the normal game mask background, only for occupied seats.
            if (this.seat == null || this.seat.isNoUser()) {
                hasUser = false;
            }
            if (hasUser) {
                this.viewMask.setVisibility(View.VISIBLE);
                this.viewMask.setBackgroundResource(R.drawable.chat_room_seat_bomb_cat_normal_mask);
                return;
            }
            this.viewMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPosition(int position) {
        boolean hasUser;
        if (this.seat == null || this.seat.isNoUser()) {
            hasUser = false;
        } else {
            hasUser = true;
        }
        if (hasUser) {
            super.setPosition(position);
        } else {
            // For an empty seat, super.setPosition is skipped and the name is cleared instead.
            this.tvName.setText("");
        }
    }

    @Override
    public void updateSeatView() {
        super.updateSeatView();
        if (this.ivRole != null) {
            // Short-circuit evaluation means the user id is read and checked as host only for
            // seats that are occupied.
            if (this.seat == null || this.seat.isNoUser() || !GameHostManager.getInstance().isHost(ValueOf.toLong(this.seat.getUser().getId()))) {
                this.ivRole.setVisibility(View.GONE);
                return;
            }
            this.ivRole.setVisibility(View.VISIBLE);
            this.ivRole.setImageResource(R.drawable.icon_game_seat_host);
        }
    }
}
