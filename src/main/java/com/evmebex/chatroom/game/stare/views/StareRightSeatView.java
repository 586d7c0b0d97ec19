/*
 * Draws one player's seat on the right side of a card table: avatar, name, score, microphone icon,
 * card count, lock, warning lights, prompt images, a turn countdown and a speaking animation. Game
 * state arrives through updateSeatView (player profile) and updateSeatAction (per-action gamer
 * state), and each override updates its own widgets before or after handing the same call to
 * StareSeatView, which notifies the seat listener and plays sounds. The countdown lives in
 * gameTimer, and at most one is kept at a time. The speaking animation is shared between ripple,
 * stopRipple and the image loader callback through speakingApngAnim and the visibility of
 * rippleLayout.
 */
package com.evmebex.chatroom.game.stare.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.evmebex.android.game.stare.StareActGameOverData;
import com.evmebex.android.game.stare.StareActNextData;
import com.evmebex.android.game.stare.StareAction;
import com.evmebex.android.game.stare.StareGamer;
import com.evmebex.android.game.stare.StareLastOperate;
import com.evmebex.android.game.stare.StarePlayer;
import com.evmebex.android.game.stare.StarePokerDeck;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.evmebex.widgets.imageview.RoundedImageView;

import lib.app.chat.game.poker.seat.ProfileNavigator;
import app.core.image.loader.ImageLoadCallback;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;
import lib.media.effect.player.stare.SoundManager;
import lib.media.effect.player.stare.StareManager;

public class StareRightSeatView extends StareSeatView implements ProfileNavigator {

    private RoundedImageView iv_avatar;
    private RoundedImageView iv_robot;
    private ImageView rippleLayout;
    private TextView tv_username;
    private TextView tv_downtime;
    private ImageView iv_poker_num;
    private ImageView iv_poker_lock;
    private TextView tv_poker_integral;
    private ImageView iv_prompt;
    private ImageView iv_microphone;
    private TextView tv_score;
    private ImageView iv_lights;
    private FrameLayout llLights;
    private LinearLayout llStareIntegral;
    private ImageView ivUserRoleManor;

    private StarePlayer starePlayer = null;
    /**
     * Set only when the image loader delivers the speaking animation, so it stays null until the
     * first successful load and after destroy.
     */
    private WebpDrawable speakingApngAnim;
    /**
     * Public and read on every rippleAnim call, so changing it takes effect the next time the
     * speaking animation is loaded.
     */
    public String rippleUri = SourceWrapper.assets("anim_user_speaking_default.webp");
    /**
     * Holds the running turn countdown. Every place that starts or ends one cancels and clears it
     * first, so two timers never write to tv_downtime at once.
     */
    private CountDownTimer gameTimer = null;
    private int resId;

    public StareRightSeatView(Context context) {
        super(context);
        initView(context);
    }

    public StareRightSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StareRightSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StareRightSeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the right-hand layout into this view, so every lookup below depends on those ids
     * being in that layout. The cast of llLights' params requires its parent in the layout to be a
     * LinearLayout. The negative margins let the lights container spread 15dp left, 25dp right and
     * 8dp up past its slot.
     */
    private void initView(Context context){
        LayoutInflater.from(getContext()).inflate(R.layout.stare_seat_view_right_layout, this, true);
        rippleLayout = findViewById(R.id.rippleLayout);
        iv_avatar = findViewById(R.id.iv_avatar);
        iv_robot = findViewById(R.id.iv_robot);
        iv_microphone = findViewById(R.id.iv_microphone);
        iv_lights = findViewById(R.id.iv_lights);
        iv_prompt = findViewById(R.id.iv_prompt);
        tv_score = findViewById(R.id.tv_score);
        tv_username = findViewById(R.id.tv_username);
        tv_poker_integral = findViewById(R.id.tv_poker_integral);
        iv_poker_num = findViewById(R.id.iv_poker_num);
        tv_downtime = findViewById(R.id.tv_downtime);
        llLights = findViewById(R.id.ll_lights);
        iv_poker_lock = findViewById(R.id.iv_poker_lock);
        ivUserRoleManor = findViewById(R.id.iv_user_role_manor);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llLights.getLayoutParams();
        layoutParams.leftMargin = -ResUtil.getDimens(R.dimen.lyg_dp_15);
        layoutParams.rightMargin = -ResUtil.getDimens(R.dimen.lyg_dp_25);
        layoutParams.topMargin = -ResUtil.getDimens(R.dimen.lyg_dp_8);
        llLights.setLayoutParams(layoutParams);
    }

    /**
     * Hides and stops the speaking animation, then drops the drawable reference so the next ripple
     * has to load it again.
     */
    public void destroy() {

        stopRipple();
        if (null != speakingApngAnim && speakingApngAnim.isRunning()) {
            speakingApngAnim.stop();
        }
        speakingApngAnim = null;
    }

