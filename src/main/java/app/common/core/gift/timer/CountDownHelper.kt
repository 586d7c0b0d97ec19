package app.common.core.gift.timer

import android.os.Handler
import android.os.Looper

/** Runs an action on the main thread once a countdown of seconds (plus millis) has run out. */
object CountDownHelper {
    private val handler = Handler(Looper.getMainLooper())

    fun countDown(seconds: Long, millis: Int, onFinish: () -> Unit) {
        handler.postDelayed({ onFinish() }, seconds * 1000L + millis)
    }
}
