/*
 * Renders one mahjong-mode chat-room seat numbered 1 to 6. bindData stores the position and Seat,
 * then calls updateSeatView, which fills in the avatar, number badge, name and mute icon.
 * updateMahjongStatus separately toggles the hat and tvZhuli markers from a MahjongDetail.
 * Positions 1–3 and 4–6 form two groups that choose the badge colour, the mask drawable and which
 * side the mute icon uses. Both update paths read the shared position and seat fields, so bindData
 * must run before either.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.chatroom.R;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.manager.ChatRoomManager;
import app.common.image.loader.ImageLoader2;

public class SeatView4MahjongOperate extends SeatView {

    /**
     * Mute icon on the left side, used in place of ivVoiceFlag for positions 4 to 6.
     */
    public ImageView ivVoiceFlagLeft;
    /**
     * Marker that opens the gift panel when clicked; only updateMahjongStatus can make it visible,
     * and empty seats hide it.
     */
    public TextView tvZhuli;
    public ImageView ivHat, ivHatRight;
    public LinearLayout tv_nick_layout;

    public SeatView4MahjongOperate(Context context) {
        super(context);
    }

    public SeatView4MahjongOperate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4MahjongOperate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4MahjongOperate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void civAvatarSetImageResource(Seat seat) {
        // If the seat has no user, the avatar keeps whatever image it already shows.
        if (civAvatar == null) return;
        ChatRoomUserEntity bean = seat != null ? seat.getUser() : null;
        if (bean != null) {
            ImageLoader2.loadAvatar(bean.getAvatar(), bean.getId()).into(civAvatar);
        }
    }

    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        ivHat = findViewById(R.id.ivHat);
        ivHatRight = findViewById(R.id.ivHatRight);
        tv_nick_layout = findViewById(R.id.tv_nick_layout);
        tvZhuli = findViewById(R.id.tvZhuli);
        // The click listener is attached once here, so tvZhuli must exist in the inflated layout.
        tvZhuli.setOnClickListener(view -> openGiftPanel(view));
        ivVoiceFlagLeft = findViewById(R.id.ivVoiceFlagLeft);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_mahjong_operate, this, true);
    }

    @SensorsDataInstrumented
    private void openGiftPanel(View view) {
        // The user is marked selected and sent as a Parcelable under "userEntity" so the gift
        // panel receiver can preselect it. The click is tracked even when the seat has no user.
        ChatRoomUserEntity user = this.seat.getUser();
        if (user != null) {
            Bundle bundle = new Bundle();

            user.setSelected(true);
            bundle.putParcelable("userEntity", user);
            BroadcastCenter.getInstance().action("action_gift_pannel_mahjong").extras(bundle).broadcast();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @Override
    public void bindData(int position, Seat seat4) {
        // Rebinding a seat that equalMahjong reports as unchanged returns early and skips the full
        // redraw. A null old or new seat always forces a redraw.
        if (this.seat != null && seat4 != null) {
            if (this.seat.equalMahjong(seat4)) {
                return;
            }
        }
        // position and seat are assigned before updateSeatView because it and setAvatarFrameMask
        // read these fields.
        this.position = position;
        this.seat = seat4;
        updateSeatView();
        setAvatarFrameMask(position);
    }
    @Override
    public void updateSeatView() {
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
        if (viewMask != null) viewMask.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        stopRipple();
        if (seat != null && !seat.isNoUser()) {
            // A missing T value on the user is filled with the current server time, as a decimal
            // string.
            if (StringUtils.isEmptyOrNullStr(this.seat.getUser().getT())) {
                this.seat.getUser().setT("" + TimeManager.getInstance().getServiceTime());
            }
            civAvatarSetImageResource(seat);
            if (tv_nick_layout != null) {
                tv_nick_layout.setVisibility(View.VISIBLE);
            }
            // Positions 1–3 get a red number badge and 4–6 a blue one, each showing the position,
            // for example "5". Any other position leaves the badge as it was.
            if (position == 1 || position == 2 || position == 3) {
                if (mTvNumber != null) {
                    mTvNumber.setVisibility(View.VISIBLE);
                    mTvNumber.setBackgroundResource(R.drawable.bg_chatroom_micro_number_red);
                    mTvNumber.setText(position + "");
                }
            } else if (position == 4 || position == 5 || position == 6) {
                if (mTvNumber != null) {
                    mTvNumber.setVisibility(View.VISIBLE);
                    mTvNumber.setBackgroundResource(R.drawable.bg_chatroom_micro_number_blue);
                    mTvNumber.setText(position + "");
                }
            }
            // An empty nickname falls back to the default_nickname string with no decoration
            // colours, so it renders in white.
            if (StringUtils.isEmpty(seat.getUser().getNickName())) {
                if (tvName != null) tvName.setVisibility(View.VISIBLE);
                updateRainbowTextView(null, getContext().getString(R.string.default_nickname));
            } else {
                if (tvName != null) tvName.setVisibility(View.VISIBLE);
                updateRainbowTextView(seat.getDecorateInfo(),seat.getUser().getNickName());
            }
        } else {
            // An empty seat clears every per-user element, including the mahjong markers, which
            // updateMahjongStatus would otherwise leave showing.
            civAvatarSetDefaultImageResource();
            if(ivHat != null){
                ivHat.setVisibility(GONE);
            }
            if(ivHatRight != null){
                ivHatRight.setVisibility(GONE);
            }
            if(tvZhuli != null){
                tvZhuli.setVisibility(GONE);
            }
            if (tvName != null) tvName.setVisibility(GONE);
            if (mTvNumber != null) {
                mTvNumber.setVisibility(GONE);
            }
            if (tv_nick_layout != null) {
                tv_nick_layout.setVisibility(View.GONE);
            }
        }
        updateVoiceFlag();
        ivVipCircleSetup();
    }
    @Override
    public void updateVoiceFlag() {
        // Both mute icons are required; if either is missing, neither is touched.
        if (ivVoiceFlag != null && ivVoiceFlagLeft != null) {
            if (this.seat != null && this.seat.getUser() != null) {
                if (this.seat.getUser().isSoundOff()) {
                    if (ChatRoomManager.hasPermission(PermissionTypeEnum.MuteIcon)) {
                        //需要禁止说话的图标
                        if (position == 1 || position == 2 || position == 3) {
                            ivVoiceFlagLeft.setVisibility(View.INVISIBLE);
                            ivVoiceFlag.setVisibility(View.VISIBLE);
                        }else if(position == 4 || position == 5 || position == 6){
                            ivVoiceFlagLeft.setVisibility(View.VISIBLE);
                            ivVoiceFlag.setVisibility(View.INVISIBLE);
                        }
                    }
                    //如果有则不显示动画
                    stopRipple();
                } else {
                    //不需要禁止说话的图标
                    ivVoiceFlag.setVisibility(View.INVISIBLE);
                    ivVoiceFlagLeft.setVisibility(View.INVISIBLE);
                }
            } else {
                ivVoiceFlag.setVisibility(View.INVISIBLE);
                ivVoiceFlagLeft.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showVipCardLevel(Seat seat) {

    }

    @Override
    public void updatePKLevel(Seat seat) {

    }

    @Override
    public void updateRainbowTextView(DecorateInfo decorateInfo, String content) {
        if (tvName != null) {
            // A non-empty colour list draws the name with those colours; null or empty clears the
            // list and uses plain white.
            if(decorateInfo!= null && decorateInfo.getNameColors() != null && decorateInfo.getNameColors().size()!= 0){
                tvName.setListColors(decorateInfo.getNameColors());
            }else{
                tvName.setListColors(null);
                tvName.setTextColor(Color.WHITE);
            }

            tvName.setAnimationText(content);
        }
    }

    @Override
    public void setAvatarFrameMask(int pos){
        if(viewMask == null)return;
        // Positions 1–3 use one mask drawable and 4–6 the other. Other positions keep the previous
        // background.
        if(pos == 1||pos == 2||pos == 3){
            viewMask.setBackgroundResource(R.drawable.chat_room_seat_4_meet_girl_mask);
        }else if(pos == 4||pos == 5||pos == 6){
            viewMask.setBackgroundResource(R.drawable.chat_room_seat_4_meet_boy_mask);
        }
    }

    /**
     * Hides the hat and support markers, then shows them again according to the mahjong status,
     * the seat position and the guard values.
     */
    @Override
    public void updateMahjongStatus(@Nullable MahjongDetail mahjongDetail){
        // All three markers are hidden first, so each call starts from a clean state before any
        // are shown again.
        if(tvZhuli != null && tvZhuli.getVisibility() == VISIBLE){
            tvZhuli.setVisibility(GONE);
        }
        if(ivHat != null && ivHat.getVisibility() == VISIBLE){
            ivHat.setVisibility(GONE);
        }
        if(ivHatRight != null && ivHatRight.getVisibility() == VISIBLE){
            ivHatRight.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        // With no detail, the markers stay hidden and the seat stays visible.
        if(mahjongDetail == null)return;
        if(seat != null && !seat.isNoUser()){
            if(mahjongDetail.getStatus() == 2){
                // guardVal[0] applies to positions 2 and 5, guardVal[1] to 3 and 4, and
                // guardVal[2] to 1 and 6. Each index counts only when it is present and greater
                // than zero. Example: not isPaiGong, position 4, guardVal {0, 5, 0} → guardVal[1]
                // = 5 > 0, so tvZhuli shows.
                long[] guardVal = mahjongDetail.getGuard_val();
                boolean isPG = ChatRoomManager.getInstance().isPaiGong();
                // When isPaiGong is true, only positions 2 and 5 enter this branch, so all other
                // positions show nothing.
                if(isPG || position== 2 || position == 5){
                    if(position == 2 || position ==5){
                        if(guardVal != null && guardVal.length > 0 && guardVal[0] > 0){
                            if(position== 2 && ivHat != null){
                                ivHat.setVisibility(VISIBLE);
                            }
                            if(position == 5 && ivHatRight != null){
                                ivHatRight.setVisibility(VISIBLE);
                            }
                            // At positions 2 and 5, tvZhuli appears alongside the hat only when
                            // isPaiGong is false.
                            if(!isPG && tvZhuli != null){
                                tvZhuli.setVisibility(VISIBLE);
                            }
                        }
                    }
                }else if(position==4 || position ==3){
                    if(guardVal != null && guardVal.length > 1 && guardVal[1] > 0){
                        if(tvZhuli != null){
                            tvZhuli.setVisibility(VISIBLE);
                        }
                    }
                } else if(position==1 || position ==6){
                    if(guardVal != null && guardVal.length > 2 && guardVal[2] > 0){
                        if(tvZhuli != null){
                            tvZhuli.setVisibility(VISIBLE);
                        }
                    }
                }
            }else if(mahjongDetail.getStatus() ==3){
                // only seats 2 and 5 stay visible
                if(position== 2 || position ==5){
                    setVisibility(VISIBLE);
                }else{
                    // INVISIBLE rather than GONE keeps the seat's space, so the remaining seats do
                    // not shift.
                    setVisibility(INVISIBLE);
                }
            }
        }
    }
}
