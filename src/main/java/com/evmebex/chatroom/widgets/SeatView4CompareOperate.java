/*
 * Renders a seat in the compare-operate layout through the same bindData-then-updateSeatView path
 * as the compare-link seat. Overlays are reset first, then the avatar, position number, nickname
 * and hot number are filled, ending with the voice flag and the inherited frame ring setup. It
 * differs in the empty-seat image, which is chosen from a stored integer setting, and in
 * overriding PK level, VIP card level and avatar frame mask updates with empty bodies.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.chatroom.R;

import app.module.common.gift.state.GiftSeatStateManager;

import java.util.List;

public class SeatView4CompareOperate extends SeatView {


    public SeatView4CompareOperate(Context context) {
        super(context);
    }

    public SeatView4CompareOperate(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4CompareOperate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4CompareOperate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        // Only defers to the base init, and no further views are looked up here.
        super.init(attrs, defStyleAttr);
    }

    @Override
    public void updateSeatView() {
        // Clears state left by a previously bound seat: a running shine animation is cancelled and
        // hidden, the mask is shown and the gift overlay starts hidden.
        if (null != shineAnim) {
            if (null != ivAnim) {
                ivAnim.setVisibility(View.GONE);
            }
            if (shineAnim.isRunning()) {
                shineAnim.cancel();
            }
        }
        if (null != civAvatar) {
            civAvatar.setBackgroundResource(R.drawable.trans_1px);
        }
        if (null != viewMask) {
            viewMask.setVisibility(View.VISIBLE);
        }
        if (null != giftMask) {
            giftMask.setVisibility(View.GONE);
        }
        // The gift overlay is shown only when the id list is non-null, non-empty and contains this
        // user's id as a long.
        if (seat != null && !seat.isNoUser()) {
            List<Long> list = GiftSeatStateManager.getInstance().getGiftUserIds();
            if (list != null)
                if (!list.isEmpty()) {
                    if (list.contains(ValueOf.toLong(seat.getUser().getId()))) {
                        if (null != giftMask) {
                            giftMask.setVisibility(VISIBLE);
                        }
                    }
                }
        }

        stopRipple();

        if (null != mTvNumber) {
            mTvNumber.setVisibility(VISIBLE);
            mTvNumber.setBackgroundResource(R.drawable.bg_chat_room_microphone_number_circle_compare);
            mTvNumber.setText(""+position);
        }
        if (null != seat && !seat.isNoUser()) {
            // An empty or null T is filled with the service time as a string, written into the
            // Seat's user object.
            if (StringUtils.isEmptyOrNullStr(seat.getUser().getT())) {
                seat.getUser().setT(""+ TimeManager.getInstance().getServiceTime());
            }
            civAvatarSetImageResource(seat);
            // Relies on getUser() being non-null whenever isNoUser() is false. Colors are cleared
            // here, and updateRainbowTextView then applies the decoration's colors or the
            // fallback.
            if (StringUtils.isEmptyOrNullStr(seat.getUser().getNickName())) {
                if (null != tvName) {
                    tvName.setVisibility(VISIBLE);
                    tvName.setListColors(null);
                }
                updateRainbowTextView(this.seat.getDecorateInfo(),getContext().getString(R.string.chatroom_default_nickname));
            } else {
                if (null != tvName) {
                    tvName.setVisibility(VISIBLE);
                    tvName.setListColors(null);
                }
                updateRainbowTextView(this.seat.getDecorateInfo(),seat.getUser().getNickName());
            }

            // Hidden first, so it stays hidden unless updateSeatHotNumber shows it.
            if (null != tvSeatHotNumber) {
                tvSeatHotNumber.setVisibility(View.INVISIBLE);

            }
            //座位热度
            updateSeatHotNumber(seat.getUser().getId());
        } else {
            // Empty or unbound seat: the setting-driven default image, the fixed prompt text in a
            // fixed ARGB color, and no hot number.
            civAvatarSetDefaultImageResource();
            if (null != tvName) {
                tvName.setVisibility(VISIBLE);
                tvName.setListColors(null);
                tvName.setTextColor(Color.parseColor("#CCFFFFFF"));
                tvName.setText("点击上麦");
            }
            if (null != tvSeatHotNumber) {
                tvSeatHotNumber.setVisibility(View.INVISIBLE);
            }
        }
        //麦位声音图标处理
        updateVoiceFlag();
        //vip小圈处理
        ivVipCircleSetup();
    }

    /**
     * Empty bodies here and in the next two overrides, so these calls change nothing on this seat.
     */
    @Override
    public void updatePKLevel(Seat seat) {

    }

    @Override
    public void showVipCardLevel(Seat seat) {

    }

    @Override
    public void setAvatarFrameMask(int type) {

    }

    @Override
    public void civAvatarSetDefaultImageResource() {
        if (null != civAvatar) {
            // A stored value of exactly 1 selects the mic image, and any other value selects
            // mic-off. It is read on every call, so a changed setting shows on the next rebind of
            // an empty seat.
            int switchChatRoomBossEmptySeat = SPHelper.readInt("switchBossEmptySeat");
            civAvatar.setImageResource(switchChatRoomBossEmptySeat==1?R.drawable.compare_link_seat_mic:R.drawable.compare_link_seat_mic_off);
        }
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_compare_operate, this, true);
    }

    @Override
    public void bindData(int position, Seat entity) {
        // Position and seat must be assigned before updateSeatView, which reads both.
        this.position = position;
        seat = entity;
        updateSeatView();
    }
    @Override
    public void updateRainbowTextView(DecorateInfo info, String nickName) {
        if (tvName != null) {
            // A null decoration, or a null or empty color list, gives no gradient and one fixed
            // color. The text is set after the colors.
            if (info != null && info.getNameColors() != null && info.getNameColors().size() != 0) {
                tvName.setListColors(info.getNameColors());
            }else{
                tvName.setListColors(null);
                tvName.setTextColor(Color.parseColor("#ffb4b5c4"));
            }
            tvName.setAnimationText(nickName);
        }
    }

}
