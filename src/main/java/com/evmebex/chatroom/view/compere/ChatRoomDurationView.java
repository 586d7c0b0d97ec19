/*
 * Shows an elapsed-time label in HH:MM:SS format next to an icon that fades in a loop.
 * refreshDurationLabel sets showTime to the service time in seconds minus the given start time,
 * then starts a one-second RxTimer unless one is already running. Each tick adds one to showTime
 * and rewrites the label, so the label first changes about a second after the refresh.
 * destoryView, which also runs on detach, cancels the timer and stops the icon animation. A later
 * refresh creates a new timer.
 */
package com.evmebex.chatroom.view.compere;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.chatroom.R;

import java.text.DecimalFormat;

public class ChatRoomDurationView extends RelativeLayout {
    private TextView duration_time_desc,duration_time_label;
    private ImageView duration_time_icon;
    private RxTimer rxTimer;
    private long showTime = 0;

    public ChatRoomDurationView(Context context) {
        super(context);
        initui(context);
    }

    public ChatRoomDurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initui(context);
    }

    public ChatRoomDurationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initui(context);
    }

    public ChatRoomDurationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initui(context);
    }

    private void initui(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.lauch_duration_layout, this);
        duration_time_desc = (TextView) findViewById(R.id.duration_time_desc);
        duration_time_label = (TextView) findViewById(R.id.duration_time_label);
        duration_time_icon = (ImageView) findViewById(R.id.duration_time_icon);
        if(duration_time_icon != null) {
            // With true, the set's linear interpolator is shared by both children. The alpha
            // animation fades from 1 to 0 every 2 s forever, and the scale animation goes from 1
            // to 1, so only the fade can be seen.
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(2000);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            scaleAnimation.setDuration(2000);
            scaleAnimation.setRepeatCount(Animation.INFINITE);
            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);
            animationSet.setInterpolator(new LinearInterpolator());
            duration_time_icon.startAnimation(animationSet);
        }
    }

    /**
     * For example, 3725 s gives 3725/3600 = 1 h, 125/60 = 2 min and 5 s, shown as "01:02:05". The
     * "00" pattern pads to at least two digits, so 100 hours shows as "100".
     */
    private void formartTimeView(long second) {
        long hours = second / 3600;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        String hoursStr = decimalFormat.format(hours);
        DecimalFormat decimalFormat1 = new DecimalFormat("00");
        long min = (second % 3600) / 60;
        String minStr = decimalFormat1.format(min);
        DecimalFormat decimalFormat2 = new DecimalFormat("00");
        long sce = second % 60;
        String sceStr = decimalFormat2.format(sce);
        String timeFormat = hoursStr + ":" + minStr + ":" + sceStr;
        // Resetting showTime does not change this call's text, which still shows the large value.
        // The next tick then shows "00:00:01".
        if(hours > 999) {
            showTime = 0;
        }
        if(duration_time_label != null) {
            duration_time_label.setText(timeFormat);
        }
    }

    private void updateLauchHeartTimer() {
        // Stops repeated refreshes from stacking timers; a repeat refresh only resets showTime.
        if(rxTimer != null && rxTimer.isRunning()){
            return;
        }
        rxTimer = new RxTimer();
        // The tick count passed in is ignored by addSecond, which counts from showTime instead.
        rxTimer.interval(1000, number -> addSecond(number));
    }

    private void addSecond(long second) {
        // A negative start keeps counting up from below zero, so the label shows zero until
        // showTime passes it.
        showTime = showTime + 1;
        // a negative elapsed time is shown as zero
        formartTimeView(showTime < 0 ? 0 : showTime);
    }

    public void destoryView() {
        if(rxTimer != null) {
            rxTimer.cancel();
            rxTimer = null;
        }
        if(duration_time_icon != null) {
            duration_time_icon.clearAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the timer here stops ticks from updating a view that is no longer attached.
        destoryView();
    }

    public void refreshDurationLabel(long startTime) {
        // The service time is in milliseconds and startTime must be in seconds. For example,
        // 1,000,060,000 ms becomes 1,000,060 s; minus a start of 1,000,000 that leaves 60, and the
        // first tick shows "00:01:01".
        long serviceTime = TimeManager.getInstance().getServiceTime() / 1000;
        showTime = serviceTime - startTime;
        updateLauchHeartTimer();
    }
}
