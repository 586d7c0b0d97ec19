/*
 * Runs the IM login handshake. startAuth builds and sends an auth request packet, hashing the
 * cookie with the user id and timestamp when the auth type is Hash. onAuthResponse matches each
 * reply's sequence against the stored login seq. A dedicated handler thread runs delayed token
 * refreshes (what 1) and login timeouts (what 2). State is shared through IMLoginStore flags
 * (running, authenticated, pending) and IMConfigToolkit keys (login seq, cookie, LoginStart), and
 * outcomes reach the caller through the IMServiceConnector callback only while its binder is
 * alive.
 */
package com.evmebex.im.sdk.core.auth

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import com.evmebex.android.lib.app.AppMaster
import com.evmebex.android.lib.utils.FileLogUtils
import com.evmebex.android.lib.utils.LogUtils
import com.evmebex.android.lib.utils.Rom
import com.evmebex.android.lib.utils.StringUtils
import com.evmebex.im.sdk.bean.IMMessage
import com.evmebex.im.sdk.bean.LoginMessageBody
import com.evmebex.im.sdk.constant.AuthType
import com.evmebex.im.sdk.constant.ErrorCode
import com.evmebex.im.sdk.constant.PacketType
import com.evmebex.im.sdk.core.manager.IMControlManager
import com.evmebex.im.sdk.core.runtime.Runtime
import com.evmebex.im.sdk.http.HttpExecutor
import com.evmebex.im.sdk.util.IMConfigKey
import com.evmebex.im.sdk.util.IMConfigToolkit
import com.evmebex.im.sdk.util.IMUtil
import com.evmebex.im.sdk.util.log.IMLogger
import imlib.client.sdk.internal.app.AppContextProvider
import imlib.client.sdk.internal.core.auth.AuthStateListener
import imlib.client.sdk.internal.core.message.IMMessageSender
import imlib.client.sdk.internal.core.track.TrackEvent
import imlib.client.sdk.internal.login.IMLoginStore
import base.module.im.push.callback.IMCallback
import imlib.client.sdk.internal.remote.IMServiceConnector
import java.lang.ref.WeakReference
import java.util.Locale

class IMAuthenticationService : AuthStateListener {
    /**
     * Its looper backs AuthHandler; the thread is started inside authHandlerLazy, not here.
     */
    class AuthHandlerThread : HandlerThread(
        "Authentication Handler Thread"
    )

    /**
     * Holds the service weakly, so the queued messages on this thread do not keep the service
     * alive.
     */
    class AuthHandler(service: AuthStateListener, looper: Looper) : Handler(looper) {
        val serviceRef = WeakReference(service)

        override fun handleMessage(msg: Message) {
            val authService = serviceRef.get()
            // If the service has been collected, the message is dropped without any action.
            if (authService != null) {
                //1 刷新imtoken 2 登录超时
                when (msg.what) {
                    // Passes false, which is the only value that makes fetchImToken actually
                    // request a new token over HTTP.
                    1 -> authService.fetchImToken(false)
                    2 -> authService.onLoginTimeout()
                    else -> {}
                }
            }
        }
    }

    /**
     * Base delay before a token refresh after a failed auth; success sets it to 30000 and
     * retryDelay caps it.
     */
    var timeoutMillis: Long = 10000

    /**
     * The first access to authHandler, even from close(), creates and starts the handler thread.
     */
    val authHandlerLazy: Lazy<AuthHandler> = lazy {
        AuthHandlerThread().also {
            it.start()
        }.let {
            AuthHandler(this@IMAuthenticationService, it.looper)
        }
    }

    val authHandler: AuthHandler by authHandlerLazy

    /**
     * Consecutive failures since the last success; it drives isLimit and the every-third-failure
     * report in onAuthResponse.
     */
    var retryCount = 0
    /**
     * An unknown stored value falls back to Hash, the same as the default.
     */
    val authType: AuthType
        get() =
            AuthType.fromValue(
                IMConfigToolkit.getInteger(
                    IMConfigKey.AuthType,
                    AuthType.Hash.value
                )
            ) ?: AuthType.Hash
    /**
     * Returns timeoutMillis unchanged below 75000; at 75000 or more it resets both the result and
     * the field to 20000, e.g. 80000 gives 20000.
     */
    val retryDelay: Long
        get() {
            var midMillis = timeoutMillis
            if (midMillis >= 75000L) {
                midMillis = 20000L
                timeoutMillis = 20000L
            }
            return midMillis
        }

