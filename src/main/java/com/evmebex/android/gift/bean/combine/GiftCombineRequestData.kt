/*
 * Bundles a gift-combine request into a Parcelable: a strengthen flag, a room id and the list of
 * selected gifts. The list is flattened as a count followed by each GiftCombineSelectBean's own
 * parcel data. createFromParcel reads the count first and then rebuilds exactly that many beans.
 */
package com.evmebex.android.gift.bean.combine

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class GiftCombineRequestData(var isStrengthen:Int, var roomId:Long,var selectedList : MutableList<GiftCombineSelectBean>) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeInt(isStrengthen)
            it.writeLong(roomId)
            // The size prefix tells createFromParcel how many elements to read; an empty list
            // writes 0 and reads back as an empty ArrayList.
            it.writeInt(selectedList.size)
            selectedList.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<GiftCombineRequestData> {
        override fun createFromParcel(parcel: Parcel): GiftCombineRequestData {
            // Kotlin evaluates arguments from left to right, so the int, the long and the count
            // are read before the element loop, matching the write order.
            return GiftCombineRequestData(parcel.readInt(),parcel.readLong(), parcel.readInt().let { size ->
                ArrayList<GiftCombineSelectBean>(size).apply {
                    repeat(size){
                        add(GiftCombineSelectBean.CREATOR.createFromParcel(parcel))
                    }
                }
            })
        }

        override fun newArray(size: Int): Array<GiftCombineRequestData?> {
            return arrayOfNulls(size)
        }
    }
}
