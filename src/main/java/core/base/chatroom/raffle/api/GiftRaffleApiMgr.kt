package core.base.chatroom.raffle.api

import app.core.base.net.ApiClient
import app.core.base.net.ApiRequest
import com.evmebex.android.chatroom.entity.GiftRaffleDetailEntity

/** A gift raffle as a viewer sees it: its detail (how often the user joined) and joining it. */
class GiftRaffleApiMgr private constructor() {

    /** The user's draws in the raffle and what it takes to join (/gift/raffle/detail). */
    fun getGiftRaffleDetail(raffleId: Long, request: ApiRequest<GiftRaffleDetailEntity>) {
        ApiClient.get(null, "/gift/raffle/detail", ApiClient.params("gift_lottery_id", raffleId),
            GiftRaffleDetailEntity::class.java, request)
    }

    /** Joins the raffle by sending its join gift (/gift/raffle/join); answers the new detail and balance. */
    fun joinGiftRaffle(userId: String, raffleId: Long, request: ApiRequest<GiftRaffleDetailEntity>) {
        ApiClient.post(null, "/gift/raffle/join", ApiClient.params("user_id", userId, "gift_lottery_id", raffleId),
            GiftRaffleDetailEntity::class.java, request)
    }

    companion object {
        private val INSTANCE = GiftRaffleApiMgr()

        @JvmStatic
        fun of(): GiftRaffleApiMgr = INSTANCE
    }
}