    @Override
    public long getUserId() {
        // Returns 0 until updateSeatView has bound a player to this seat.
        return null == starePlayer ? 0 : starePlayer.getUid();
    }

    @Override
    public View getAvatar() {
        return iv_avatar;
    }

    /**
     * Returns screen coordinates of the avatar, or {0, 0} when the avatar view is missing.
     */
    public int[] getAvatarLocation() {
        int[] ints = new int[2];

        if (null != iv_avatar) {
            iv_avatar.getLocationOnScreen(ints);

        }
        return ints;
    }
    public ImageView getIv_poker_num() {
        return this.iv_poker_num;
    }

    @Override
    public int[] getOutFastLoc() {
        // The base version returns null and its result is not used; the location is built here on
        // its own.
        super.getOutFastLoc();
        int[] ints = new int[2];
        if(null != iv_poker_num){
            // Window position of the card-count image shifted 20dp left and 20dp down. For
            // example, with 20dp = 60px, a position of (300, 500) gives (240, 560).
            iv_poker_num.getLocationInWindow(ints);
            ints[0] = ints[0] - ResUtil.getDimens(R.dimen.lyg_dp_20);
            ints[1] = ints[1] + ResUtil.getDimens(R.dimen.lyg_dp_20);
        }
        return ints;
    }

    @Override
    public void playAAC(String ac) {
        super.playAAC(ac);
        // The base hook does nothing, so only non-empty sound names reach the sound manager.
        if (!TextUtils.isEmpty(ac)) {
            SoundManager.getInstance().playAac(ac);
        }
    }

