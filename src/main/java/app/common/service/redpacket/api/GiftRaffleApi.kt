package app.common.service.redpacket.api

import app.core.base.net.ApiClient
import app.core.base.net.ApiRequest
import com.evmebex.android.chatroom.entity.GiftRafflePrepareEntity

/** Starting a gift raffle in a room: the gifts it can offer and be joined with, and creating it. */
class GiftRaffleApi private constructor() {

    /** The reward gifts and join gifts a raffle can use in the room (/gift/raffle/prepare). */
    fun getGiftRafflePrepare(roomId: Long, request: ApiRequest<GiftRafflePrepareEntity>) {
        ApiClient.get(null, "/gift/raffle/prepare", ApiClient.params("room_id", roomId),
            GiftRafflePrepareEntity::class.java, request)
    }

    /** Starts a raffle of the reward gift, joined by sending the join gift, for the host given. */
    fun createGiftRaffle(roomId: Long, rewardConfigId: Long, joinConfigId: Long, hostUserId: Any?,
                         request: ApiRequest<Any>) {
        ApiClient.post(null, "/gift/raffle/create",
            ApiClient.params("room_id", roomId, "reward_config_id", rewardConfigId, "join_config_id", joinConfigId,
                "host_user_id", hostUserId?.toString() ?: ""), Any::class.java, request)
    }

    companion object {
        private val INSTANCE = GiftRaffleApi()

        @JvmStatic
        fun getInstance(): GiftRaffleApi = INSTANCE
    }
}
