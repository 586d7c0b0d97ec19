/*
 * Wraps Android's CountDownTimer around one push bean. Each tick forwards the remaining
 * milliseconds to the callback, and the end hands the bean to it. stopTimer cancels the timer and
 * drops the callback, after which onTick and onFinish do nothing; release does the same.
 */
package app.common.chatroom.redpacket.rocket;

import android.os.CountDownTimer;

import com.evmebex.android.redpacket.RedPacketPushBean;

/** Counts down until a rocket (or room) packet can be opened, telling its callback each tick. */
public class RocketCountDownTimer extends CountDownTimer {
    private final RedPacketPushBean bean;
    private RocketPacketCallback callback;

    public RocketCountDownTimer(RedPacketPushBean bean, RocketPacketCallback callback, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.bean = bean;
        this.callback = callback;
    }

    public RedPacketPushBean getBean() {
        return bean;
    }

    /**
     * Returns the same bean as getBean.
     */
    public RedPacketPushBean getPushBean() {
        return bean;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (callback != null) {
            callback.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.finish(bean);
        }
    }

    public void stopTimer() {
        cancel();
        // With the callback gone, the null checks in onTick and onFinish make any later call a
        // no-op.
        callback = null;
    }

    public void release() {
        stopTimer();
    }
}
