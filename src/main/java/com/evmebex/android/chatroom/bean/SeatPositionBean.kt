/*
 * Carries a seat position, its description text and a party id that defaults to -1. Parcelable
 * writes and reads these three values in the same fixed order.
 */
package com.evmebex.android.chatroom.bean

import android.os.Parcel
import android.os.Parcelable

data class SeatPositionBean @JvmOverloads constructor(var position: Int,
                            var description: String,
                            var partyId: Int = -1): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(position)
        out.writeString(description)
        out.writeInt(partyId)
    }


    companion object CREATOR :Parcelable.Creator<SeatPositionBean>{
        override fun createFromParcel(parcel: Parcel): SeatPositionBean {
            // The reads follow the order of writeToParcel. The !! throws if the parcel holds a
            // null description.
            return SeatPositionBean(parcel.readInt(),parcel.readString()!!,parcel.readInt())
        }

        override fun newArray(size: Int): Array<SeatPositionBean?> {
            return arrayOfNulls(size)
        }
    }
}
