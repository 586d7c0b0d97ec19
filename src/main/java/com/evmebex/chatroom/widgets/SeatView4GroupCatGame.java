/*
 * Seat view for the bomb-cat game layout that restyles the base seat by seatStyle, which selects
 * one of three colour and drawable sets (1, 2 or 3). Each override applies the set for the current
 * style and leaves the view unchanged for any other value. The avatar mask also depends on the
 * player's game state, which is read from GameStateManager by user id, so the mask has to be
 * refreshed when that state changes as well as when the seat changes. The layout is inflated
 * directly into this view.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.game.bombcat.BombCatGamerState;

import core.common.game.cat.state.GameStateManager;

public class SeatView4GroupCatGame extends SeatView4BaseCatGame {
    public SeatView4GroupCatGame(Context context) {
        this(context, null);
    }

    public SeatView4GroupCatGame(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatView4GroupCatGame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        // With no XML attributes, nothing beyond the base initialisation is done.
        if(attrs == null){
            return;
        }
        Context context = getContext();
    }

    @Override
    public void bindData(int position, Seat seat) {
        super.bindData(position, seat);
    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
        // An empty seat shows its name in the seat style's colour, an occupied one in white
        boolean needNotifyTextView = (seat == null || seat.isNoUser());
        if (needNotifyTextView) {
            if (tvName == null) {
                return;
            }
            // A seatStyle outside 1–3 leaves the empty seat's name colour as it was.
            if (seatStyle == 1) {
                tvName.setTextColor(StringUtils.formatColorWithString("#14E291", Color.WHITE));
            } else if (seatStyle == 2) {
                tvName.setTextColor(StringUtils.formatColorWithString("#FFA80D", Color.WHITE));
            } else if (seatStyle == 3) {
                tvName.setTextColor(StringUtils.formatColorWithString("#2CA5FF", Color.WHITE));
            }
        } else {
            if(tvName != null){
                tvName.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public void ivPrepareSetUp() {
        if(mIvPrepareView == null){
            return;
        }
        // The style drawable is set before the base setup runs, so the base code sees the image
        // already chosen. Other styles keep the previous image.
        if (seatStyle == 1) {
            mIvPrepareView.setImageResource(R.drawable.bg_bomb_cat_green_prepare_selector);
        } else if (seatStyle == 2) {
            mIvPrepareView.setImageResource(R.drawable.bg_bomb_cat_yellow_prepare_selector);
        } else if (seatStyle == 3) {
            mIvPrepareView.setImageResource(R.drawable.bg_bomb_cat_blue_prepare_selector);
        }
        super.ivPrepareSetUp();
    }

    @Override
    public void setAvatarFrameMask(int position) {
        if(viewMask == null){
            return;
        }
        // Only an occupied seat shows the mask. An empty or missing seat hides it.
        boolean needSetVisibility = (seat != null && !seat.isNoUser());
        if (needSetVisibility) {
            viewMask.setVisibility(View.VISIBLE);
            // The user id is converted to a long for the lookup. An occupied seat is expected to
            // have a user, because getUser() is dereferenced here.
            BombCatGamerState state = GameStateManager.getInstance().getGamerState(ValueOf.toLong(seat.getUser().getId()));
            // Only NotReadyTo gets the neutral mask. Any other state, including a null result from
            // the lookup, falls through to the style mask. For example, a ready player in style 2
            // gets the style-2 mask.
            if(state == BombCatGamerState.NotReadyTo){
                viewMask.setBackgroundResource(R.drawable.chat_room_seat_bomb_cat_normal_mask);
            }else {
                if (seatStyle == 1) {
                    viewMask.setBackgroundResource(R.drawable.chat_room_seat_bomb_cat_green_mask);
                } else if (seatStyle == 2) {
                    viewMask.setBackgroundResource(R.drawable.chat_room_seat_bomb_cat_yellow_mask);
                } else if (seatStyle == 3) {
                    viewMask.setBackgroundResource(R.drawable.chat_room_seat_bomb_cat_blue_mask);
                }
            }
        } else {
            viewMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void civAvatarSetDefaultImageResource() {
        if(civAvatar == null){
            return;
        }
        // Placeholder avatar for an empty seat, chosen by style. Unknown styles leave the current
        // image.
        if (seatStyle == 1) {
            civAvatar.setImageResource(R.drawable.ic_seat_view_bomb_cat_empty_green_holder);
        } else if (seatStyle == 2) {
            civAvatar.setImageResource(R.drawable.ic_seat_view_bomb_cat_empty_yellow_holder);
        } else if (seatStyle == 3) {
            civAvatar.setImageResource(R.drawable.ic_seat_view_bomb_cat_empty_blue_holder);
        }
    }

    //////////////////////////////////////  Public method List  ////////////////////////////////////

    @Override
    public void inflateLayout() {
        // attachToRoot is true, so the inflated layout's views become children of this seat view.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_group_cat_game, SeatView4GroupCatGame.this, true);
    }

}
