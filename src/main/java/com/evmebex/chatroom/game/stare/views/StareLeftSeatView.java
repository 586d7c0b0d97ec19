/*
 * Renders one poker seat on the left side of the table: avatar, name, integral, card count, lock,
 * warning lights, prompt image, robot and role icons, a speaking ripple and a turn countdown. The
 * game layer drives it through the overridden StareSeatView callbacks. updateSeatView binds a
 * StarePlayer and keeps it for getUserId, updateSeatAction refreshes per-turn state and starts or
 * clears the countdown, and updateSeatViewSpeaking toggles the ripple. The ripple methods are
 * synchronized on the view and share speakingApngAnim, which is filled only when an image load
 * completes.
 */
package com.evmebex.chatroom.game.stare.views;

import android.annotation.SuppressLint;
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

/**
 * 扑克游戏座位
 */
public class StareLeftSeatView extends StareSeatView implements ProfileNavigator {
    private ImageView iv_microphone, iv_lights, iv_prompt, ivUserRoleManor;
    private ImageView iv_poker_lock, iv_poker_num;
    private TextView tv_score;
    private TextView tv_downtime;
    private TextView tv_username, tv_poker_integral;
    private RoundedImageView iv_avatar;
    private RoundedImageView iv_robot;
    /**
     * Last player passed to updateSeatView; it stays null until then, and getUserId returns 0
     * while it is null.
     */
    private StarePlayer starePlayer = null;
    /**
     * Replaced on every playGameDownTimer call and cleared by resetUI, so only the most recently
     * started countdown drives tv_downtime.
     */
    private CountDownTimer gameTimer = null;//游戏的倒计时

    private ImageView rippleLayout;
    /**
     * Set only in doRipple's load callback, so it is null until the first ripple asset has been
     * decoded; destroy clears it again.
     */
    private WebpDrawable speakingApngAnim;
    /**
     * Asset that rippleAnim loads; because the field is public, a caller can swap it before the
     * next ripple starts.
     */
    public String rippleUri = SourceWrapper.assets("anim_user_speaking_default.webp");
    private FrameLayout llLights;
    private LinearLayout llStareIntegral;
    private int resId;

    public StareLeftSeatView(Context context) {
        super(context);
        initView(context);
    }

