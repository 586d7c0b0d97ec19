package app.module.gift.combine.api

import app.core.base.net.ApiClient
import app.core.base.net.ApiRequest
import com.evmebex.android.gift.bean.combine.GiftCombineEntity

/** The gift combine's configuration for the user (levels, guarantee, value limits): /gift/combine/info. */
object GiftCombineService {
    fun requestCombineInfo(request: ApiRequest<GiftCombineEntity>) {
        ApiClient.get(null, "/gift/combine/info", ApiClient.params(), GiftCombineEntity::class.java, request)
    }
}
