package app.module.gift.combine.state

import com.evmebex.android.gift.GiftEntity
import com.evmebex.android.gift.bean.combine.GiftCombineEntity
import com.evmebex.android.gift.bean.combine.GiftCombineSelectBean
import app.module.gift.combine.store.GiftCombineStore as Store

/** The combine info page's view of the open gift-combine dialog's state. */
object GiftCombineState {
    fun getEntity(): GiftCombineEntity? = Store.getCombineEntity()

    fun saveEntity(entity: GiftCombineEntity?) = Store.setCombineEntity(entity)

    /** The room the combine runs in. */
    fun getSelectedId(): Long? = Store.getRoomId()

    fun getSelectedPrice(): Long = Store.getSelectedPrice()

    fun getSelectedCount(): Int = Store.getSelectedCount()

    fun setPacketList(list: List<GiftEntity>) = Store.setPacketList(list)

    fun getSelectedList(): MutableList<GiftCombineSelectBean>? = Store.getSelectedList()
}
