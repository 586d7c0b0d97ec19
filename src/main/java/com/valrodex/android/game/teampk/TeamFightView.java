/*
 * Draws a two-team contest bar with each side's score, a moving cursor, a countdown and
 * win/lose/draw badges, all driven by a status bean. updateTeamFightView is the entry point: it
 * hides result and countdown views, sets the timeline label, moves the progress bar, then by
 * status either starts a server-time countdown, plays the result animation, or shows the result
 * icons at once. The one shared CountDownTimer is started and stopped only through
 * teamFightStartOverTTimer and teamFightStopOverTTimer, so at most one runs. destoryFightView
 * cancels that timer and hides the result and countdown views.
 */
package com.valrodex.android.game.teampk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.teamfight.TeamFightBean;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.valrodex.android.game.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import app.core.image.loader.ImageLoadCallback;
import app.common.image.loader.ImageLoader;
import app.core.image.loader.ImageRequestBuilder;

public class TeamFightView extends RelativeLayout {

    public TeamFightView(Context context) {
        super(context);
        initView();
    }

    public TeamFightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TeamFightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public TeamFightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    private RelativeLayout tpk_process_layout; //进度条部分
    private ImageView tpk_anim_cursor; //进度条动画游标部分
    private TextView tpk_process_lvalue; //A队伍积分
    private TextView tpk_process_rvalue; //B队伍总分

    private ImageView tpk_lresult_icon; // 战斗结果Icon<左>
    private ImageView tpk_rresult_icon; // 战斗结果Icon<右>
    private ImageView tpk_lresult_anim; // 战斗结果动画<左>
    private ImageView tpk_rresult_anim; // 战斗结果动画<右>
    private ImageView tpk_time_anim; // 时间秒动画
    private TextView tpk_timeline; // 倒计时时间


    private void initView() {
        // Inflating with this as root attaches the layout's children to this view, so every
        // findViewById below searches that inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tpk_view_layout, this);
        tpk_process_layout = (RelativeLayout) view.findViewById(R.id.tpk_process_layout);

        tpk_anim_cursor = (ImageView) view.findViewById(R.id.tpk_anim_cursor);
        tpk_process_lvalue = (TextView) view.findViewById(R.id.tpk_process_lvalue);
        tpk_process_rvalue = (TextView) view.findViewById(R.id.tpk_process_rvalue);
        tpk_lresult_icon = (ImageView) view.findViewById(R.id.tpk_lresult_icon);
        tpk_rresult_icon = (ImageView) view.findViewById(R.id.tpk_rresult_icon);
        tpk_lresult_anim = (ImageView) view.findViewById(R.id.tpk_lresult_anim);
        tpk_rresult_anim = (ImageView) view.findViewById(R.id.tpk_rresult_anim);
        tpk_time_anim = (ImageView) view.findViewById(R.id.tpk_time_anim);
        tpk_timeline = (TextView) view.findViewById(R.id.tpk_timeline);


        // The looping cursor image is loaded once here and left running; later updates only move
        // its parent layout, never reload it.
        if(tpk_anim_cursor != null){
            // 游标动画无限循环
            ImageRequestBuilder builder = ImageLoader.load(SourceWrapper.assets("tpk_lizi.webp")).asAnimation();
            builder.setLoopCount(-1);
            builder.build().into(tpk_anim_cursor);
        }

        // Starts with result badges, result animations and the countdown digit hidden until a bean
        // arrives.
        resetUI();

    }

    /**
     * The single running countdown, or null; assigned only in teamFightStartOverTTimer and cleared
     * whenever it is cancelled.
     */
    private CountDownTimer gameTimer = null;

