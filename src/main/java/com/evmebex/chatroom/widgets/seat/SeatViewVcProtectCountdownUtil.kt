/*
 * Runs a once-per-second countdown on the main thread, optionally writing the remaining seconds
 * into a TextView and calling a listener when it ends. Each start first cancels the previous run
 * through the shared disposable, so one instance drives one countdown at a time.
 */
package com.evmebex.chatroom.widgets.seat

import android.widget.TextView
import com.evmebex.android.lib.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import lib.core.room.seat.VcProtectCountdownListener
import java.util.concurrent.TimeUnit

/**
 * 麦位变声期倒计时工具类
 */
class SeatViewVcProtectCountdownUtil {

    /**
     * Subscription of the running countdown, stored in onSubscribe and disposed by
     * cancelCountdown.
     */
    private var disposable: Disposable? = null

    fun startCountdown(
        countdown: Long,
        tv: TextView?,
        isHideText: Boolean,
        listener: VcProtectCountdownListener?
    ) {
        cancelCountdown()
        // With countdown 3, interval fires at 0, 1, 2 and 3 seconds, take keeps four ticks and map
        // turns them into 3, 2, 1, 0, so the first value appears at once and 0 is the last.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .take(countdown + 1)
            .map { countdown - it }
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: Long) {
                    LogUtils.e("SeatCountdown", "变声期倒计时 ：$t")
                    // With isHideText set, or no TextView, ticks are only logged.
                    if (isHideText || tv == null) return
                    tv.text = "${t}s"
                }

                override fun onError(e: Throwable) {

                }

                // Reached only after every tick has run; a cancelled countdown calls neither
                // listener method.
                override fun onComplete() {
                    if (isHideText) {
                        listener?.onSilentFinish()
                    } else {
                        listener?.onFinish()
                    }
                }
            })
    }

    /**
     * Does nothing when no countdown has started or it is already disposed.
     */
    fun cancelCountdown() {
        if (null != disposable && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

}
