/*
 * Holds an id, a sort value and a text entry. It parcels them as two ints followed by a string and
 * reads them back in that same order.
 */
package com.evmebex.android.replay.entity

import android.os.Parcel
import android.os.Parcelable

data class SortBean(
    val id:Int,
    val sort:Int,
    val text:String
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(sort)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SortBean> {
        override fun createFromParcel(parcel: Parcel): SortBean {
            // Arguments follow the write order: id, sort, then text. The !! throws if the parcel
            // holds a null string at the text position.
            return SortBean(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SortBean?> {
            return arrayOfNulls(size)
        }
    }
}
