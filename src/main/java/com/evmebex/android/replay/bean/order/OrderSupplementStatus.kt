/*
 * Holds an order's supplement status: whether the balance is enough, the gl balance and price as
 * Long, and a status code. Gson parses it via @SerializedName, and it is parcelled by hand in a
 * fixed field order.
 */
package com.evmebex.android.replay.bean.order

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OrderSupplementStatus(
    @SerializedName("enough")val enough: Boolean = false,
    @SerializedName("gl_balance")val glBalance: Long = 0L,
    @SerializedName("gl_price")val glPrice: Long = 0L,
    @SerializedName("status")val status: Int = 0
):Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // enough is written as an Int: 1 for true, 0 for false.
        parcel.writeInt(if (enough) 1 else 0)
        parcel.writeLong(glBalance)
        parcel.writeLong(glPrice)
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderSupplementStatus> {
        override fun createFromParcel(parcel: Parcel): OrderSupplementStatus {
            // Reads back in writeToParcel's order; any nonzero Int becomes true.
            return OrderSupplementStatus(
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<OrderSupplementStatus?> {
            return arrayOfNulls(size)
        }
    }
}
