/*
 * Every member forwards straight to the module store imported as Store, so this object keeps no
 * state of its own and shows whatever that store currently holds.
 */
package app.common.gift.combine.store

import com.evmebex.android.gift.GiftEntity
import com.evmebex.android.gift.bean.combine.GiftCombineEntity
import com.evmebex.android.gift.bean.combine.GiftCombineResultEntity
import com.evmebex.android.gift.bean.combine.GiftCombineSelectBean
import app.module.gift.combine.store.GiftCombineStore as Store

/** The combine pages' view of the open gift-combine dialog's state (held by the room's store). */
object GiftCombineStore {
    /**
     * A getter rather than a stored field: each read asks Store again, so the list may differ
     * between reads and can be null.
     */
    val gifts: MutableList<GiftEntity>?
        get() = Store.getPacketList()

    fun refreshGifts() = Store.refreshGifts()

    fun getTotalPrice(): Long = Store.getTotalPrice()

    fun getCurrentEntity(): GiftCombineEntity? = Store.getCombineEntity()

    fun clearSelection() = Store.clearSelection()

    fun getSelectedList(): MutableList<GiftCombineSelectBean>? = Store.getSelectedList()

    fun setCombineResult(result: GiftCombineResultEntity?) = Store.setCombineResult(result)
}
