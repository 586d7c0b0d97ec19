/*
 * Renders one seat in the compare-link layout. bindData stores the position and Seat, then
 * updateSeatView resets the animation, mask and gift overlays and rebuilds every visible part from
 * the seat. An occupied seat shows the user's avatar, nickname and hot number, plus a gift overlay
 * when GiftSeatStateManager lists the user's id. An empty seat shows a default image and a fixed
 * prompt. The frame ring is drawn last by ivVipCircleSetup from the seat's decoration info, and
 * each base view is null-checked before use.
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
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.chatroom.R;

import app.module.common.gift.state.GiftSeatStateManager;
import app.core.vip.resource.BitmapUtils;

import java.util.List;

public class SeatView4CompareLink extends SeatView {

    public SeatView4CompareLink(Context context) {
        super(context);
    }

    public SeatView4CompareLink(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4CompareLink(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4CompareLink(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void bindData(int position, Seat entity) {
        // Both fields must be set before updateSeatView, which reads them. Calling bindData again
        // on a reused view replaces the whole display.
        this.position = position;
        seat = entity;
        updateSeatView();
    }

    @Override
    public void updateSeatView() {
        // Resetting first keeps a previously bound seat's state from leaking through: a running
        // shine animation is cancelled and hidden, and the gift overlay starts hidden.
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
        // The gift overlay appears only when the id list is non-null, non-empty and contains this
        // user's id converted to a long.
        if (seat != null && !seat.isNoUser()) {
            List<Long> list = GiftSeatStateManager.getInstance().getGiftUserIds();
            if (list != null)
                if (!list.isEmpty()) {
                    if (list.contains(ValueOf.toLong(seat.getUser().getId()))) {
                        if (null != giftMask) {
                            giftMask.setVisibility(View.VISIBLE);
                        }
                    }
                }
        }

        stopRipple();

        if (null != mTvNumber) {
            mTvNumber.setVisibility(VISIBLE);
            mTvNumber.setBackgroundResource(R.drawable.bg_chat_room_microphone_number_circle_compare);
            // Shows the position exactly as passed, so position 3 reads "3" with no offset.
            mTvNumber.setText(""+position);
        }
        if (null != seat && !seat.isNoUser()) {
            // An empty or null T is filled with the current service time as a decimal string,
            // written into the Seat's user object itself.
            if (StringUtils.isEmptyOrNullStr(seat.getUser().getT())) {
                seat.getUser().setT(""+ TimeManager.getInstance().getServiceTime());
            }
            civAvatarSetImageResource(seat);
            // Both branches clear the name's list colors and pass either the default nickname or
            // the real one to updateRainbowTextView. This relies on getUser() being non-null
            // whenever isNoUser() is false.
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

            if (null != tvSeatHotNumber) {
                // Hidden before updateSeatHotNumber runs, so it stays hidden unless that call
                // shows it.
                tvSeatHotNumber.setVisibility(View.INVISIBLE);

            }
            //座位热度
            updateSeatHotNumber(seat.getUser().getId());
        } else {
            // No seat bound, or an empty seat: default image, the fixed prompt in a fixed ARGB
            // color, and no hot number.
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

    @Override
    public void ivVipCircleSetup() {
        if (null == ivVipCircle) {
            return;
        }
        if (null != seat) {
            // The ring shows only for an occupied seat with a non-zero seat frame id. A null seat,
            // empty seat, missing decoration or frame id 0 hides it.
            if (!seat.isNoUser() && seat.getDecorateInfo() != null && seat.getDecorateInfo().getSeatFrameId() != 0 ) {
                if (null != ivVipCircle) {
                    ivVipCircle.setVisibility(View.VISIBLE);
                    // This local shadows the position field and holds the frame id.
                    long position = seat.getDecorateInfo().getSeatFrameId();
                    View view =null;
                    // civAvatar is passed only when ivVipCircleTag() is true, otherwise null.
                    if(ivVipCircleTag()){
                        view = civAvatar;
                    }
                    BitmapUtils.loadSeatFrame(view,ivVipCircle, position,"compare_link_avatar");
                }
            } else {
                if (null != ivVipCircle) {
                    ivVipCircle.setVisibility(View.GONE);
                }
            }
        } else {
            if (null != ivVipCircle) {
                ivVipCircle.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void civAvatarSetDefaultImageResource() {
        if (null != civAvatar) {
            civAvatar.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_comparelink, this, true);
    }

    @Override
    public void setAvatarFrameMask(int type) {
        // The type is ignored. Only an empty or unbound seat is reset to the default image, and
        // occupied seats are left unchanged.
        if (seat == null || seat.isNoUser()) {
            civAvatarSetDefaultImageResource();
        }
    }

    @Override
    public void updateRainbowTextView(DecorateInfo info, String nickName) {
        if (tvName != null) {
            // A null decoration, or a null or empty color list, falls back to no gradient and one
            // fixed color. The text is set after the colors.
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