    /**
     * Called once per timer tick with the whole seconds left. Zero or less hides the digit view; 1
     * to 10 shows that digit and replays its pop-in animation.
     */
    private void notifyTeamFightTimeOutView(int timeOut) {
        if (timeOut <= 0) {
            if (tpk_time_anim != null) {
                tpk_time_anim.clearAnimation();
                tpk_time_anim.setVisibility(GONE);
            }
            return;
        }

        if (tpk_time_anim != null) {

            tpk_time_anim.setVisibility(VISIBLE);
            // Callers pass only 1 to 10, so timeoutResource here always returns a digit drawable
            // rather than 0.
            tpk_time_anim.setBackgroundResource(timeoutResource(timeOut));

            // The view is set to the animation's start values before it runs, so the first frame
            // matches what the animators begin from.
            tpk_time_anim.setScaleX(2.0f);
            tpk_time_anim.setScaleY(2.0f);
            tpk_time_anim.setAlpha(0.2f);


            //执行动画
            ObjectAnimator scaleZoom = ObjectAnimator.ofPropertyValuesHolder(tpk_time_anim, PropertyValuesHolder.ofFloat("scaleX", 2.0f, 1f), PropertyValuesHolder.ofFloat("scaleY", 2.0f, 1f));
            scaleZoom.setDuration(250);

            ObjectAnimator alphaStart = ObjectAnimator.ofFloat(tpk_time_anim, "alpha", 0.2f, 1.0f);
            alphaStart.setDuration(250);

            ObjectAnimator alphaEnd = ObjectAnimator.ofFloat(tpk_time_anim, "alpha", 1.0f, 0.0f);
            // Scale and fade-in take 0–250 ms, the fade-out runs 750–1000 ms, so one cycle fills
            // the timer's 1000 ms tick and leaves the digit clear before the next one.
            alphaEnd.setStartDelay(750);
            alphaEnd.setDuration(250);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(scaleZoom, alphaStart, alphaEnd);
            animatorSet.start();

        }
    }

    /**
     * Maps 1 to 10 to its digit drawable; any other value returns 0, which setBackgroundResource
     * treats as removing the background.
     */
    public int timeoutResource(int timeout) {


        switch (timeout) {
            case 1:
                return R.drawable.tpk_1;
            case 2:
                return R.drawable.tpk_2;
            case 3:
                return R.drawable.tpk_3;
            case 4:
                return R.drawable.tpk_4;
            case 5:
                return R.drawable.tpk_5;
            case 6:
                return R.drawable.tpk_6;
            case 7:
                return R.drawable.tpk_7;
            case 8:
                return R.drawable.tpk_8;
            case 9:
                return R.drawable.tpk_9;
            case 10:
                return R.drawable.tpk_10;
            default:
                return 0;
        }
    }


