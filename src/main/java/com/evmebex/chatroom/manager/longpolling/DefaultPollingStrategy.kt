/*
 * Base for a polling loop in which subclasses supply poll, canPoll and onNetworkChanged, while
 * this class keeps the running flag and a retry counter. Construction subscribes the instance to
 * the NetworkWrapper singleton, whose update calls reach onNetworkChanged, and dispose clears the
 * state and unsubscribes.
 */
package com.evmebex.chatroom.manager.longpolling

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.core.chat.room.polling.TrackEvent
import com.evmebex.android.lib.network.NetworkObserver
import com.evmebex.android.lib.network.NetworkWrapper
import com.evmebex.android.lib.utils.DeviceUtils
import java.lang.ref.WeakReference

open class DefaultPollingStrategy<T>(context: Context) : NetworkObserver {

    private val maxRetries = 3
    private val retryDelayMillis = 3000L
    /**
     * Counts the delays handed out by nextDelay; resetRetryCount and reset set it back to 0.
     */
    private var retryCount = 0L
    private var running = false
    @JvmField
    var listener: TrackEvent<in T>? = null

    init {
        NetworkChangeReceiver()
        register(context)
        WeakReference(context)
    }

    inner class NetworkChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                onNetworkChanged(DeviceUtils.isNetWorkConnected(context))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getListener(): TrackEvent<T>? {
        return listener as TrackEvent<T>?
    }

    fun setRunning(running: Boolean) {
        val oldValue = this.running
        this.running = running
        // A false-to-true change always polls, a repeated true polls only if canPoll agrees, and a
        // true-to-false change runs onDisabled.
        if (running && oldValue != running) {
            poll()
        } else if (running && oldValue == running && canPoll()) {
            poll()
        } else if (!running && oldValue != running) {
            onDisabled()
        }
    }

    open fun onDisabled() {
        reset()
    }

    open fun isRunning(): Boolean {
        return running
    }

    fun nextDelay(): Long {
        // With maxRetries at 3, the first three calls return 3000 ms and raise retryCount to 3;
        // later calls return Long.MAX_VALUE until the count is reset.
        return if (retryCount < maxRetries) {
            retryCount++
            retryDelayMillis
        } else {
            Long.MAX_VALUE
        }
    }

    /**
     * Returning false makes a repeated setRunning(true) a no-op unless a subclass overrides this.
     */
    open fun canPoll(): Boolean {
        return false
    }

    open fun poll() {}

    /**
     * 监听系统网络变化
     * @param connected 当前网络是否可用
     */
    open fun onNetworkChanged(connected: Boolean) {}

    fun register(context: Context) {
        NetworkWrapper.getInstance().addObserver(this)
    }

    override fun update(connected: Boolean) {
        super.update(connected)
        onNetworkChanged(connected)
    }

    open fun dispose() {
        reset()
        NetworkWrapper.getInstance().removeObserver(this)
    }

    fun resetRetryCount() {
        retryCount = 0L
    }

    /**
     * 重置
     */
    fun reset() {
        retryCount = 0L
        // Sets the flag directly, so onDisabled is not called from here.
        running = false
    }
}
