/*
 * Records a gift id, a count and an edit-mode flag, and writes them to a Parcel as long, int and
 * int, with CREATOR reading them back in the same order.
 */
package com.evmebex.android.gift.bean.combine

import android.os.Parcel
import android.os.Parcelable

data class GiftCombineSelectBean(
    var gift_id: Long,
    var num: Int,
    var isEditModel : Boolean
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GiftCombineSelectBean> {
        override fun createFromParcel(parcel: Parcel): GiftCombineSelectBean {
            return GiftCombineSelectBean(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<GiftCombineSelectBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(writeToParcel: Parcel, flags: Int) {
        with(writeToParcel){
            writeLong(gift_id)
            writeInt(num)
            writeInt(if(isEditModel) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