    /**
     * Plays each side's result animation once, then swaps in the static icons. The result code 1
     * means left wins, 2 right wins, 3 a draw; any other value leaves both URLs empty.
     */
    private void renderResulutAnim(final int executeresult) {

        // Icons are hidden and cleared first so an earlier result's badge does not show while the
        // new animation plays.
        if (tpk_lresult_icon != null) {
            tpk_lresult_icon.setVisibility(GONE);
            tpk_lresult_icon.setBackgroundResource(0);
        }

        if (tpk_rresult_icon != null) {
            tpk_rresult_icon.setVisibility(GONE);
            tpk_rresult_icon.setBackgroundResource(0);
        }

        if (tpk_lresult_anim != null) {
            tpk_lresult_anim.setVisibility(GONE);
        }

        if (tpk_rresult_anim != null) {
            tpk_rresult_anim.setVisibility(GONE);
        }

        String lresultUrl = "";
        String rresultUrl = "";

        if (executeresult == 1) { //左边:win  右边: over
            lresultUrl = SourceWrapper.assets("tpk_win.webp");
            rresultUrl = SourceWrapper.assets("tpk_over.webp");
        } else if (executeresult == 2) { //左边:over  右边: win
            lresultUrl = SourceWrapper.assets("tpk_over.webp");
            rresultUrl = SourceWrapper.assets("tpk_win.webp");
        } else if (executeresult == 3) { //左边:equal  右边: equal
            lresultUrl = SourceWrapper.assets("tpk_equal.webp");
            // A draw uses the same asset on both sides.
            rresultUrl = lresultUrl;
        }


        if (tpk_lresult_anim != null) {

            tpk_lresult_anim.setVisibility(VISIBLE);

            ImageRequestBuilder builder = ImageLoader.load(lresultUrl).asAnimation();
            builder.setLoopCount(1);
            // On success or failure the animation view is hidden and renderResulutIcon is called,
            // so a missing asset still ends with the static badge shown.
            builder.build().intoWithCallback(tpk_lresult_anim, new ImageLoadCallback() {
                @Override
                public void onLoadComplete(Drawable drawable) {
                    super.onLoadComplete(drawable);
                    if (tpk_lresult_anim != null) {
                        tpk_lresult_anim.setVisibility(GONE);
                    }
                    // Both the left and right callbacks make this call; since renderResulutIcon
                    // resets both icons before drawing, a second call redraws the same badges
                    // instead of adding to them.
                    renderResulutIcon(executeresult);
                }

                @Override
                public void onLoadFail(String message) {
                    super.onLoadFail(message);
                    LogUtils.e("=======onLoadFail===l=====");
                    if (tpk_lresult_anim != null) {
                        tpk_lresult_anim.setVisibility(GONE);
                    }
                    renderResulutIcon(executeresult);
                }
            });
        }

        if (tpk_rresult_anim != null) {

            tpk_rresult_anim.setVisibility(VISIBLE);
            ImageRequestBuilder builder = ImageLoader.load(rresultUrl).asAnimation();
            builder.setLoopCount(1);
            builder.build().intoWithCallback(tpk_rresult_anim, new ImageLoadCallback() {
                @Override
                public void onLoadComplete(Drawable drawable) {
                    super.onLoadComplete(drawable);
                    if (tpk_rresult_anim != null) {
                        tpk_rresult_anim.setVisibility(GONE);
                    }
                    renderResulutIcon(executeresult);
                }

                @Override
                public void onLoadFail(String message) {
                    super.onLoadFail(message);
                    LogUtils.e("=======onLoadFail===r=====");
                    if (tpk_rresult_anim != null) {
                        tpk_rresult_anim.setVisibility(GONE);
                    }
                    renderResulutIcon(executeresult);
                }
            });


        }
    }

    /**
     * Draws the static badges for result code 1, 2 or 3 using the same left/right mapping as the
     * animations. Any other code leaves both resources at 0, so the icon views are made visible
     * with no background.
     */
    private void renderResulutIcon(int executeresult) {


        if (tpk_lresult_icon != null) {
            tpk_lresult_icon.setVisibility(View.GONE);
            tpk_lresult_icon.setBackgroundResource(0);
        }

        if (tpk_rresult_icon != null) {
            tpk_rresult_icon.setVisibility(View.GONE);
            tpk_rresult_icon.setBackgroundResource(0);
        }

        int lresulticon = 0;
        int rresulticon = 0;

        if (executeresult == 1) { //左边:win  右边: over
            lresulticon = R.drawable.tpk_big_win;
            rresulticon = R.drawable.tpk_big_over;
        } else if (executeresult == 2) { //左边:over  右边: win
            lresulticon = R.drawable.tpk_big_over;
            rresulticon = R.drawable.tpk_big_win;
        } else if (executeresult == 3) { //左边:equal  右边: equal
            lresulticon = R.drawable.tpk_big_equal;
            rresulticon = R.drawable.tpk_big_equal;
        }

        if (tpk_lresult_icon != null) {
            tpk_lresult_icon.setVisibility(VISIBLE);
            tpk_lresult_icon.setBackgroundResource(lresulticon);
        }

        if (tpk_rresult_icon != null) {
            tpk_rresult_icon.setVisibility(VISIBLE);
            tpk_rresult_icon.setBackgroundResource(rresulticon);
        }

    }


    /**
     * Hides result icons, result animations and the countdown digit; it does not touch the
     * timeline text or the progress bar, which each update sets again.
     */
    private void resetUI() {

        if (tpk_lresult_icon != null) {
            tpk_lresult_icon.setVisibility(View.GONE);
        }

        if (tpk_rresult_icon != null) {
            tpk_rresult_icon.setVisibility(View.GONE);
        }

        if (tpk_lresult_anim != null) {
            tpk_lresult_anim.setVisibility(GONE);
        }

        if (tpk_rresult_anim != null) {
            tpk_rresult_anim.setVisibility(GONE);
        }

        if (tpk_time_anim != null) {
            // clearAnimation stops a digit pop-in that is still running so the view does not stay
            // half faded.
            tpk_time_anim.clearAnimation();
            tpk_time_anim.setVisibility(GONE);
        }

    }


