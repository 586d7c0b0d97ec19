/*
 * Seat view for a team layout that adds an exchange icon, a role badge and style-dependent name
 * colors to its base seat view. inflateLayout supplies the layout and the exchange icon.
 * updateSeatView runs the base update first and then decides which extra icons show for the
 * current user and the seated guest. setPosition colors the name by seatStyle once the base class
 * has handled the position.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.widgets.SeatView4BaseCatGame;

import app.core.user.UserSession;
import core.common.game.cat.state.GameStateManager;
import app.core.chatroom.manager.seat.UserInfoHolder;

public class GameModelTeamSeatView extends SeatView4BaseCatGame {

    /**
     * Exchange icon from the team layout; it is null if the layout lacks R.id.iv_exchange, which
     * the checks below allow.
     */
    private ImageView ivExchange;

    public GameModelTeamSeatView(Context context) {
        super(context);
    }

    public GameModelTeamSeatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameModelTeamSeatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.game_model_team_seat_view, this, true);
        ivExchange = findViewById(R.id.iv_exchange);
    }

    @Override
    public void ivPrepareSetUp() {
        // Returns before super.ivPrepareSetUp when there is no prepare view, so the base setup is
        // skipped too; otherwise the selector is set first and the base class then runs.
        if (mIvPrepareView == null){
            return;
        }
        mIvPrepareView.setImageResource(R.drawable.bg_bomb_cat_prepare_selector);
        super.ivPrepareSetUp();
    }


    @Override
    public void updateSeatView() {
        super.updateSeatView();
        if (ivExchange != null) {
            // The icon shows only to an owner or admin, and is hidden on the seat whose guest is
            // the current user, comparing the user id with the guest id as strings.
            if (GameStateManager.getInstance().isOwner(UserSession.getCurrentUid()) || GameStateManager.getInstance().isAdmin(UserSession.getCurrentUid())) {
                if (this.seat != null && UserSession.getUserId().equals(String.valueOf(this.seat.getGuest()))) {
                    ivExchange.setVisibility(View.GONE);
                } else {
                    ivExchange.setVisibility(View.VISIBLE);
                }
            } else {
                ivExchange.setVisibility(View.GONE);
            }
        }

        // Role comes from UserInfoHolder keyed by guest id: 2 shows the host icon, 3 the compere
        // icon, and any other value hides the badge. A null seat returns early and leaves the
        // badge as it was.
        if (ivRole != null) {
            if (seat == null) {
                return;
            }
            role = UserInfoHolder.getInstance().getRole(String.valueOf(seat.getGuest()));
            if (role == 2) {
                ivRole.setVisibility(VISIBLE);
                ivRole.setImageResource(R.drawable.icon_game_seat_host);
            } else if (role == 3) {
                ivRole.setVisibility(VISIBLE);
                ivRole.setImageResource(R.drawable.ic_new_person_compere);
            } else {
                ivRole.setVisibility(GONE);
            }

        }
    }

    @Override
    public void setPosition(int postion) {
        super.setPosition(postion);
        // An empty or unoccupied seat colors its name by seatStyle 1, 2 or 3, and any other style
        // keeps the current color; an occupied seat always gets white text.
        boolean flag = seat == null || seat.isNoUser();

        if (flag) {
            if (tvName != null) {
                if (seatStyle == 1) {
                    tvName.setTextColor(StringUtils.formatColorWithString("#14E291", Color.WHITE));
                } else if (seatStyle == 2) {
                    tvName.setTextColor(StringUtils.formatColorWithString("#FFA80D", Color.WHITE));
                } else if (seatStyle == 3) {
                    tvName.setTextColor(StringUtils.formatColorWithString("#2CA5FF", Color.WHITE));
                }
            }
        } else {
            if (tvName != null) {
                tvName.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public void setAvatarFrameMask(int seatStyle) {
        // Uses the same white circular mask whatever seatStyle is passed, and does nothing when
        // the mask view is missing.
        if (viewMask == null) {
            return;
        }
        viewMask.setVisibility(View.VISIBLE);
        viewMask.setBackgroundResource(R.drawable.ic_irregular_avatar_mask_circle_white);
    }

}
