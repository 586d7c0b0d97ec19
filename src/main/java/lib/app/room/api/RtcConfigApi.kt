/*
 * A stateless object whose two functions send the same request with no parameters. fetchRtcConfig
 * only forwards to fetch, and the reply is parsed into RtcChangeEntity for the caller's request.
 */
package lib.app.room.api

import app.core.base.net.ApiClient
import app.core.base.net.ApiRequest
import com.evmebex.android.chatroom.RtcChangeEntity

/**
 * The voice changer's audio parameters of the rooms ("/rtc/config").
 */
object RtcConfigApi {

    fun fetch(owner: Any?, request: ApiRequest<RtcChangeEntity>) {
        ApiClient.post(owner, "/rtc/config", ApiClient.params(), RtcChangeEntity::class.java, request)
    }

    fun fetchRtcConfig(owner: Any?, request: ApiRequest<RtcChangeEntity>) {
        fetch(owner, request)
    }
}
