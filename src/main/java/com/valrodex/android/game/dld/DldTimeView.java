/*
 * Shows a fight countdown that switches between a game countdown and a streak countdown, and
 * broadcasts the seconds left to the rest of the app. updatePKData chooses the streak state when
 * the fight has a spike and the game state otherwise. It then starts the matching CountDownTimer
 * from an end time measured against the server clock. Starting a countdown cancels the other kind
 * first, and stopping either one broadcasts a count of 0. The rule button opens a dialog built
 * from the spike and is visible only in the streak state.
 */
package com.valrodex.android.game.dld;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evmebex.android.dld.BigFightBean;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.im.sdk.util.ServiceTimeManager;
import com.valrodex.android.game.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class DldTimeView extends LinearLayout {
    /**
     * Last fight passed to updatePKData; the rule dialog reads its spike.
     */
    private BigFightBean.BigFight bigFightBean;
    private ImageView dld_new_time_icon;
    private TextView dld_new_timeline;
    private ImageView dld_new_rule;
    private long currentOverTime = 0;
    private long currentStreakTime = 0;
    /**
     * 2 means the game countdown and 3 the streak countdown, the same values switchStatus takes.
     */
    private int currentStatus = 0;

    private CountDownTimer gameTimer = null;
    private CountDownTimer streakTimer = null;

    public DldTimeView(Context context) {
        super(context);
        initView();
    }

    public DldTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DldTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public DldTimeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dld_view_time_layout, this);
        dld_new_time_icon = view.findViewById(R.id.dld_new_time_icon);
        dld_new_timeline = view.findViewById(R.id.dld_new_timeline);
        dld_new_rule = view.findViewById(R.id.dld_new_rule);
        dld_new_rule.setOnClickListener(this::onRuleClick);
    }

    /**
     * Cancels both timers without broadcasting or changing the icon, unlike the two stop helpers.
     */
    public void destoryPKView() {
        if (streakTimer != null) {
            streakTimer.cancel();
            streakTimer = null;
        }
        if (gameTimer != null) {
            gameTimer.cancel();
            gameTimer = null;
        }


    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    public void updatePKData(BigFightBean.BigFight bigFight) {
        this.bigFightBean = bigFight;
        if (this.bigFightBean != null) {
            // A spike takes priority: when the fight has both a spike and a game end time, only
            // the streak countdown runs.
            if(bigFightBean.getSpike() != null){
                // 显示连胜 连胜优先于游戏状态
                currentStatus = 3;
            }else{
                //显示游戏状态
                currentStatus = 2;
            }
            if(currentStatus == 2) {
                switchStatus(2);
                currentOverTime = bigFightBean.getEnd_time();
                // Stopping the streak timer also sends dld_timeout_streak, even when no streak
                // timer was running.
                dldStopStreakTimer();
                dldStartOverTTimer(currentOverTime);
            } else if(currentStatus == 3) {
                //连胜
                switchStatus(3);
                //显示连胜状态
                BigFightBean.Spike spike = bigFightBean.getSpike();
                // If the streak end time has already passed, dldStartStreakTimer returns before
                // cancelling the game timer, so a running game countdown keeps going under the
                // streak icon.
                if(spike != null){
                    currentStreakTime = spike.getEnd_time();
                    dldStartStreakTimer(currentStreakTime);
                }
            }else {
                //else 全部销毁
                destoryPKView();
            }
        }
    }

    private void dldStartStreakTimer(long endTime){
        if(streakTimer != null){
            streakTimer.cancel();
            streakTimer = null;
        }
        // CountDownTimer takes milliseconds, so the end time is scaled by 1000 before the server
        // time is subtracted. Example: an end time of 1,060 and a server time of 1,000,000 give
        // 60,000 ms, a one-minute countdown that ticks each second.
        long time = endTime * 1000 - ServiceTimeManager.getServiceTime();
        if(time <= 0){
            return ;
        }
        switchStatus(3);
        streakTimer = new CountDownTimer(time,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so 9,500 ms left gives 9. In the last ten seconds each
                // tick also broadcasts the count, and the label shows the value formatted from
                // milliseconds.
                long mis = (millisUntilFinished)/1000;
                // A value of 0 means less than a second remains. The streak ends here and the
                // label switches to the 结算中 (settling) text.
                if(mis <= 0){
                    dldStopStreakTimer();
                    if(dld_new_timeline != null){
                        dld_new_timeline.setVisibility(View.VISIBLE);
                        dld_new_timeline.setText("结算中");
                    }
                }else{
                    if(mis <= 10){
                        notifyDldView((int) mis);
                    }
                    if(dld_new_timeline != null){
                        String timeStr = CommonUtil.stringForTime((int)(mis * 1000));
                        dld_new_timeline.setVisibility(View.VISIBLE);
                        dld_new_timeline.setText(timeStr);
                    }
                }
            }
            @Override
            public void onFinish() {
                dldStopStreakTimer();
            }
        };
        // The game timer is stopped only after a valid streak time is found, and a count of 0 goes
        // out before the streak countdown begins.
        dldStopOverTimer();
        streakTimer.start();
    }

    private void dldStopOverTimer(){
        if(gameTimer != null){
            gameTimer.cancel();
            gameTimer = null;
        }
        notifyDldView(0);
    }

    /**
     * Besides cancelling, this returns to the game icon and hides the rule button, then sends
     * dld_timeout_streak and a count of 0. It does not restart a game countdown.
     */
    private void dldStopStreakTimer(){
        if(streakTimer != null){
            streakTimer.cancel();
            streakTimer = null;
        }
        //切换为游戏状态
        switchStatus(2);
        BroadcastCenter.getInstance()
                .action("dld_timeout_streak")
                .broadcast();
        notifyDldView(0);
    }

    /**
     * Clears both timers first, so the streak display ends even when the game end time has already
     * passed and no new timer starts.
     */
    public void dldStartOverTTimer(long endTime){
        dldStopStreakTimer();
        dldStopOverTimer();
        long time = endTime * 1000 - ServiceTimeManager.getServiceTime();
        if(time <= 0){
            return ;
        }

        gameTimer = new CountDownTimer(time,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long mis = (millisUntilFinished)/1000;
                if(mis <= 0){
                    dldStopOverTimer();
                    dldStopStreakTimer();
                    if(dld_new_timeline != null){
                        dld_new_timeline.setVisibility(View.VISIBLE);
                        dld_new_timeline.setText("结算中");
                    }
                }else{
                    if(mis <= 10){
                        notifyDldView((int) mis);
                    }
                    if(dld_new_timeline != null){
                        String timeStr = CommonUtil.stringForTime((int)(mis * 1000));
                        dld_new_timeline.setVisibility(View.VISIBLE);
                        dld_new_timeline.setText(timeStr);
                    }
                }
            }
            @Override
            public void onFinish() {
                dldStopOverTimer();
            }
        }.start();
    }

    /**
     * Receivers get the seconds left under dld_timecount; a 0 is sent whenever a countdown stops.
     */
    private void notifyDldView(int progress){
        BroadcastCenter.getInstance()
                .action("dld_timeout")
                .put("dld_timecount",progress)
                .broadcast();
    }

    /**
     * 切换显示状态
     */
    private void switchStatus(int status){
        // Status 2 shows the game icon and makes the rule button INVISIBLE, which keeps its space;
        // status 3 shows the streak icon and the button. Any other value changes nothing.
        if(status == 2){
            if(dld_new_time_icon != null){
                dld_new_time_icon.setBackgroundResource(R.drawable.dld_pk_icon);
            }
            if(dld_new_rule != null){
                dld_new_rule.setVisibility(INVISIBLE);
            }
        }else if(status == 3){
            if(dld_new_time_icon != null){
                dld_new_time_icon.setBackgroundResource(R.drawable.dld_streak_icon);
            }
            if(dld_new_rule != null){
                dld_new_rule.setVisibility(VISIBLE);
            }
        }
    }

    @SensorsDataInstrumented
    private void onRuleClick(final View view) {
        // Before any fight arrives, a click is only tracked. The dialog is shown on the top
        // activity, which the cast requires to be an AppCompatActivity.
        if(bigFightBean != null){
            DldRuleDialogFragment dialogFragment = DldRuleDialogFragment.newInstance(bigFightBean.getSpike());
            dialogFragment.show(((AppCompatActivity) AppManager.getAppManager().topActivity()).getSupportFragmentManager(), "ruleDialogFragment");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
