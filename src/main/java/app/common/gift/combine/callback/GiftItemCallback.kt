package app.common.gift.combine.callback

import com.evmebex.android.gift.GiftEntity

/** Taps on the combine picker's gifts: the gift itself (select/edit) and its tick box. */
interface GiftItemCallback {
    fun onItemClicked(giftEntity: GiftEntity, position: Int)

    fun onItemCheckChanged(giftEntity: GiftEntity, position: Int)
}
