/*
 * Receives push-service callbacks over AIDL and hands each one to a single IMPushForwarder.
 * Connection, network and message events are posted through UIHandler, so the forwarder runs them
 * later on that handler's thread. Active-state, reconnecting, error, logout, connect-start and
 * send-success callbacks run at once on the thread that invoked the stub. Because of this split,
 * the forwarder can see events in a different order from the one the service sent them in.
 */
package com.evmebex.im.sdk.aidl

import android.os.IBinder
import android.os.RemoteException
import com.evmebex.android.lib.utils.UIHandler
import com.evmebex.im.sdk.bean.IMGameMessage
import com.evmebex.im.sdk.bean.IMMessage
import com.evmebex.im.sdk.exception.NetworkDisableException
import com.evmebex.im.sdk.exception.UnknownException
import com.evmebex.im.sdk.exception.WriteToClosedSessionException
import lib.im.core.sdk.IIMPushService
import lib.im.core.sdk.internal.push.IMPushForwarder
import lib.im.core.sdk.internal.util.ImageLoader2

class IIMPushServiceStub : IIMPushService.Stub() {
    /**
     * By default, lazy initializes under a lock, so the first callback on either thread creates
     * the one forwarder that every later callback shares.
     */
    val forwarder: IMPushForwarder by lazy { IMPushForwarder() }

    @Throws(RemoteException::class)
    override fun onDisconnected() {
        UIHandler.get().post { forwarder.onDisconnected() }
    }

    @Throws(RemoteException::class)
    override fun onInactive() {
        // Runs directly rather than posted, so the active flag can reach the forwarder before
        // earlier posted messages are handled.
        forwarder.onActiveChanged(false)
    }

    @Throws(RemoteException::class)
    override fun onMessageNotified(msg: IMMessage) {
        UIHandler.get().post { forwarder.onMessageNotified(msg) }
    }

    @Throws(RemoteException::class)
    override fun onActive() {
        forwarder.onActiveChanged(true)
    }

    @Throws(RemoteException::class)
    override fun onNetworkAvailable() {
        UIHandler.get().post { forwarder.onNetworkChanged(true, null) }
    }

    @Throws(RemoteException::class)
    override fun onNetworkDisabled() {
        // Network loss is reported with a NetworkDisableException, while onNetworkAvailable passes
        // null as the error.
        UIHandler.get().post { forwarder.onNetworkChanged(false, NetworkDisableException()) }
    }

    @Throws(RemoteException::class)
    override fun onConnectResult(flag: Boolean, flag2: Boolean, code: Int, errorMessage: String) {
        UIHandler.get().post { forwarder.onConnectResult(flag, flag2, code, errorMessage) }
    }

    @Throws(RemoteException::class)
    override fun onMessageUpdated(msg: IMMessage) {
        UIHandler.get().post { forwarder.onMessageUpdated(msg) }
    }

    @Throws(RemoteException::class)
    override fun onReconnecting() {
        forwarder.onReconnecting()
    }

    @Throws(RemoteException::class)
    override fun onWriteToClosedSession(flag: Boolean, msg: IMMessage) {
        // The flag is dropped, and a write to a closed session is forwarded as a failed send
        // carrying WriteToClosedSessionException.
        UIHandler.get().post { forwarder.onMessageSendResult(false, msg, WriteToClosedSessionException()) }
    }

    // Delivered on the binder thread, not posted to the UI thread
    @Throws(RemoteException::class)
    override fun onMessageSendSuccess(flag: Boolean, msg: IMMessage) {
        // The flag is dropped and the error is null, the success counterpart of
        // onWriteToClosedSession.
        forwarder.onMessageSendResult(true, msg, null)
    }

    @Throws(RemoteException::class)
    override fun onConnected() {
        UIHandler.get().post { forwarder.onConnected() }
    }

    @Throws(RemoteException::class)
    override fun onUnknownError() {
        forwarder.onFailure(UnknownException())
    }

    @Throws(RemoteException::class)
    override fun onLogout() {
        forwarder.onLogout()
    }

    override fun asBinder(): IBinder {
        super.asBinder()
        return this
    }

    @Throws(RemoteException::class)
    override fun onMessageReceived(msg: IMMessage) {
        UIHandler.get().post { forwarder.onMessageReceived(msg) }
    }

    @Throws(RemoteException::class)
    override fun onServiceMessageReceived(msg: IMMessage) {
        UIHandler.get().post { forwarder.onServiceMessageReceived(msg) }
    }

    @Throws(RemoteException::class)
    override fun onError(code: Int, errorMessage: String) {
        forwarder.onError(code, errorMessage)
    }

    @Throws(RemoteException::class)
    override fun onCleanup() {
        // Cleanup never reaches the forwarder and only clears ImageLoader2 on the calling thread.
        ImageLoader2.clear()
    }

    override fun onGameMessageReceived(message: IMGameMessage?) {
        // A null message is posted to the forwarder unchanged, without a check.
        UIHandler.get().post { forwarder.onGameMessageReceived(message) }
    }

    @Throws(RemoteException::class)
    override fun onConnectStarted() {
        forwarder.onConnectStarted()
    }

}