    /**
     * Cancels the pending refresh and timeout only; the handler thread keeps running.
     */
    override fun close() {
        authHandler.removeMessages(1)
        authHandler.removeMessages(2)
    }

    /**
     * true marks a call that must not hit HTTP, so onLoginTimeout's call below does nothing.
     */
    override fun fetchImToken(isFromHttp: Boolean) {
        if (!isFromHttp) {
            HttpExecutor.getInstance().httpFactory.getIMToken(TokenUpdateCallback())
        }
    }

    override fun onLoginTimeout() {
        //登录超时 取消running 标识内部流程
        IMLoginStore.setAuthRunning(false)
        // Uses the currently stored seq, so onAuthResponse treats this synthetic failure as
        // current. If no seq is stored, both sides read 0 and still match. It then counts a
        // failure and schedules a refresh.
        onAuthResponse(
            IMConfigToolkit.getInteger(IMConfigKey.UserLoginMessageSeq, 0),
            false,
            ErrorCode.AuthFailed.code,
            "Login timeout."
        )
        // A no-op because of the true argument; the retry comes from the refresh scheduled by
        // onAuthResponse.
        fetchImToken(true)
    }

    override fun onAuthResponse(
        messageSeq: Int,
        isSuccess: Boolean?,
        errorCode: Int,
        errorMessage: String
    ) {
        val messageType =
            "AUTHENTICATION_PREFIX: "
        var isSuccess = isSuccess
        val nowAuthSeq = IMConfigToolkit.getInteger(IMConfigKey.UserLoginMessageSeq, 0)
        val isCurrent = messageSeq == nowAuthSeq
        IMLogger.i(
            messageType,
            "IMAuthenticationService auth response: messageSeq = $messageSeq , errorCode = $errorCode , errorMessage = $errorMessage"
        )
        FileLogUtils.add(
            "IM_SERVER",
            "IMAuthenticationService auth response: messageSeq = $messageSeq , errorCode = $errorCode , errorMessage = $errorMessage"
        )
        // Replies with a stale seq are only logged and change no state.
        if (isCurrent) {
            // Cancels the login timeout and any queued refresh before the new outcome schedules
            // its own.
            authHandler.removeMessages(2)
            authHandler.removeMessages(1)
            if (isCurrent) {
                // Removing the seq makes a repeated reply with the same nonzero seq read as stale.
                IMConfigToolkit.remove(IMConfigKey.UserLoginMessageSeq)
            }
            // With no explicit result, success means errorCode 0 or a message of "Success" in any
            // case.
            if (isSuccess == null) isSuccess =
                errorCode == 0 || "Success".equals(errorMessage, ignoreCase = true)
            var isLimit = false
            if (isSuccess) {
                retryCount = 0
                timeoutMillis = 30000L
                IMLoginStore.setAuthenticated(true)
                // Third-party push binding runs only on ROMs not detected as any of these five,
                // and its result is only logged.
                if (!Rom.isMiui() && !Rom.isOppo() && !Rom.isVivo() && !Rom.isEmui() && !Rom.isHonor()) {
                    HttpExecutor.getInstance().thirdPushBindDevice(AppContextProvider.getContext()) { isSuccess: Boolean ->
                        logBindDeviceResult(
                            isSuccess
                        )
                    }
                }
            } else {
                retryCount++
                val delay = IMUtil.parseLong(errorMessage)
                // isLimit is true only when the error message parses to a positive delay and this
                // is the first or second failure in a row.
                isLimit = delay > 0 && retryCount < 3
                val message = Message.obtain()
                message.what = 1
                // While TrackEvent is active, the parsed server delay is used once and the event
                // is reset. Otherwise the delay comes from retryDelay.
                if (TrackEvent.getInstance().isActive()) {
                    TrackEvent.getInstance().reset()
                    authHandler.sendMessageDelayed(
                        message,
                        delay
                    )
                } else {
                    authHandler.sendMessageDelayed(
                        message,
                        retryDelay
                    )
                }
                IMLogger.i(
                    messageType,
                    "IMAuthenticationService Auth failed, retry count ${retryCount}次"
                )
                FileLogUtils.add(
                    "IM_SERVER",
                    "IMAuthenticationService Auth failed, retry count ${retryCount}次"
                )
            }

            // Success is always reported, but failures only on every third count (3, 6, ...). On
            // those counts retryCount < 3 is false, so a reported failure never has isLimit set.
            if (isSuccess || !isSuccess && retryCount % 3 == 0) {
                if (IMServiceConnector.getInstance().getCallback() != null
                    && IMServiceConnector.getInstance().getCallback().asBinder().isBinderAlive()
                ) {
                    IMServiceConnector.getInstance().getCallback().onAuthResult(
                        isSuccess,
                        isLimit,
                        errorCode,
                        errorMessage
                    )
                }
                IMLogger.i(
                    messageType,
                    "IMAuthenticationService Auth ${if (isSuccess) "Succeed" else "Failed"}"
                )
                FileLogUtils.add(
                    "IM_SERVER",
                    "IMAuthenticationService Auth ${if (isSuccess) "Succeed" else "Failed"}"
                )
            }
        }
    }

