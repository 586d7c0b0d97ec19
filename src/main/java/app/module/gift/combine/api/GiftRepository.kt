/*
 * Fetches the backpack gifts of one board for the gift combine from /gift/packet/items through one
 * shared instance.
 */
package app.module.gift.combine.api

import app.core.base.net.ApiClient
import app.core.base.net.ApiRequest
import com.evmebex.android.gift.GiftEntity
import com.google.gson.reflect.TypeToken

/** The user's backpack gifts of a board (scope) for the gift combine: /gift/packet/items. */
class GiftRepository private constructor() {

    fun requestPacketList(scope: Int, region: String?, roomId: String?, request: ApiRequest<List<GiftEntity>>) {
        // A null region or room id is sent as an empty string. The anonymous TypeToken keeps
        // List<GiftEntity> as the type Gson parses into.
        ApiClient.get(null, "/gift/packet/items",
            ApiClient.params("scope", scope, "region", region ?: "", "room_id", roomId ?: ""),
            object : TypeToken<List<GiftEntity>>() {}.type, request)
    }

    companion object {
        private val INSTANCE = GiftRepository()

        @JvmStatic
        fun getInstance(): GiftRepository = INSTANCE
    }
}
