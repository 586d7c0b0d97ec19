package lib.app.room.manager

import app.core.user.UserSession
import com.evmebex.android.im.ImSdkHelper
import com.evmebex.im.sdk.util.IMConfigKey
import com.evmebex.im.sdk.util.IMConfigToolkit

/**
 * Checks the IM connection after the TCP link dropped (EventTcpReconnect): a signed-in user whose
 * IM is neither connected nor connecting gets a reconnect.
 */
object ImStatusChecker {

    fun check() {
        if (!UserSession.isLoggedIn()) {
            return
        }
        val connected = IMConfigToolkit.getBoolean(IMConfigKey.Connected, false)
        val connecting = IMConfigToolkit.getBoolean(IMConfigKey.Connecting, false)
        if (!connected && !connecting) {
            ImSdkHelper.reconnectIfNeed()
        }
    }
}