    @Override
    public void resetUI() {
        super.resetUI();
        if(null != gameTimer) {
            gameTimer.cancel();
            gameTimer = null;
        }
        if(null != tv_downtime){
            tv_downtime.setVisibility(View.INVISIBLE);
        }
        if(null != iv_robot){
            iv_robot.setVisibility(View.GONE);
        }
        if(null != iv_prompt){
            iv_prompt.setVisibility(View.GONE);
        }
        if(null != iv_lights){
            iv_lights.setVisibility(View.INVISIBLE);
        }
        if(null != iv_poker_num){
            iv_poker_num.setVisibility(View.GONE);
        }
        if(null != tv_score){
            tv_score.setVisibility(View.GONE);
        }
    }
    @Override
    public void showEntrust(boolean show) {
        super.showEntrust(show);
        if(null != iv_robot) {
            iv_robot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showScore(int sortode, final StareActGameOverData.ActGameOverResults actGameOverResults) {
        if (tv_score != null && actGameOverResults != null) {
            if (sortode == 1) {
                if (StareManager.getInstance().getScoreDisplayFlag() == 1) {
                    tv_score.setVisibility(VISIBLE);
                    iv_prompt.setVisibility(View.GONE);
                    tv_score.setText(actGameOverResults.getScoreText());
                    tv_score.postDelayed(() ->hideScore(), 1500L);
                }
            } else {
                if (StareManager.getInstance().getScoreDisplayFlag() == 1) {
                    tv_score.setVisibility(VISIBLE);
                    iv_prompt.setVisibility(View.GONE);
                    tv_score.setText(actGameOverResults.getScoreText());
                    tv_score.postDelayed(() ->hideScoreLater(), 1500L);
                }
            }
        }
    }

    private void hideScore(){
        tv_score.setVisibility(View.GONE);
    }

    private void hideScoreLater(){
        tv_score.setVisibility(View.GONE);
    }

    /**
     * serviceTime is an absolute deadline on the same clock as ServiceTimeManager, and the
     * difference is the time left in milliseconds. Passing 0, or any past deadline, gives a value
     * of 0 or less and just hides the countdown, which is how callers turn it off.
     */
    public void playGameDownTimer(long serviceTime) {
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
        long downTimer = serviceTime - (ServiceTimeManager.getServiceTime());
        if (downTimer <= 0) {
            if(tv_downtime != null) {
                tv_downtime.setVisibility(View.INVISIBLE);
            }
            if(null != gameTimer) {
                gameTimer.cancel();
                gameTimer = null;
            }
        } else {
            // Ticks once a second. For a deadline 10,000 ms ahead the label counts down from about
            // "10"; a tick with 800 ms left gives 800 / 1000 = 0, which hides the label and ends
            // the timer early.
            gameTimer = new CountDownTimer(downTimer, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int currentDownTimer = (int) (millisUntilFinished / 1000);
                    if (currentDownTimer != 0) {
                        if(tv_downtime != null) {
                            tv_downtime.setVisibility(View.VISIBLE);
                            // Two-digit format, so 5 seconds shows as "05".
                            tv_downtime.setText(String.format("%02d", currentDownTimer));
                        }
                    } else {
                        if(tv_downtime != null) {
                            tv_downtime.setVisibility(View.INVISIBLE);
                        }
                        if(null != gameTimer) {
                            gameTimer.cancel();
                            gameTimer = null;
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if(tv_downtime != null) {
                        tv_downtime.setVisibility(View.INVISIBLE);
                    }
                    if(null != gameTimer) {
                        gameTimer.cancel();
                        gameTimer = null;
                    }
                }
            }.start();
        }
    }

    @Override
    public void showprompt(int resId) {
        super.showprompt(resId);
        if (resId > 0){
            iv_prompt.setVisibility(View.VISIBLE);
            iv_prompt.setImageResource(resId);
            tv_score.setVisibility(View.GONE);
        }else{
            iv_prompt.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnim(StarePokerDeck deck) {
        super.showAnim(deck);
    }

    @Override
    public void updateSeatAction(final StareGamer roomPokerGamer, StareAction action){
        if(null == action){
            return;
        }
        if (null != roomPokerGamer) {
            if (roomPokerGamer.getPokerNum() > 0) {
                iv_poker_num.setVisibility(View.VISIBLE);
                SoundManager.getInstance().showPokerNum(iv_poker_num, roomPokerGamer.getPokerNum());
            } else {
                iv_poker_num.setVisibility(View.GONE);
            }
            // The lock shows only when the player still holds cards.
            if (roomPokerGamer.isPokerLock() && roomPokerGamer.getPokerNum() > 0) {
                iv_poker_lock.setVisibility(View.VISIBLE);
            } else {
                iv_poker_lock.setVisibility(View.GONE);
            }
            //默认重置
            showprompt(0);
            if (iPokerSeatListener != null) {
                iPokerSeatListener.onPrompt(0);
            }
            StareLastOperate actionEntrustTemp = roomPokerGamer.getLastOperate();
            // The prompt shown here is also sent to the listener, so its copy matches. Operation
            // codes 2, 3, 4, 5 and 6 each map to one image; any other code leaves the prompt
            // cleared.
            if( null != actionEntrustTemp){
                if (actionEntrustTemp.getOpCode() == 2) {
                    showprompt(R.drawable.poker_img_yaobuqi);
                    if (iPokerSeatListener != null) {
                        iPokerSeatListener.onPrompt(R.drawable.poker_img_yaobuqi);
                    }
                }else if (actionEntrustTemp.getOpCode() == 5) {
                    showprompt(R.drawable.poker_img_double);
                    if (iPokerSeatListener != null) {
                        iPokerSeatListener.onPrompt(R.drawable.poker_img_double);
                    }
                }else if (actionEntrustTemp.getOpCode() == 4) {
                    showprompt(R.drawable.poker_img_super_double);
                    if (iPokerSeatListener != null) {
                        iPokerSeatListener.onPrompt(R.drawable.poker_img_super_double);
                    }
                }else if (actionEntrustTemp.getOpCode() == 3) {
                    showprompt(R.drawable.poker_img_no_double);
                    if (iPokerSeatListener != null) {
                        iPokerSeatListener.onPrompt(R.drawable.poker_img_no_double);
                    }
                }else if (actionEntrustTemp.getOpCode() == 6) {
                    showprompt(R.drawable.poker_ic_playend);
                    if (iPokerSeatListener != null) {
                        iPokerSeatListener.onPrompt(R.drawable.poker_ic_playend);
                    }
                }
            }

            if (roomPokerGamer.isWarning()) {
                // The looping animation is loaded only when the lights go from INVISIBLE to
                // VISIBLE, so repeated warning updates do not restart the load.
                if (null != iv_lights && iv_lights.getVisibility() == View.INVISIBLE) {
                    iv_lights.setVisibility(View.VISIBLE);
                    ImageRequestBuilder requestBuilder = ImageLoader2.load(SourceWrapper.assets("POKER_WEBP_1.webp")).request();
                    requestBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);
                    requestBuilder.loopCount(-1);
                    requestBuilder.build().into(iv_lights);
                }
            } else {
                iv_lights.setVisibility(View.INVISIBLE);
            }
        }
        int actionCode = action.getActCode();
        // 101051 always stops the countdown. 201002 starts it, with the action's deadline, only on
        // the seat whose uid matches the current gamer in StareManager's next-turn data; every
        // other seat has its countdown stopped. When that data is null, the timer is left as it
        // was.
        switch (actionCode){
            case 101051:
                playGameDownTimer(0);
                break;
            case 201002:
                StareActNextData PData = StareManager.getInstance().getActNextData();
                if (null != PData ) {
                    if (null != roomPokerGamer && PData.getCurGamer() == roomPokerGamer.getUid()) {
                        this.setVisibility(VISIBLE);
                        playGameDownTimer(action.getDeadline());

                    } else {
                        playGameDownTimer(0);
                    }
                }
                break;
        }
        super.updateSeatAction(roomPokerGamer, action);
    }

    @Override
    public void updateSeatView(final StarePlayer roomPlayer) {
        super.updateSeatView(roomPlayer);
        if (null == roomPlayer) {
            return;
        }
        starePlayer = roomPlayer;
        // The default avatar shows while the user's icon loads.
        ImageRequestBuilder requestBuilder = ImageLoader2.load(roomPlayer.getUserIcon()).request();
        requestBuilder.placeholder(R.drawable.default_avatar);

        requestBuilder.build().into(iv_avatar);

        tv_username.setText(roomPlayer.getUserName());
        tv_poker_integral.setText(String.valueOf(roomPlayer.getScore()));
        //1是开麦 0是闭麦

        if (roomPlayer.getMicrophone() == 1) {
            iv_microphone.setImageResource(R.drawable.poker_ic_microphone);

        } else {
            iv_microphone.setImageResource(R.drawable.poker_ic_mute);
        }
        if (roomPlayer.getState() == 4) {
            iv_robot.setVisibility(VISIBLE);
        }else{
            iv_robot.setVisibility(GONE);
        }
        // Role 2 shows the role badge and role 1 hides it; any other role leaves the badge as it
        // was.
        switch (roomPlayer.getRole()) {
            case 2://庄家
                ivUserRoleManor.setVisibility(View.VISIBLE);
                break;
            case 1://闲家
                ivUserRoleManor.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void updateSeatViewSpeaking(boolean show) {
        super.updateSeatViewSpeaking(show);
        if (show) {
            ripple();
        } else {
            stopRipple();
        }
    }

    /**
     * Makes the ripple view visible and loads the speaking animation into it, looping 6 times. The
     * result reaches the view only through the callback, and that can run after stopRipple.
     */
    private synchronized void doRipple(final String uri) {
        try {
            if (null != rippleLayout) {
                if (rippleLayout.getVisibility() != VISIBLE) {
                    rippleLayout.setVisibility(VISIBLE);
                }
            }
            ImageRequestBuilder requestBuilder = ImageLoader2.load(uri).request();
            requestBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);
            requestBuilder.loopCount(6);
            requestBuilder.build().into(rippleLayout, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Drawable resource) {
                    super.onResourceReady(resource);
                    // The delivered drawable is cast to WebpDrawable, so the ripple source has to
                    // decode as an animated WebP.
                    speakingApngAnim = (WebpDrawable)resource;
                    // If stopRipple hid the view while the load was in progress, the new animation
                    // is stopped at once so a finished speech does not keep animating.
                    if (null != rippleLayout && rippleLayout.getVisibility() == INVISIBLE) {
                        speakingApngAnim.stop();
                        return;
                    }
                    if (null != rippleLayout) {
                        if (rippleLayout.getVisibility() != VISIBLE) {
                            rippleLayout.setVisibility(VISIBLE);
                        }
                    }
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    super.onLoadFailed(drawable);
                    // On failure the view is set to a 1px transparent image and background, so no
                    // stale frame or placeholder is left showing.
                    if (null != rippleLayout) {
                        rippleLayout.setImageResource(R.drawable.trans_1px);
                        rippleLayout.setBackgroundResource(R.drawable.trans_1px);
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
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

    /**
     * Shows the ripple view and starts the animation only if none is running, so repeated speaking
     * updates do not restart it.
     */
    public synchronized void ripple() {
        if (null != rippleLayout) {
            if (rippleLayout.getVisibility() != VISIBLE) {
                rippleLayout.setVisibility(VISIBLE);
            }
        }
        if (null != speakingApngAnim && speakingApngAnim.isRunning()) {
            LogUtils.e("SEATSPEAKING", " ripple running");
            return;
        }
        rippleAnim();
    }

    /**
     * Hides the view before stopping the animation. doRipple's callback checks for INVISIBLE, so a
     * load that finishes later is stopped too.
     */
    public synchronized void stopRipple() {
        if (null != rippleLayout) {
            if (rippleLayout.getVisibility() != INVISIBLE) {
                rippleLayout.setVisibility(INVISIBLE);
            }
        }
        if (null != speakingApngAnim && speakingApngAnim.isRunning()) {
            speakingApngAnim.stop();
            LogUtils.e("SEATSPEAKING", "stop ripple");
        }
    }

    /**
     * Stops any running animation and always loads rippleUri again, so unlike ripple it restarts
     * even while one is playing.
     */
    public synchronized void rippleAnim() {
        LogUtils.e("SEATSPEAKING", "rippleAnim------》");
        if (null != speakingApngAnim && speakingApngAnim.isRunning()) {
            LogUtils.e("SEATSPEAKING", "====" + speakingApngAnim.isRunning() + " ripple running");
            speakingApngAnim.stop();
        }
        doRipple(rippleUri);
    }
}
