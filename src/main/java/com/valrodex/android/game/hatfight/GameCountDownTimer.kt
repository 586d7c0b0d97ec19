/*
 * Counts down to the end of a game on a one-second interval, writing the remaining time into the
 * owning HatFightView's countdown text and cancelling that view's gameTimer once time runs out.
 */
package com.valrodex.android.game.hatfight

import android.os.CountDownTimer
import com.shuyu.gsyvideoplayer.utils.CommonUtil

/**
 * 游戏倒计时
 */
class GameCountDownTimer(millisInFuture: Long, val view: HatFightView) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onFinish() {
        view.gameTimer?.cancel()
        view.hfTvDowntime?.text = "00:00"
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the partial second, e.g. 59,800 ms becomes 59 and is formatted
        // from 59,000 ms; a value of 0 takes the same path as onFinish.
        val seconds = millisUntilFinished / 1000
        if (seconds <= 0) {
            view.gameTimer?.cancel()
            view.hfTvDowntime?.text = "00:00"
        } else {
            val strTime: String = CommonUtil.stringForTime(seconds.toInt() * 1000)
            view.hfTvDowntime?.text = strTime
        }
    }
}