    public StareLeftSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StareLeftSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StareLeftSeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates the left-seat layout into this view and caches every child it later touches; each
     * constructor runs this once, after super.
     */
    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.stare_seat_view_left_layout, this, true);
        rippleLayout = (ImageView) findViewById(R.id.rippleLayout);
        iv_avatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        iv_robot = (RoundedImageView) findViewById(R.id.iv_robot);
        iv_microphone = (ImageView) findViewById(R.id.iv_microphone);
        iv_lights = (ImageView) findViewById(R.id.iv_lights);
        iv_prompt = (ImageView) findViewById(R.id.iv_prompt);
        tv_score = (TextView) findViewById(R.id.tv_score);
        iv_poker_lock = (ImageView) findViewById(R.id.iv_poker_lock);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_poker_integral = (TextView) findViewById(R.id.tv_poker_integral);
        iv_poker_num = (ImageView) findViewById(R.id.iv_poker_num);
        tv_downtime = (TextView) findViewById(R.id.tv_downtime);
        llLights = findViewById(R.id.ll_lights);
        ivUserRoleManor = findViewById(R.id.iv_user_role_manor);
        // The cast requires ll_lights to sit inside a LinearLayout. The negative margins let the
        // lights frame extend 25dp past its slot on the left, 15dp on the right and 8dp above it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llLights.getLayoutParams();
        layoutParams.leftMargin = -ResUtil.getDimens(R.dimen.lyg_dp_25);
        layoutParams.rightMargin = -ResUtil.getDimens(R.dimen.lyg_dp_15);
        layoutParams.topMargin = -ResUtil.getDimens(R.dimen.lyg_dp_8);
        llLights.setLayoutParams(layoutParams);
    }

    public ImageView getIv_poker_num() {
        return iv_poker_num;
    }

    @Override
    public long getUserId() {
        // Falls back to 0 when no player has been bound yet.
        if (starePlayer != null) {
            return starePlayer.getUid();
        }
        return 0;
    }

    /**
     * 隐藏分数
     */

    private void hideScore() {
        tv_score.setVisibility(View.GONE);
    }

    /**
     * Used by showScore for any type other than 1; it hides the score the same way hideScore does.
     */
    private void hideScoreDelayed() {
        tv_score.setVisibility(View.GONE);
    }


    /**
     * Stops the ripple and drops the drawable reference, so a later ripple() finds nothing running
     * and loads the asset again.
     */
    public void destroy() {
        stopRipple();
        if (speakingApngAnim != null && speakingApngAnim.isRunning()) {
            speakingApngAnim.stop();
        }
        speakingApngAnim = null;
    }

    /**
     * 开始水波纹
     */
    public synchronized void ripple() {
        // Makes the ripple visible. If the last decoded animation is still running, it is left
        // alone so repeated speaking updates do not restart it. Otherwise a fresh load starts
        // through rippleAnim.
        if (null != rippleLayout && rippleLayout.getVisibility() != View.VISIBLE) {
            rippleLayout.setVisibility(VISIBLE);
        }
        if (null != speakingApngAnim && speakingApngAnim.isRunning()) {
            LogUtils.e("SEATSPEAKING", " ripple running");
            return;
        }

        rippleAnim();
    }

    public synchronized void rippleAnim() {
        // Unlike ripple, this always restarts. Any running animation is stopped first, then the
        // asset at rippleUri is loaded again.
        LogUtils.e("SEATSPEAKING", "rippleAnim------》");
        if (null != speakingApngAnim && speakingApngAnim.isRunning()) {
            LogUtils.e("SEATSPEAKING", "====" + speakingApngAnim.isRunning() + " ripple running");
            speakingApngAnim.stop();
        }
        doRipple(rippleUri);
    }

    private synchronized void doRipple(String res) {
        try {
            // Visibility is set before the load starts. stopRipple switching it to INVISIBLE
            // during the load is what the ready callback checks for.
            if (rippleLayout != null && rippleLayout.getVisibility() != View.VISIBLE) {
                rippleLayout.setVisibility(VISIBLE);
            }
            ImageRequestBuilder requestBuilder = ImageLoader2.load(res).newRequest();
            requestBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);
            // Speaking plays a limited number of loops, whereas the warning lights load with a
            // loop count of -1.
            requestBuilder.loopCount(6);
            requestBuilder.build().intoWithCallback(rippleLayout, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Drawable resource) {
                    super.onResourceReady(resource);
                    // The cast assumes the loader hands back an animated WebP drawable for this
                    // asset.
                    speakingApngAnim = (WebpDrawable) resource;
                    // If stopRipple hid the layout while the load was in flight, the freshly
                    // decoded animation is stopped at once. A finished speech therefore does not
                    // show a late ripple.
                    if (rippleLayout != null && rippleLayout.getVisibility() == View.INVISIBLE) {
                        speakingApngAnim.stop();
                        return;
                    }
                    if (rippleLayout != null && rippleLayout.getVisibility() != View.VISIBLE) {
                        rippleLayout.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // On failure both image and background become a 1px transparent drawable, so
                    // no stale frame from an earlier ripple stays on screen.
                    if (rippleLayout != null) {
                        //加载图片失败
                        rippleLayout.setImageResource(R.drawable.trans_1px);
                        rippleLayout.setBackgroundResource(R.drawable.trans_1px);
                    }
                }

                @Override
                public void onLoadError(String s) {
                    super.onLoadError(s);
                    if (rippleLayout != null) {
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
     * 结束水波纹
     */

    public synchronized void stopRipple() {
        // Hides with INVISIBLE rather than GONE, which keeps the ripple's space in the layout.
        // INVISIBLE is also the state doRipple's callback tests to cancel a late load.
        if (null != rippleLayout && rippleLayout.getVisibility() != View.INVISIBLE) {
            rippleLayout.setVisibility(View.INVISIBLE);
        }
        if (speakingApngAnim != null && speakingApngAnim.isRunning()) {
            speakingApngAnim.stop();
            LogUtils.e("SEATSPEAKING", "stop ripple");
        }
    }

    @Override
    public void resetUI() {
        // Cancels and forgets the countdown before hiding the per-round widgets. Avatar, name,
        // microphone, integral and ripple are left as they are.
        super.resetUI();
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
        if (tv_downtime != null) {
            tv_downtime.setVisibility(View.INVISIBLE);
        }
        if (iv_robot != null) {
            iv_robot.setVisibility(View.GONE);
        }
        if (iv_prompt != null) {
            iv_prompt.setVisibility(View.GONE);
        }
        if (iv_lights != null) {
            iv_lights.setVisibility(View.INVISIBLE);
        }
        if (iv_poker_num != null) {
            iv_poker_num.setVisibility(View.GONE);
        }
        if (tv_score != null) {
            tv_score.setVisibility(View.GONE);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void updateSeatAction(StareGamer gamer, StareAction action) {
        // A null action changes nothing, not even the card count.
        if (action == null) {
            return;
        }
        // When gamer is null, only the action-code switch and the super call run, so the seat
        // widgets keep their previous state.
        if (gamer != null) {
            // The count image is drawn by SoundManager for any positive count; a count of zero
            // hides it.
            if (gamer.getPokerNum() > 0) {
                iv_poker_num.setVisibility(View.VISIBLE);
                SoundManager.getInstance().showPokerNum(iv_poker_num, gamer.getPokerNum());
            } else {
                iv_poker_num.setVisibility(View.GONE);
            }
            // The lock shows only while cards remain, so a locked gamer holding 0 cards shows no
            // lock.
            if (gamer.isPokerLock() && gamer.getPokerNum() > 0) {
                iv_poker_lock.setVisibility(View.VISIBLE);
            } else {
                iv_poker_lock.setVisibility(View.GONE);
            }
            // Clears the previous prompt and reports 0 to the listener before the last operation
            // can set a new one. An opcode outside 2–6, or no last operation at all, leaves the
            // prompt cleared.
            showprompt(0);
            if (iPokerSeatListener != null) {
                iPokerSeatListener.onPromptChanged(0);
            }
            StareLastOperate lastAction = gamer.getLastOperate();
            if (lastAction != null) {
                switch (lastAction.getOpCode()) {
                    case 2://要不起
                        int promptResId = R.drawable.poker_img_yaobuqi;
                        showprompt(promptResId);
                        if (iPokerSeatListener != null) {
                            iPokerSeatListener.onPromptChanged(promptResId);
                        }
                        break;
                    case 3://不翻倍
                        promptResId = R.drawable.poker_img_no_double;
                        showprompt(promptResId);
                        if (iPokerSeatListener != null) {
                            iPokerSeatListener.onPromptChanged(promptResId);
                        }
                        break;
                    case 4://超级加倍
                        promptResId = R.drawable.poker_img_super_double;
                        showprompt(promptResId);
                        if (iPokerSeatListener != null) {
                            iPokerSeatListener.onPromptChanged(promptResId);
                        }
                        break;
                    case 5://加倍
                        promptResId = R.drawable.poker_img_double;
                        showprompt(promptResId);
                        if (iPokerSeatListener != null) {
                            iPokerSeatListener.onPromptChanged(promptResId);
                        }
                        break;
                    // Opcode 6 shows the poker_ic_playend image through the same
                    // prompt-and-listener path as the other cases.
                    case 6:
                        promptResId = R.drawable.poker_ic_playend;
                        showprompt(promptResId);
                        if (iPokerSeatListener != null) {
                            iPokerSeatListener.onPromptChanged(promptResId);
                        }
                        break;
                }
            }
            if (gamer.isWarning()) {
                // The looping lights load starts only on the change from INVISIBLE to VISIBLE, so
                // repeated warning updates do not restart it.
                if (iv_lights != null && iv_lights.getVisibility() == View.INVISIBLE) {
                    iv_lights.setVisibility(View.VISIBLE);
                    ImageRequestBuilder requestBuilder = ImageLoader2.load(SourceWrapper.assets("POKER_WEBP_1.webp"))
                            .newRequest();
                    requestBuilder.scaleType(ImageView.ScaleType.FIT_CENTER);
                    requestBuilder.loopCount(-1);
                    requestBuilder.build().into(iv_lights);
                }
            } else {
                iv_lights.setVisibility(View.INVISIBLE);
            }
        }
        // For 201002 the shared next-turn data decides. Only the seat whose uid equals
        // getCurGamer() is shown and counts down to action.getDeadline(). Every other seat gets
        // playGameDownTimer(0), which hides its countdown. Nothing happens if the next data is
        // null. 101051 always clears this seat's countdown.
        switch (action.getActCode()) {
            case 201002:
                StareActNextData next = StareManager.getInstance().getNextData();
                if (next != null) {
                    if (gamer != null && next.getCurGamer() == gamer.getUid()) {
                        setVisibility(View.VISIBLE);
                        playGameDownTimer(action.getDeadline());
                    } else {
                        playGameDownTimer(0);
                    }
                }
                break;
            case 101051:
                playGameDownTimer(0);
                break;
        }
        super.updateSeatAction(gamer, action);
    }

    @Override
    public void updateSeatView(StarePlayer starePlayer) {
        // super runs before the null check, so it also receives null. A null player keeps the
        // previously bound player and widgets.
        super.updateSeatView(starePlayer);
        if (starePlayer == null) {
            return;
        }
        this.starePlayer = starePlayer;
        ImageRequestBuilder requestBuilder = ImageLoader2.load(starePlayer.getUserIcon()).newRequest();
        requestBuilder.placeholder(R.drawable.default_avatar);
        requestBuilder.build().into(iv_avatar);
        tv_username.setText(starePlayer.getUserName());
        // Only the value 1 shows the microphone icon; any other value shows the mute icon.
        if (starePlayer.getMicrophone() == 1) {
            iv_microphone.setImageResource(R.drawable.poker_ic_microphone);
        } else {
            iv_microphone.setImageResource(R.drawable.poker_ic_mute);
        }
        // State 4 shows the same robot icon that showEntrust toggles and resetUI hides.
        if (starePlayer.getState() == 4) {
            iv_robot.setVisibility(View.VISIBLE);
        } else {
            iv_robot.setVisibility(View.GONE);
        }
        tv_poker_integral.setText(starePlayer.getScore() + "");
        int userRole = starePlayer.getRole();
        // Role 1 hides the manor icon and role 2 shows it. Any other role leaves its visibility
        // unchanged.
        switch (userRole){
            case 1:
                ivUserRoleManor.setVisibility(GONE);
                break;
            case 2:
                ivUserRoleManor.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 游戏的定时器
     */
    public void playGameDownTimer(long deadline) {
        // The old timer is cancelled first, so calling this with 0 or a past deadline works as a
        // plain stop.
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }
        // Deadline and ServiceTimeManager time are subtracted directly, and CountDownTimer takes
        // the difference as milliseconds. Example: a deadline 15500 ms ahead gives countTime
        // 15500. A deadline of 0 gives a negative value, which hides the label and returns.
        long countTime = (deadline - ServiceTimeManager.getServiceTime());
        if (countTime <= 0) {
            if (tv_downtime != null) {
                tv_downtime.setVisibility(View.INVISIBLE);
            }
            if (gameTimer != null) {
                gameTimer.cancel();
                gameTimer = null;
            }
            return;
        }
        gameTimer = new CountDownTimer(countTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are truncated. 15500 ms shows "15". Once less than 1000 ms
                // remains, second becomes 0 and the label hides before onFinish.
                int second = (int) (millisUntilFinished / 1000);
                if (second == 0) {
                    if (tv_downtime != null) {
                        tv_downtime.setVisibility(View.INVISIBLE);
                    }
                    if (gameTimer != null) {
                        gameTimer.cancel();
                        gameTimer = null;
                    }
                } else {
                    if (tv_downtime != null) {
                        tv_downtime.setVisibility(View.VISIBLE);
                        // Pads to two digits, so 9 seconds shows as "09".
                        tv_downtime.setText(String.format("%02d", second));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Also covers the case where no tick saw second == 0, leaving the label hidden and
                // the field cleared.
                if (tv_downtime != null) {
                    tv_downtime.setVisibility(View.INVISIBLE);
                }
                if (gameTimer != null) {
                    gameTimer.cancel();
                    gameTimer = null;
                }
            }
        };
        gameTimer.start();
    }

    @Override
    public void updateSeatViewSpeaking(boolean isSpeaking) {
        super.updateSeatViewSpeaking(isSpeaking);
        // Speaking starts the ripple without restarting one that is already running; silence hides
        // it.
        if (isSpeaking) {
            ripple();
        } else {
            stopRipple();
        }
    }


    @Override
    public void playAAC(String url) {
        super.playAAC(url);
        // super still receives every URL, but an empty or null one is not passed to SoundManager.
        if (!TextUtils.isEmpty(url)) {
            SoundManager.getInstance().playAudio(url);
        }
    }

    @Override
    public void showAnim(StarePokerDeck deck) {
        super.showAnim(deck);
    }

    public int[] getAvatarLocation() {
        // Screen coordinates of the avatar; the result stays {0, 0} if the avatar is missing.
        int[] location = new int[2];
        if (iv_avatar != null) {
            iv_avatar.getLocationOnScreen(location);
        }
        return location;
    }

    @Override
    public int[] getOutFastLoc() {
        // The super result is discarded and this seat computes its own point.
        super.getOutFastLoc();
        int[] location = new int[2];
        if (iv_poker_num != null) {
            // Window coordinates moved to the right edge of the count image and 20dp down.
            // Example: image at (100, 300) with width 40 gives (140, 300 + 20dp in pixels). If the
            // image is missing, the result is {0, 0}.
            iv_poker_num.getLocationInWindow(location);
            location[0] += iv_poker_num.getMeasuredWidth();
            location[1] += ResUtil.getDimens(R.dimen.lyg_dp_20);
        }
        return location;
    }

    @Override
    public View getAvatar() {
        return iv_avatar;
    }

    /**
     * 显示分数
     */

    @Override
    public void showScore(int type, StareActGameOverData.ActGameOverResults scoreJsonString) {
        // Nothing is shown unless the result is non-null and StareManager's score flag equals 1.
        // Both types show the score text, hide the prompt and remove the score 1500 ms later; they
        // differ only in which hide method runs.
        if (tv_score != null && scoreJsonString != null) {
            if (type == 1) {
                if (StareManager.getInstance().getShowScoreFlag() == 1) {
                    tv_score.setVisibility(View.VISIBLE);
                    iv_prompt.setVisibility(View.GONE);
                    tv_score.setText(scoreJsonString.getScoreText());
                    tv_score.postDelayed(() -> hideScore(), 1500);
                }
            } else {
                if (StareManager.getInstance().getShowScoreFlag() == 1) {
                    tv_score.setVisibility(View.VISIBLE);
                    iv_prompt.setVisibility(View.GONE);
                    tv_score.setText(scoreJsonString.getScoreText());
                    tv_score.postDelayed(() -> hideScoreDelayed(), 1500);
                }
            }
        }
    }

    @Override
    public void showprompt(int resId) {
        super.showprompt(resId);
        if (iv_prompt != null) {
            // A positive id shows the prompt and hides the score, so the two never appear
            // together. 0, which updateSeatAction uses to clear, hides the prompt.
            if (resId > 0) {
                iv_prompt.setVisibility(View.VISIBLE);
                iv_prompt.setImageResource(resId);
                tv_score.setVisibility(View.GONE);
            } else {
                iv_prompt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showEntrust(boolean entrust) {
        super.showEntrust(entrust);
        if (iv_robot != null) {
            // Shows the robot icon while entrusted and removes it otherwise.
            iv_robot.setVisibility(entrust ? View.VISIBLE : View.GONE);
        }
    }
}
