package app.module.gift.combine.store

import com.evmebex.android.gift.GiftEntity
import com.evmebex.android.gift.bean.combine.GiftCombineEntity
import com.evmebex.android.gift.bean.combine.GiftCombineResultEntity
import com.evmebex.android.gift.bean.combine.GiftCombineSelectBean

/**
 * The state of the open gift-combine dialog: the room, the combine's configuration (levels,
 * guarantee, value limits), the backpack gifts offered for it, the gifts the user put in
 * (gift id and number) and the last result.
 */
object GiftCombineStore {
    private var combineEntity: GiftCombineEntity? = null
    private var roomId: Long = 0
    private var packetList: MutableList<GiftEntity> = ArrayList()
    private var selectedList: MutableList<GiftCombineSelectBean> = ArrayList()
    private var combineResult: GiftCombineResultEntity? = null

    @JvmStatic
    fun setCombineEntity(entity: GiftCombineEntity?) {
        combineEntity = entity
    }

    @JvmStatic
    fun getCombineEntity(): GiftCombineEntity? = combineEntity

    @JvmStatic
    fun setRoomId(id: Long) {
        roomId = id
    }

    @JvmStatic
    fun getRoomId(): Long = roomId

    /** The backpack gifts the user may put in (those with a value). */
    @JvmStatic
    fun setPacketList(list: List<GiftEntity>?) {
        packetList = list?.toMutableList() ?: ArrayList()
    }

    @JvmStatic
    fun getPacketList(): MutableList<GiftEntity> = packetList

    /** Drops the gifts that have none left. */
    @JvmStatic
    fun refreshGifts() {
        packetList = packetList.filter { it.pg_use_num > 0 }.toMutableList()
    }

    /** The number of a gift counted: the edited number while editing, else all the user has. */
    private fun countOf(gift: GiftEntity): Int =
        if (gift.isEditModel && gift.editNum > 0) minOf(gift.editNum, gift.pg_use_num) else gift.pg_use_num

    /** The value (in gou liang) of the gifts ticked in the picker. */
    @JvmStatic
    fun getTotalPrice(): Long = packetList.filter { it.isSelect }.sumOf { it.gou_liang * countOf(it) }

    /** The ticked gifts become the gifts put in; the picker's ticks are cleared. */
    @JvmStatic
    fun clearSelection() {
        val chosen = packetList.filter { it.isSelect }
        selectedList = chosen.map { GiftCombineSelectBean(it.gid, countOf(it), false) }.toMutableList()
        for (gift in packetList) {
            gift.isSelect = false
            gift.isEditModel = false
        }
    }

    @JvmStatic
    fun getSelectedList(): MutableList<GiftCombineSelectBean> = selectedList

    @JvmStatic
    fun getSelectedCount(): Int = selectedList.sumOf { it.num }

    /** The value of the gifts put in, from the backpack prices. */
    @JvmStatic
    fun getSelectedPrice(): Long = selectedList.sumOf { bean ->
        (packetList.firstOrNull { it.gid == bean.gift_id }?.gou_liang ?: 0L) * bean.num
    }

    @JvmStatic
    fun setCombineResult(result: GiftCombineResultEntity?) {
        combineResult = result
    }

    @JvmStatic
    fun getCombineResult(): GiftCombineResultEntity? = combineResult

    /** Forgets everything (the dialog closed). */
    @JvmStatic
    fun clear() {
        combineEntity = null
        packetList = ArrayList()
        selectedList = ArrayList()
        combineResult = null
    }
}
