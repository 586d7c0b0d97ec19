/*
 * Seat view for one player that inflates its own layout and then mirrors server state onto it.
 * updateSeatView fills the static profile: avatar, name, microphone, robot badge, score and role
 * badge. It also keeps the StarePlayer that getUserId reads. updateSeatAction redraws per-action
 * state: card count, lock, warning lights, the prompt image and the multiplier. It may play a deal
 * sound, and it always ends by passing control to the superclass. The speaking ripple is a looping
 * WebP whose loaded drawable is kept in speakingApngAnim, which ripple, rippleAnim, stopRipple and
 * destroy all share.
 */
package com.evmebex.chatroom.game.stare.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.evmebex.android.game.stare.StareActDealData;
import com.evmebex.android.game.stare.StareActGameOverData;
import com.evmebex.android.game.stare.StareAction;
import com.evmebex.android.game.stare.StareGamer;
import com.evmebex.android.game.stare.StareLastOperate;
import com.evmebex.android.game.stare.StarePlayer;
import com.evmebex.android.game.stare.StarePokerDeck;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.widgets.imageview.RoundedImageView;

import lib.app.chat.game.poker.seat.ProfileNavigator;
import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;
import lib.media.effect.player.stare.SoundManager;
import lib.media.effect.player.stare.StareManager;

public class StareOwnerSeatView extends StareSeatView implements ProfileNavigator {
    private TextView tv_score;
    private TextView tv_username;
    private ImageView iv_poker_num;
    private RoundedImageView iv_avatar;
    private RoundedImageView iv_robot;
    private ImageView iv_microphone;
    private ImageView iv_poker_lock;
    private ImageView iv_lights;
    private ImageView rippleLayout;
    private ImageView ivUserRoleManor;
    private LinearLayout llStareDouble;
    private TextView tv_poker_integral;
    private TextView tv_double;
    private FrameLayout llLights;
    private StarePlayer starePlayer = null;
    /**
     * Asset URI of the speaking animation that rippleAnim loads; it is public, so callers can swap
     * the animation before the next ripple starts.
     */
    public String rippleUri = SourceWrapper.assets("anim_user_speaking_default.webp");
    //---life cycle

    public StareOwnerSeatView(Context context) {
        super(context);
        initView(context);
    }

    public StareOwnerSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StareOwnerSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StareOwnerSeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    //---public method
    public void destroy() {
        // Hides the ripple and stops any running animation; the drawable is then dropped so a
        // later ripple has to load a fresh one.
        stopRipple();
        if (speakingApngAnim != null && speakingApngAnim.isRunning()) {
            speakingApngAnim.stop();
        }
        speakingApngAnim = null;
    }

    @Override
    public View getAvatar() {
        return iv_avatar;
    }


    public int[] getAvatarLocation() {
        int[] location = new int[2];
        // Returns {0, 0} when the avatar view is missing instead of failing.
        if (null != iv_avatar) {
            iv_avatar.getLocationOnScreen(location);
        }
        return location;
    }

    public ImageView getIv_poker_num() {
        return iv_poker_num;
    }

    @Override
    public int[] getOutFastLoc() {
        super.getOutFastLoc();
        int[] location = new int[2];
        // Falls back to {0, 0} when there is no lights view.
        if (null == iv_lights) return location;
        iv_lights.getLocationInWindow(location);
        // The point is the lights view's window position shifted 20dp right and 20dp up.
        location[0] += ResUtil.getDimens(R.dimen.lyg_dp_20);
        location[1] -= ResUtil.getDimens(R.dimen.lyg_dp_20);
        return location;
    }

    @Override
    public long getUserId() {
        if (this.starePlayer != null) {
            return this.starePlayer.getUid();
        }
        // 0 means no player has been bound through updateSeatView yet.
        return 0;
    }

    @Override
    public void playAAC(String name) {
        super.playAAC(name);
        // An empty or null name plays nothing.
        if (!TextUtils.isEmpty(name)) {
            SoundManager.getInstance().play(name);
        }
    }

