package app.common.core.gift.cache

import com.evmebex.android.gift.bean.combine.GiftCombineEntity
import app.module.gift.combine.store.GiftCombineStore

/** What the combine dialog keeps while it is open; cleared with it. */
object GiftCombineCache {
    val entity: GiftCombineEntity?
        get() = GiftCombineStore.getCombineEntity()

    fun clear() = GiftCombineStore.clear()
}