    /**
     * Posts a what 2 message after params.loginTimeout. Earlier timeouts stay queued until a
     * current-seq response or close removes them.
     */
    fun scheduleLoginTimeout() {
        val params = Runtime.getInstance().getParams()
        val msg = Message.obtain()
        msg.what = 2
        val timeout = params.loginTimeout
        authHandler.sendMessageDelayed(msg, timeout)
    }

    /**
     * Re-authenticates without forcing, and only when login is enabled, credentials are stored and
     * the session is not already authenticated.
     */
    override fun onReconnect(timestamp: Long) {
        if (IMLoginStore.isLoginEnabled()) {
            val iMsUserId = IMConfigToolkit.getUserId()
            val cookie = IMConfigToolkit.getCookie()
            if (!StringUtils.isEmpty(iMsUserId)
                && !StringUtils.isEmpty(cookie)
                && !IMLoginStore.isAuthenticated()
            ) {
                startAuth(iMsUserId, cookie, timestamp, false)
            }
        }
    }

    /**
     * Forces a new auth request even while one is running or already authenticated.
     */
    override fun onTokenRetry(timestamp: Long) {
        if (IMLoginStore.isLoginEnabled()) {
            val iMsUserId = IMConfigToolkit.getUserId()
            val cookie = IMConfigToolkit.getCookie()
            if (!StringUtils.isEmpty(iMsUserId) && !StringUtils.isEmpty(cookie)) {
                startAuth(iMsUserId, cookie, timestamp, true)
            }
        }
    }