    @Override
    public void resetUI() {
        // Hides the robot badge, score text and card count, but keeps the lights view's space in
        // the layout by using INVISIBLE rather than GONE.
        super.resetUI();
        if (null != iv_robot) {
            iv_robot.setVisibility(GONE);
        }
        if (null != iv_lights) {
            iv_lights.setVisibility(INVISIBLE);
        }
        if (null != tv_score) tv_score.setVisibility(GONE);
        if (iv_poker_num != null) {
            iv_poker_num.setVisibility(GONE);
        }
    }

    /*
   涟漪动画
   */
    public synchronized void ripple() {

        if (rippleLayout != null && rippleLayout.getVisibility() != View.VISIBLE) {
            rippleLayout.setVisibility(View.VISIBLE);
        }
        // If the animation is already playing, repeated speaking events return here and the loop
        // is not restarted.
        if (speakingApngAnim != null && speakingApngAnim.isRunning()) {
            LogUtils.e("SEATSPEAKING", " ripple running");
            return;
        }

        rippleAnim();
    }

    public synchronized void rippleAnim() {
        LogUtils.e("SEATSPEAKING", "rippleAnim------》");

        // Unlike ripple, this always restarts: it stops any running animation and reloads the
        // asset from the beginning.
        if (speakingApngAnim != null && speakingApngAnim.isRunning()) {
            LogUtils.e("SEATSPEAKING", "====" + speakingApngAnim.isRunning() + " ripple running");
            speakingApngAnim.stop();
        }
        doRipple(rippleUri);
    }

    private WebpDrawable speakingApngAnim;


