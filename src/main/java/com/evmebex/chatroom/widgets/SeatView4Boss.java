/*
 * Boss room seat view built on SeatView4Match, with its own layout. bindData styles seats of type
 * 2 as the Boss seat and gives empty seats a placeholder name. bossCountDownWhenSeatChanged binds
 * the countdown badge to BossCountDownManager for the Boss seat. It then calls updateBossIcon,
 * which shows the game status icon when the play status is "1000" or "1001".
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;

import app.common.boss.BossUtils;
import modules.base.room.order.countdown.BossCountDownManager;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageRequest;
import app.common.image.loader.ImageLoader2;

public class SeatView4Boss extends SeatView4Match {

    public SeatView4Boss(Context context) {
        super(context);
    }

    public SeatView4Boss(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4Boss(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4Boss(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_boss, this, true);
    }

    @Override
    public void bindData(int position, Seat seat) {
        super.bindData(position, seat);
        // Base binding always runs first; a null seat stops here, so neither the Boss styling nor
        // the VIP level is applied.
        if (seat == null) return;

        if (seat.getType() == 2) {//boss座位

            if (ivRole != null) {
                if (ivRole.getVisibility() != View.VISIBLE) {
                    ivRole.setVisibility(View.VISIBLE);
                }
                ivRole.setImageResource(R.drawable.icon_chat_room_seat_boss_10);
            }
            if (tvName != null) {
                // Clears all four relative compound drawables from the name.
                tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }

            // An empty Boss seat shows the animated chair from assets, with the static chair
            // holder as placeholder; asAnimated is set on the request before it is loaded into the
            // avatar.
            if (civAvatar != null && seat.isNoUser()) {
                ImageRequestBuilder config = ImageLoader2.loadSource(SourceWrapper.assets("anim_chatroom_boss_chair.webp")).asBuilder();
                config.placeholder(R.drawable.chatroom_ic_boss_chair_holder);
                config.scaleType(ImageView.ScaleType.FIT_CENTER);
                ImageRequest request = config.build();
                request.asAnimated();
                request.into(civAvatar);
            }

            if(viewMask != null){
                viewMask.setVisibility(View.GONE);
            }
        }

        if (seat.isNoUser() && tvName != null && tvName.getVisibility() == View.VISIBLE) {//占位
            tvName.setText("Boss麦位");
            tvName.setTextColor(0x80FFFFFF);//white with 50% transparency;

        } else {
            // Any other case, an occupied seat or an empty seat whose name is not visible, resets
            // the name color to opaque white.
            if (tvName != null) {
                tvName.setTextColor(0xFFFFFFFF);//white
            }
        }

        //加载会员等级
        showVipCardLevel(seat);
    }

    @Override
    public void bossCountDownWhenSeatChanged() {
        super.bossCountDownWhenSeatChanged();
        // With Boss disabled, only the base handling runs; the badge and status icon are left as
        // they were.
        if (!BossUtils.isBossEnabled()) {
            return;
        }
        // Without a badge view, the status icon is still updated, but with reset false, so the
        // countdown is never reset from here.
        if (badge4CountDown == null) {
            updateBossIcon(false);
            return;
        }
        //Boss不同状态显示图标不同
        if ((seat != null && seat.getType() != 2)) {
            if (badge4CountDown != null) {
                badge4CountDown.setVisibility(View.GONE);
            }
            updateBossIcon(false);
        } else {
            if (null == seat || seat.getUser() == null) {
                if (badge4CountDown != null && (badge4CountDown.getVisibility() != View.GONE || badge4CountDown.getVisibility() !=  View.INVISIBLE)) {
                    badge4CountDown.setVisibility(View.GONE);
                }
            }
            //Boss设置倒计时
            BossCountDownManager.getInstance().bindCountDownView(badge4CountDown);
            updateBossIcon(true);
        }
    }

    /**
     * reset is true only from the Boss seat branch, and even then bossCountDownReset runs only for
     * play status "1000" or "1001"; a null, empty or other status hides the status icon.
     */
    public void updateBossIcon(boolean reset){
        if (null == seat) {
            if (ivGameStatus != null) {
                ivGameStatus.setVisibility(View.GONE);
            }
        } else {

            if (!StringUtils.isEmptyOrNullStr(seat.getPlayStatus())) {
                if (seat.getPlayStatus().equals("1000") || seat.getPlayStatus().equals("1001")) {
                    if (reset) {
                        bossCountDownReset();
                    }
                    if (ivGameStatus != null) {
                        ivGameStatus.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ivGameStatus != null) {
                        ivGameStatus.setVisibility(View.GONE);
                    }
                }
            } else {
                if (ivGameStatus != null) {
                    ivGameStatus.setVisibility(View.GONE);
                }
            }
        }
    }
}
