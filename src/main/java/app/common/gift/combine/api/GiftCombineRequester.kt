package app.common.gift.combine.api

import app.core.base.net.ApiClient
import app.core.base.net.ApiRequest
import com.evmebex.android.gift.bean.combine.GiftCombineResultEntity
import com.evmebex.android.gift.bean.combine.GiftCombineSelectBean
import com.google.gson.Gson

/**
 * Sends the gifts put in to be combined (/gift/combine/submit): whether the guarantee bonus is
 * added (1/0), the room, and the gifts as [{"gift_id", "num"}]; the answer is the combine's result.
 */
object GiftCombineRequester {
    fun submitCombine(isStrengthen: Int, roomId: Long, selected: List<GiftCombineSelectBean>,
                      request: ApiRequest<GiftCombineResultEntity>) {
        val gifts = selected.map { mapOf("gift_id" to it.gift_id, "num" to it.num) }
        ApiClient.post(null, "/gift/combine/submit",
            ApiClient.params("is_strengthen", isStrengthen, "room_id", roomId, "gifts", Gson().toJson(gifts)),
            GiftCombineResultEntity::class.java, request)
    }
}
