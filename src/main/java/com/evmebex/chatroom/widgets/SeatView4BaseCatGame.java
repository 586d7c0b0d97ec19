/*
 * Base seat view for cat game rooms, layered on SeatView. After the base update, updateSeatView
 * shows a ready indicator and a host badge. Both read GameStateManager's per-user state, keyed by
 * the seated user's id as a long. Avatars load circle-cropped, the CP and VIP circle views are
 * hidden, and the mask is always the white circle. doRipple fades the ripple layout in a repeating
 * alpha animation and remembers the newest animator, so only the current run hides the layout when
 * it ends.
 */
package com.evmebex.chatroom.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.game.bombcat.BombCatGamerState;

import core.common.game.cat.state.GameStateManager;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

public abstract class SeatView4BaseCatGame extends SeatView {

    /**
     * Ready indicator looked up after super.init; when the layout lacks it, this stays null and
     * ivPrepareSetUp does nothing.
     */
    public ImageView mIvPrepareView;

    /**
     * Most recently started ripple animator; the end listener compares against it to tell whether
     * its own run is still the current one.
     */
    private ObjectAnimator mRippleAnimator;

    public SeatView4BaseCatGame(Context context) {
        this(context, null);
    }

    public SeatView4BaseCatGame(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeatView4BaseCatGame(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        mIvPrepareView = (ImageView) this.findViewById(R.id.iv_prepare_view);
    }

    @Override
    public void civAvatarSetImageResource(Seat seat) {
        if (civAvatar != null) {
            ChatRoomUserEntity user = null;
            if (seat != null) {
                user = seat.getUser();
            }
            if (user != null) {
                //设置头像
                ImageRequestBuilder config = ImageLoader2.loadAvatar(user.getAvatar(), user.getId()).asBuilder();
                config.circleCrop();
                config.placeholder(R.drawable.default_avatar);
                config.build().into(civAvatar);
            }
        }
    }

    /**
     * Empty seats hide the indicator. For a seated user it is shown and activated for every game
     * state except NotReadyTo, a null state included, so the activated look marks anyone not
     * explicitly unready.
     */
    public void ivPrepareSetUp() {
        boolean isEmpty = seat == null || seat.isNoUser();
        View view4Prepare = mIvPrepareView;
        if (view4Prepare == null) {
            return;
        }
        if (isEmpty) {
            view4Prepare.setVisibility(View.GONE);
        } else {
            view4Prepare.setVisibility(View.VISIBLE);
            BombCatGamerState gamerState = GameStateManager.getInstance().getGamerState(ValueOf.toLong(seat.getUser().getId()));
            if (gamerState == BombCatGamerState.NotReadyTo) {
                view4Prepare.setActivated(false);
            } else {
                view4Prepare.setActivated(true);
            }
        }
    }

    @Override
    public void updateSeatView() {
        // The game-specific settings come after the base update, so they are the last values
        // applied to these views.
        super.updateSeatView();
        ivPrepareSetUp();
        civAvatar.setBackgroundResource(R.drawable.trans_1px);
        // The host lookup only happens for an occupied seat; non-hosts get INVISIBLE rather than
        // GONE, so the role icon keeps its layout space.
        boolean gamerWith4Manager = seat != null && !seat.isNoUser() && GameStateManager.getInstance().isHost(ValueOf.toLong(seat.getUser().getId()));
        if (gamerWith4Manager) {
            ivRole.setVisibility(View.VISIBLE);
            ivRole.setImageResource(R.drawable.icon_chat_room_undercover_seat_host);
        } else {
            ivRole.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
    }

    /**
     * The flag is visible only for a seated user whose sound is off, using the mic selector and
     * stopping any ripple; a user with sound on and an empty seat both end with the flag hidden.
     */
    @Override
    public void updateVoiceFlag() {
        if (ivVoiceFlag == null) {
            return;
        }
        if (seat != null && seat.getUser() != null) {
            ivVoiceFlag.setVisibility(View.VISIBLE);
            if (seat.getUser().isSoundOff()) {
                ivVoiceFlag.setImageResource(R.drawable.bg_new_person_mic_selector);
                stopRipple();
            } else {
                ivVoiceFlag.setVisibility(View.GONE);
            }
        } else {
            ivVoiceFlag.setVisibility(View.GONE);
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
    public synchronized void doRipple(String flashColor) {
        LogUtils.e("rippleLayout", "=============null");
        if (rippleLayout != null) {
            if (rippleLayout.getVisibility() != VISIBLE) {
                rippleLayout.setVisibility(VISIBLE);
            }
            LogUtils.e("rippleLayout", "===" + rippleLayout.getVisibility());

            // Each cycle fades 1 → 0 → 1 over 4000 ms; a repeat count of 6 means 7 plays, about 28
            // seconds in total.
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0, 1);
            ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(rippleLayout, alpha);
            // The new animator is stored before the old one is cancelled, so the old run's end
            // callback, fired by cancel, finds it is no longer current and leaves the layout
            // visible for the new ripple.
            ObjectAnimator previousAnimator = mRippleAnimator;
            mRippleAnimator = objectAnimator;
            if (previousAnimator != null) {
                previousAnimator.cancel();
            }
            objectAnimator.setDuration(4000);
            objectAnimator.setRepeatCount(6);//设置重复次数
            objectAnimator.start();

            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Android also calls onAnimationEnd after a cancel, so a cancelled run hides
                    // the layout too, unless a newer ripple has replaced it.
                    if (animation == mRippleAnimator) {
                        rippleLayout.setVisibility(INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }
    }

    @Override
    public void setAvatarFrameMask(int frameId) {
        if (viewMask == null) {
            return;
        }
        viewMask.setVisibility(View.VISIBLE);
        viewMask.setBackgroundResource(R.drawable.ic_irregular_avatar_mask_circle_white);
    }
}
