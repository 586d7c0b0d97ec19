/*
 * Mahjong avatar seat view that replaces the base binding and rendering. bindData skips work when
 * equalMahjong reports the new seat equal to the bound one. Otherwise it stores the position and
 * seat and calls updateSeatView. updateSeatView resets animation and mask state, draws either the
 * user's avatar and name or an empty seat, and then sets up the VIP circle. The mask drawable is
 * chosen by position, 1–3 or 4–6, and the voice, PK and VIP-card updates are empty.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.chatroom.R;

import app.common.image.loader.ImageLoader2;

public class SeatView4MahjongAvatar extends SeatView {


    public SeatView4MahjongAvatar(Context context) {
        super(context);
    }

    public SeatView4MahjongAvatar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MahjongAvatar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MahjongAvatar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
    }

    @Override
    public void bindData(int position, Seat seat) {
        // The redraw is skipped when equalMahjong reports no change. The first bind always draws,
        // because this.seat is null then. The base bindData is never called.
        if (this.seat != null && this.seat.equalMahjong(seat)) {
            return;
        }
        this.position = position;
        this.seat = seat;
        updateSeatView();
        // The mask is refreshed after the redraw, because updateSeatView only makes it visible.
        setAvatarFrameMask(position);
    }

    @Override
    public void civAvatarSetImageResource(Seat data) {
        if(civAvatar != null){
            // With no user, the previous avatar image stays in place. Loading uses both the avatar
            // and the user id.
            ChatRoomUserEntity userEntity = (data != null) ? data.getUser() : null;
            if(userEntity != null) {
                ImageLoader2.load(userEntity.getAvatar(),userEntity.getId()).into(civAvatar);
            }
        }
    }

    @Override
    public void setAvatarFrameMask(int position){
        if(viewMask == null){
            return;
        }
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

    @Override
    public void updateSeatView() {
        // Any running shine animation is cancelled and its image hidden before the seat is
        // redrawn.
        if (shineAnim != null) {
            if (ivAnim != null) {
                ivAnim.setVisibility(GONE);
            }
            if (shineAnim.isRunning()) {
                shineAnim.cancel();
            }
        }

        if (civAvatar != null) {
            civAvatar.setBackgroundResource(R.drawable.trans_1px);
        }
        if (viewMask != null) {
            viewMask.setVisibility(View.VISIBLE);
        }
        setVisibility(View.VISIBLE);
        stopRipple();
        if (seat != null && !seat.isNoUser()) { //显示用户
            // A user with an empty T gets the current service time as a string before the avatar
            // loads.
            if (StringUtils.isEmptyOrNullStr(seat.getUser().getT())) {
                seat.getUser().setT("" + TimeManager.getInstance().getServiceTime());
            }
            civAvatarSetImageResource(seat);
            // An empty nickname shows the fallback string from resources, without decoration info.
            // Otherwise the name is drawn with the seat's decoration info.
            if (StringUtils.isEmpty(seat.getUser().getNickName())) {
                if(tvName != null) {
                    tvName.setVisibility(VISIBLE);
                }
                updateRainbowTextView(null, getContext().getString(R.string.a_0127));
            }else {
                if(tvName != null) {
                    tvName.setVisibility(VISIBLE);
                }
                updateRainbowTextView(seat.getDecorateInfo(), seat.getUser().getNickName());
            }
        } else { //显示空麦位
            // The override below is empty, so an empty seat keeps its last avatar image; only the
            // background was reset above.
            civAvatarSetDefaultImageResource();
            if(tvName != null) {
                tvName.setVisibility(GONE);
            }
        }
        // This runs for both occupied and empty seats.
        ivVipCircleSetup();
    }

    @Override
    public void updatePKLevel(Seat seat) {

    }

    @Override
    public void civAvatarSetDefaultImageResource() {

    }

    @Override
    public void updateVoiceFlag() {

    }

    @Override
    public void showVipCardLevel(Seat data) {

    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_mahjong_avatar, SeatView4MahjongAvatar.this, true);
    }

}