    /**
     * Cancels the countdown so no further ticks touch the views, then hides the result and
     * countdown views.
     */
    public void destoryFightView() {

        //停止定时器
        if (gameTimer != null) {

            gameTimer.cancel();
            gameTimer = null;
        }
        resetUI();
    }


    /**
     * endTime is in seconds and is turned into milliseconds to compare with server time. Example:
     * end 1000 s gives 1,000,000 ms; with server time 940,000 ms the duration is 60,000 ms,
     * ticking every second. An end time already passed starts no timer.
     */
    public void teamFightStartOverTTimer(long endTime) {

        // Any earlier countdown is cancelled first, so repeated updates never leave two timers
        // writing to the same views.
        teamFightStopOverTTimer();

        endTime = endTime * 1000;
        long systime = ServiceTimeManager.getServiceTime();

        long duration = endTime - systime;
        if (duration <= 0) {
            return;
        }

        gameTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


                // Integer division drops the fraction: 9,400 ms left gives 9 seconds, and anything
                // under 1000 ms gives 0.
                long seconds = millisUntilFinished / 1000;

                if (seconds <= 0) {
                    // Stopping inside onTick cancels the timer, hides the digit, and leaves the
                    // timeline fixed at 00:00.
                    teamFightStopOverTTimer();
                    if (tpk_timeline != null) {
                        tpk_timeline.setVisibility(VISIBLE);
                        tpk_timeline.setText("00:00");
                    }
                } else {
                    // The large digit animation appears only in the last ten seconds; the timeline
                    // text updates on every tick.
                    if (seconds <= 10) {
                        notifyTeamFightTimeOutView((int) seconds);
                    }
                    if (tpk_timeline != null) {
                        String timeStr = CommonUtil.stringForTime((int) seconds * 1000);
                        tpk_timeline.setVisibility(VISIBLE);
                        tpk_timeline.setText(timeStr);
                    }
                }
            }

