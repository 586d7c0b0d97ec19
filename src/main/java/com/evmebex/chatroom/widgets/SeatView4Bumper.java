/*
 * Seat view for the bumper game, with its own layout holding a text game status badge.
 * updateSeatView replaces the base update: occupied seats show the avatar and the nickname, or a
 * fallback string. Empty seats show the default start image and a blank name. The voice flag and
 * the ripple are no-ops, and the CP and VIP circle views are hidden. The status badge follows the
 * seat's numeric game status.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;

public class SeatView4Bumper extends SeatView {
    /**
     * Looked up right after inflation; null when the layout lacks it, in which case
     * updateGameStatus does nothing.
     */
    private TextView tvGameStatus;

    public SeatView4Bumper(Context context) {
        this(context, null);
    }

    public SeatView4Bumper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatView4Bumper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPosition(int position) {

        // Empty seats clear the name and skip the base position handling entirely.
        if ((seat == null || seat.isNoUser())) {// 没人
            tvName.setText("");
            return;
        }
        super.setPosition(position);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_bumper, this, true);
        tvGameStatus = (TextView) findViewById(R.id.tvGameStatus);
    }

    @Override
    public void updateVoiceFlag() {
    }

    @Override
    public void updateSeatView() {
        if (civAvatar != null) {
            civAvatar.setBackgroundResource(R.drawable.trans_1px);
        }
        if(viewMask!=null){
            viewMask.setVisibility(View.VISIBLE);
        }
        // The whole view is forced visible on every update, whatever state it was in.
        setVisibility(View.VISIBLE);
        stopRipple();
        if (seat != null && !seat.isNoUser()) {
            civAvatarSetImageResource(seat);
            // An empty nickname falls back to the R.string.a_0127 text.
            if (StringUtils.isEmpty(seat.getUser().getNickName())) {
                if (tvName != null) {
                    tvName.setText(getContext().getString(R.string.a_0127));
                }
            } else {
                if (tvName != null) {
                    tvName.setText(seat.getUser().getNickName());
                }
            }
        } else {
            civAvatarSetDefaultImageResource();
            if (tvName != null) {
                tvName.setText("");
            }
        }
        updateGameStatus(seat);
    }

    @Override
    public synchronized void rippleAnim() {

    }

    @Override
    public synchronized void stopRipple() {

    }

    @Override
    public void civAvatarSetDefaultImageResource() {
        if (civAvatar != null) {
            civAvatar.setImageResource(R.drawable.chatroom_undercover_location_start_normal);
        }
    }

    private void updateGameStatus(Seat seat) {
        if (tvGameStatus == null) {
            return;
        }
        ChatRoomUserEntity user = seat != null ? seat.getUser() : null;
        if (user == null) {
            tvGameStatus.setVisibility(View.GONE);
            return;
        }
        // Codes 10, 11 and 12 select the readying, readyed and playing backgrounds; any other
        // code, e.g. 0, hides the badge.
        if (seat.getGameStatus() == 10) {
            tvGameStatus.setVisibility(View.VISIBLE);
            tvGameStatus.setBackgroundResource(R.drawable.sud_game_status_readying);
        } else if (seat.getGameStatus() == 11) {
            tvGameStatus.setVisibility(View.VISIBLE);
            tvGameStatus.setBackgroundResource(R.drawable.sud_game_status_readyed);
        } else if (seat.getGameStatus() == 12) {
            tvGameStatus.setVisibility(View.VISIBLE);
            tvGameStatus.setBackgroundResource(R.drawable.sud_game_status_playing);
        } else {
            tvGameStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void ivCpSetup() {
        if (ivCp == null) return;
        ivCp.setVisibility(View.GONE);
    }

    @Override
    public void ivVipCircleSetup() {
        if (ivVipCircle == null) return;
        ivVipCircle.setVisibility(View.GONE);
    }

    @Override
    public void setAvatarFrameMask(int frameId) {
        if (viewMask == null) {
            return;
        }
        viewMask.setVisibility(View.GONE);
    }
}