    //发送登录请求 已在登录中则只重新计时登录超时
    fun startAuth(imUserId: String, cookie: String, timestamp: Long, isForceAuth: Boolean) {
        // With LoginStart set and no force, no packet is sent; the timeout is re-armed and the
        // caller is told login started.
        if (IMConfigToolkit.getBoolean(
                IMConfigKey.LoginStart,
                false
            ) && !isForceAuth
        ) {
            IMLogger.i(
                "AUTHENTICATION_PREFIX: ",
                "LoginStart LoginStart LoginStart: $imUserId"
            )
            FileLogUtils.add(
                "IM_SERVER",
                "LoginStart LoginStart LoginStart: $imUserId"
            )
            // A RemoteException from the callback is swallowed; the timeout has already been
            // scheduled.
            try {
                scheduleLoginTimeout()
                if (IMServiceConnector.getInstance().getCallback() != null
                    && IMServiceConnector.getInstance().getCallback().asBinder().isBinderAlive()
                ) {
                    IMServiceConnector.getInstance().getCallback().onLoginStarted()
                }
            } catch (ignored: RemoteException) {
            }
            return
        }
        // Sends only when no auth is running and none is pending, or when forced.
        if ((!IMLoginStore.isAuthRunning() && IMLoginStore.getPendingAuth() == null) || isForceAuth) {
            IMLoginStore.setAuthRunning(true)
            // The timestamp is in seconds; zero or negative means the current time.
            val ts = if (timestamp > 0) timestamp else System.currentTimeMillis() / 1000
            val authType = authType
            // Clears the Conflicted flag for the new attempt.
            IMConfigToolkit.putBoolean(IMConfigKey.Conflicted, false)
            var authHash = cookie
            IMLogger.i(
                "AUTHENTICATION_PREFIX: ",
                "Hash before, userId:$imUserId, timestamp:$ts, cookie:***"
            )
            FileLogUtils.add(
                "IM_SERVER",
                "Hash before, userId:$imUserId, timestamp:$ts, cookie:***"
            )
            // For Hash the cookie is replaced by IMUtil.authHash of user id, cookie and timestamp
            // string; other auth types send the cookie as is.
            if (authType == AuthType.Hash) {
                authHash = IMUtil.authHash(imUserId, authHash, ts.toString())
            }
            IMLogger.i(
                "AUTHENTICATION_PREFIX: ",
                "Hash after, userId:$imUserId, timestamp:$ts, authType:$authType, sha1:***"
            )
            FileLogUtils.add(
                "IM_SERVER",
                "Hash after, userId:$imUserId, timestamp:$ts, authType:$authType, sha1:***"
            )
            val systemVersion = IMUtil.getSystemVersion()
            var osVersion = systemVersion
            if (StringUtils.isEmptyOrNullStr(systemVersion)) {
                osVersion = ""
            }
            var lanugage = Locale.getDefault().language
            if (StringUtils.isEmptyOrNullStr(lanugage)) {
                lanugage = "zh"
            }
            // For example, OS "13", language "en" and device id "d1" give
            // "Android-13_5.5.4_en_d1"; an empty OS gives "Android-_5.5.4_en_d1".
            val version = "Android-${osVersion}_5.5.4_" + lanugage + "_" + IMLoginStore.getDeviceId()
            val message = IMMessage()
            message.setPacketType(PacketType.AuthRequest)
            val body = LoginMessageBody()
            val payload = LoginMessageBody.LoginPayload()
            payload.cookie = authHash
            payload.userId = IMUtil.parseLong(imUserId)
            payload.timestamp = ts.toString()
            body.setAuthType(authType.value)
            body.payload = payload
            body.setVersion(version)
            body.setChannel(AppMaster.getInstance().getVersionChannel())
            message.setBody(body)
            // This branch does not call scheduleLoginTimeout itself.
            IMMessageSender.getInstance().send(message)

            IMLogger.i("AUTHENTICATION_PREFIX: ", "Send auth message end, userId:$imUserId")
            FileLogUtils.add("IM_SERVER", "Send auth message end, userId:$imUserId")
        } else {
            // An auth is already running or pending: it only re-arms the timeout and notifies, as
            // in the LoginStart branch.
            IMLogger.i(
                "AUTHENTICATION_PREFIX: ",
                "LoginStart LoginStart LoginStart: $imUserId"
            )
            FileLogUtils.add(
                "IM_SERVER",
                "LoginStart LoginStart LoginStart: $imUserId"
            )
            try {
                scheduleLoginTimeout()
                if (IMServiceConnector.getInstance().getCallback() != null
                    && IMServiceConnector.getInstance().getCallback().asBinder().isBinderAlive()
                ) {
                    IMServiceConnector.getInstance().getCallback().onLoginStarted()
                }
            } catch (ignored: RemoteException) {
            }
        }
    }

    /**
     * On success it stores the new cookie and reconnects, so a later auth uses the fresh
     * credential.
     */
    class TokenUpdateCallback : IMCallback<String> {
        override fun onSuccess(t: String) {
            IMLogger.i(
                "AUTHENTICATION_PREFIX: ",
                "Http request update token : ***"
            )
            FileLogUtils.add("IM_SERVER", "Http request update token : ***")
            IMConfigToolkit.putCookie(t)
            IMControlManager.getInstance().reconnect()
        }

        override fun onFailure(errorCode: Int?, errorMsg: String) {
            IMLogger.i(
                "AUTHENTICATION_PREFIX: ",
                "Http request update token failed. errorCode: $errorCode, errorMessage: $errorMsg"
            )
            FileLogUtils.add(
                "IM_SERVER",
                "Http request update token failed. errorCode: $errorCode, errorMessage: $errorMsg"
            )
            // Error -1002 is terminal: AuthFailed is reported and no reconnect is attempted.
            if (errorCode != null && errorCode == -1002) {
                IMLogger.i("AUTHENTICATION_PREFIX: ", "Http request auth failed. errorCode = -1002")
                FileLogUtils.add("IM_SERVER", "Http request auth failed. errorCode = -1002")
                if (IMServiceConnector.getInstance().getCallback() != null
                    && IMServiceConnector.getInstance().getCallback().asBinder().isBinderAlive()
                ) {
                    IMServiceConnector.getInstance().getCallback().onError(
                        ErrorCode.AuthFailed.code,
                        errorMsg
                    )
                }
                return
            }
            // Any other failure still reconnects, using the previously stored cookie.
            IMControlManager.getInstance().reconnect()
        }
    }

    companion object {
        /**
         * Only success is logged; a failed bind is ignored.
         */
        fun logBindDeviceResult(success: Boolean) {
            if (success) {
                LogUtils.e("IM normal push bindDevice success")
            }
        }
    }
}