            @Override
            public void onFinish() {
                //时间到
                teamFightStopOverTTimer();
            }
        };
        gameTimer.start();
    }

    private void teamFightStopOverTTimer() {
        if (gameTimer != null) {

            gameTimer.cancel();
            gameTimer = null;
        }

        notifyTeamFightTimeOutView(0);
    }

    /**
     * Holds the most recent bean passed to updateTeamFightView.
     */
    private TeamFightBean teamFightBean;

    /**
     * bean must be non-null: getStatus is called on it with no check. Statuses 2 and 3 run the
     * countdown, 4 stops it and plays the result animation, 1 shows result icons without
     * animation; other statuses only update the timeline and progress bar.
     */
    public void updateTeamFightView(TeamFightBean bean) {

        teamFightBean = bean;

        resetUI();

        int status = teamFightBean.getStatus();
        updateTeamFightTimeLineView(status);
        updateTeamFightProgressView(teamFightBean);
        if (status == 2 || status == 3) {//需要开启定时器
            // The end time passed on is start time plus duration, in seconds, as
            // teamFightStartOverTTimer expects.
            teamFightStartOverTTimer(teamFightBean.getStart_time() + teamFightBean.getDuration());
        } else if (status == 4) {
            teamFightStopOverTTimer();
            updateTeamFightResultView(true, teamFightBean.getWinner());
        } else if (status == 1) {
            updateTeamFightResultView(false, teamFightBean.getWinner());
        }


    }

    /**
     * Statuses 2 and 3 get the running background and keep the text the timer writes. Any other
     * status stops the timer and shows the fixed not-started label with the other background.
     */
    private void updateTeamFightTimeLineView(int status) {
        if (status == 2 || status == 3) { //需要开启定时器
            if (tpk_timeline != null) {
                tpk_timeline.setVisibility(VISIBLE);

                int timedrawable = R.drawable.tpk_status_1;

                tpk_timeline.setBackgroundResource(timedrawable);
            }
        } else {
            //停止定时器
            teamFightStopOverTTimer();
            if (tpk_timeline != null) {
                tpk_timeline.setVisibility(VISIBLE);
                tpk_timeline.setText("未开始");

                int timedrawable = R.drawable.tpk_status_2;
                tpk_timeline.setBackgroundResource(timedrawable);
            }

        }
    }

    /**
     * Moves the progress layout's left margin to the left team's share of the combined score, then
     * shows both raw scores as text.
     */
    private void updateTeamFightProgressView(TeamFightBean bean) {

        if (bean == null) {
            return;
        }

        long xdbroadcast_pkvalue = bean.getLeft_pk_num();
        long xdbroadcast_tsktotalvalue = bean.getRight_pk_num();

        //进度条开始渲染
        if (tpk_process_lvalue != null) {
            tpk_process_lvalue.setVisibility(View.VISIBLE);
            tpk_process_lvalue.setText(xdbroadcast_pkvalue + "");
        }
        if (tpk_process_rvalue != null) {
            tpk_process_rvalue.setVisibility(View.VISIBLE);
            tpk_process_rvalue.setText(xdbroadcast_tsktotalvalue + "");
        }
        //计算进度比例
        double procrate = 0.5d;
        if (xdbroadcast_pkvalue != xdbroadcast_tsktotalvalue) {
            // The sum is held in a double, so the divisions below are floating-point rather than
            // truncating long division.
            double totalvalue = xdbroadcast_pkvalue + xdbroadcast_tsktotalvalue;
            // Only reachable when the two values differ yet add to zero, e.g. 5 and −5; the bar
            // stays centred instead of dividing by zero.
            if (totalvalue == 0d) {
                procrate = 0.5d;
            } else if (xdbroadcast_pkvalue == 0 && xdbroadcast_tsktotalvalue > 0) {
                procrate = (1 - (xdbroadcast_tsktotalvalue / totalvalue));
            } else {
                // Example: left 30 and right 10 give 30/40 = 0.75 of the usable width.
                procrate = (xdbroadcast_pkvalue / totalvalue);
            }

            // The ratio is clamped to 0.01–0.92 so the cursor never sits flush at either end; left
            // 5 and right 0 give 1.0, cut to 0.92.
            if (procrate < 0.01d) {
                procrate = 0.01f;
            }

            if (procrate > 0.92d) {
                procrate = 0.92f;
            }
        }
        int cursorWidth = DensityUtil.dip2px(15);
        // The usable width is the screen width minus 16 dp, so the margin scales to the device.
        int totalWidth = DeviceUtils.getScreenWidth() - DensityUtil.dip2px(16);
        int cursorMargin = (int) (totalWidth * procrate);

        // In the 0.45–0.5 band, including an even score, the margin is pulled back by the 15 dp
        // cursor width.
        if (procrate >= 0.45d && procrate <= 0.5d) {
            cursorMargin = cursorMargin - cursorWidth;
        }

        if (tpk_process_layout != null) {
            // The cast requires the progress layout's parameters to be
            // RelativeLayout.LayoutParams; changing its parent type in the layout file would break
            // this line.
            RelativeLayout.LayoutParams params = (LayoutParams) tpk_process_layout.getLayoutParams();
            params.leftMargin = cursorMargin;
            tpk_process_layout.setLayoutParams(params);
        }

    }

    /**
     * Hides all four result views, then shows the result either with the one-shot animation
     * (isAnim true) or directly as static icons.
     */
    private void updateTeamFightResultView(boolean isAnim, int result) {

        if (tpk_lresult_icon != null) {

            tpk_lresult_icon.setVisibility(GONE);

        }

        if (tpk_rresult_icon != null) {
            tpk_rresult_icon.setVisibility(GONE);
        }

        if (tpk_lresult_anim != null) {

            tpk_lresult_anim.setVisibility(GONE);

        }

        if (tpk_rresult_anim != null) {
            tpk_rresult_anim.setVisibility(GONE);
        }

        if (isAnim) {

            renderResulutAnim(result);
        } else {

            renderResulutIcon(result);

        }




    }

}