    private synchronized void doRipple(String imgUrl) {
        try {
            if (rippleLayout != null) {
                if (rippleLayout.getVisibility() != View.VISIBLE) {
                    rippleLayout.setVisibility(View.VISIBLE);
                }
            }

            ImageRequestBuilder builder = ImageLoader2.load(imgUrl).builder();
            builder.scaleType(ImageView.ScaleType.FIT_CENTER);
            // The animation is played six times per load and then stops on its own.
            builder.loopCount(6);

            builder.build().into(rippleLayout, new ImageLoadCallback() {
                @Override
                public void onLoadSuccess(Drawable drawable) {
                    super.onLoadSuccess(drawable);
                    // The drawable is stored only once loading succeeds, so until then stop checks
                    // elsewhere find null or the previous drawable.
                    speakingApngAnim = (WebpDrawable) drawable;
                    if (null != rippleLayout) {
                        if (rippleLayout.getVisibility() != View.VISIBLE) {
                            rippleLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    super.onLoadFailed(drawable);

                    if (null != rippleLayout) {
                        // When loading fails, image and background are both set to a 1px
                        // transparent drawable, so no stale frame or placeholder stays visible.
                        rippleLayout.setImageResource(R.drawable.trans_1px);
                        rippleLayout.setBackgroundResource(R.drawable.trans_1px);
                    }
                }

                @Override
                public void onLoadError(String s) {
                    super.onLoadError(s);

                    if (null != rippleLayout) {
                        rippleLayout.setImageResource(R.drawable.trans_1px);
                        rippleLayout.setBackgroundResource(R.drawable.trans_1px);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAnim(final StarePokerDeck deck) {
        super.showAnim(deck);
    }

    /**
     * 是否显示托管
     */
    @Override
    public void showEntrust(boolean isShow) {
        super.showEntrust(isShow);
        if (null != iv_robot) {
            iv_robot.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    @Override
    public void showScore(int round, StareActGameOverData.ActGameOverResults act) {
        if (tv_score != null && act != null) {
            // Both branches do the same thing and run only in score mode 1: they swap the lights
            // for the score text, then hide the score after 1500ms.
            if (1 == round) {

                if (StareManager.getInstance().getScoreMode() == 1) {
                    tv_score.setVisibility(VISIBLE);
                    iv_lights.setVisibility(INVISIBLE);
                    tv_score.setText(act.getScoreText());
                    tv_score.postDelayed(() -> hideScore(), 1500);
                }
            } else {
                if (StareManager.getInstance().getScoreMode() == 1) {
                    tv_score.setVisibility(VISIBLE);
                    iv_lights.setVisibility(INVISIBLE);
                    tv_score.setText(act.getScoreText());
                    tv_score.postDelayed(() -> hideScoreLater(), 1500);
                }
            }

            //游戏流局
            switch (act.getWin()) {
                case 3:
                    ToastUtil.showToast("游戏结束，本局流局");
                    break;
                case 4://春天 播放动画
                    playSpringAnmation();
                    break;
            }
        }
    }


    private void hideScore() {
        tv_score.setVisibility(GONE);
    }

    private void hideScoreLater() {
        tv_score.setVisibility(GONE);
    }

    public synchronized void stopRipple() {
        // Uses INVISIBLE so the ripple area keeps its size and the avatar does not shift when
        // speaking stops.
        if (rippleLayout != null && rippleLayout.getVisibility() != View.INVISIBLE) {
            rippleLayout.setVisibility(View.INVISIBLE);
        }
        if (speakingApngAnim != null && speakingApngAnim.isRunning()) {
            speakingApngAnim.stop();
            LogUtils.e("SEATSPEAKING", "stop ripple");
        }

    }
    //---private method


    private void initView(Context context) {
        // The layout is attached to this view itself, so all the lookups below search the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.stare_seat_view_owner_layout, this, true);
        rippleLayout = findViewById(R.id.rippleLayout);
        iv_avatar = findViewById(R.id.iv_avatar);
        iv_robot = findViewById(R.id.iv_robot);
        iv_microphone = findViewById(R.id.iv_microphone);
        iv_lights = findViewById(R.id.iv_lights);
        tv_score = findViewById(R.id.tv_score);
        tv_username = findViewById(R.id.tv_username);
        tv_poker_integral = findViewById(R.id.tv_poker_integral);
        iv_poker_num = findViewById(R.id.iv_poker_num);
        tv_double = findViewById(R.id.tv_double);
        iv_poker_lock = findViewById(R.id.iv_poker_lock);
        ivUserRoleManor = findViewById(R.id.iv_user_role_manor);
        llLights = findViewById(R.id.ll_lights);
        // The cast assumes ll_lights sits inside a LinearLayout. The negative side margins let the
        // lights spread past its neighbours, and the bottom margin lifts it by 5dp.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llLights.getLayoutParams();
        layoutParams.leftMargin = -ResUtil.getDimens(R.dimen.lyg_dp_30);
        layoutParams.rightMargin = -ResUtil.getDimens(R.dimen.lyg_dp_10);
        layoutParams.bottomMargin = ResUtil.getDimens(R.dimen.lyg_dp_5);
        llLights.setLayoutParams(layoutParams);

    }

    /**
     * 更新座位信息
     */
    @Override
    public void updateSeatView(StarePlayer user) {
        super.updateSeatView(user);
        // Stored so that getUserId can return this player's uid.
        this.starePlayer = user;
        ImageRequestBuilder builder = ImageLoader2.load(user.getUserIcon()).builder();
        builder.placeholder(R.drawable.default_avatar);
        builder.build().into(iv_avatar);
        tv_username.setText(user.getUserName());

        if (user.getMicrophone() == 1) {
            iv_microphone.setImageResource(R.drawable.poker_ic_microphone);
        } else {
            iv_microphone.setImageResource(R.drawable.poker_ic_mute);
        }

        // Player state 4 shows the robot badge and every other state hides it; showEntrust can
        // change the badge later.
        if (user.getState() == 4) {
            iv_robot.setVisibility(View.VISIBLE);
        } else {
            iv_robot.setVisibility(View.GONE);
        }
        tv_poker_integral.setText(user.getScore() + "");
        // Role 1 hides the role badge and role 2 shows it; any other role leaves the badge as it
        // was.
        switch (user.getRole()) {
            case 1: {
                ivUserRoleManor.setVisibility(GONE);
                break;
            }
            case 2: {
                ivUserRoleManor.setVisibility(VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 更新座位发言动画
     */
    @Override
    public void updateSeatViewSpeaking(boolean isSpeaking) {
        super.updateSeatViewSpeaking(isSpeaking);
        // Speaking starts the ripple without restarting a running one, and silence hides it.
        if (isSpeaking) {
            ripple();
        } else {
            stopRipple();
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void updateSeatAction(StareGamer gamer, StareAction act) {
        // A null action returns before anything is updated, including the superclass call at the
        // end.
        if (act == null) return;
        if (gamer != null) {
            // SoundManager draws the count image only when the count is positive; zero hides the
            // view.
            if (gamer.getPokerNum() > 0) {
                iv_poker_num.setVisibility(View.VISIBLE);
                SoundManager.getInstance().showPokerNum(iv_poker_num, gamer.getPokerNum());
            } else {
                iv_poker_num.setVisibility(View.GONE);
            }

            // The lock icon needs both a lock flag and at least one card left.
            if (gamer.isPokerLock() && gamer.getPokerNum() > 0) {
                iv_poker_lock.setVisibility(View.VISIBLE);
            } else {
                iv_poker_lock.setVisibility(View.GONE);
            }

            if (gamer.isWarning()) {
                // The looping animation (loopCount -1) loads only when the lights change from
                // INVISIBLE to visible, so repeated warning updates do not reload it; the score
                // text is hidden to free the space.
                if (iv_lights != null && iv_lights.getVisibility() == INVISIBLE) {
                    tv_score.setVisibility(GONE);
                    iv_lights.setVisibility(View.VISIBLE);
                    ImageRequestBuilder builder = ImageLoader2.load(SourceWrapper.assets("POKER_WEBP_1.webp")).builder();
                    builder.scaleType(ImageView.ScaleType.FIT_CENTER);
                    builder.loopCount(-1);

                    builder.build().into(iv_lights);
                }
            } else {
                iv_lights.setVisibility(INVISIBLE);
            }

            // The prompt is cleared first, so an operation code other than 2 through 6 leaves no
            // prompt showing; the listener gets each value that is shown.
            showprompt(0);
            if (iPokerSeatListener != null) {
                iPokerSeatListener.onPrompt(0);
            }

            StareLastOperate lastOperate = gamer.getLastOperate();
            if (lastOperate != null) {
                switch (lastOperate.getOpCode()) {
                    // Operation codes 2, 3, 4, 5 and 6 show the yaobuqi, no_double, super_double,
                    // double and playend images in that order.
                    case 2: {
                        int resId = R.drawable.poker_img_yaobuqi;
                        showprompt(resId);
                        if (iPokerSeatListener != null) {
                            iPokerSeatListener.onPrompt(resId);
                        }
                        break;
                    }
                    case 3: {
                        int resId = R.drawable.poker_img_no_double;
                        showprompt(resId);
                        if (iPokerSeatListener != null) {
                            iPokerSeatListener.onPrompt(resId);
                        }
                        break;
                    }
                    case 4: {
                        int resId = R.drawable.poker_img_super_double;
                        showprompt(resId);
                        if (iPokerSeatListener != null) {
                            iPokerSeatListener.onPrompt(resId);
                        }
                        break;
                    }
                    case 5: {
                        int resId = R.drawable.poker_img_double;
                        showprompt(resId);
                        if (iPokerSeatListener != null) {
                            iPokerSeatListener.onPrompt(resId);
                        }
                        break;
                    }
                    case 6: {
                        int resId = R.drawable.poker_ic_playend;
                        showprompt(resId);
                        if (iPokerSeatListener != null) {
                            iPokerSeatListener.onPrompt(resId);
                        }
                        break;
                    }
                }
            }


            // A multiple of zero or less is shown as "1".
            if (gamer.getMultiple() > 0) {
                tv_double.setText(gamer.getMultiple() + "");
            } else {
                tv_double.setText("1");

            }
        }

        if (act.getActCode() == 201001) {//发牌
            StareActDealData dealData = StareManager.getInstance().getDealData();
            if (dealData != null) {
                // Chooses between two deal sounds depending on the deal data's first flag; if
                // there is no deal data, no sound plays.
                if (dealData.isFirst()) {
                    playAAC("fapai.aac");
                } else {
                    playAAC("GDY_audio_fapai.aac");
                }
            }
        }
        // The superclass runs after this view's updates, and it is also reached when gamer is
        // null.
        super.updateSeatAction(gamer, act);
    }
}
