/*
 * Bundles an order id, game id, time and order count into a Parcelable. The CREATOR must read the
 * fields in the same order that writeToParcel writes them, because a Parcel stores values by
 * position with no names.
 */
package com.evmebex.pay.bean

import android.os.Parcel
import android.os.Parcelable

data class ModifyPlayOrder(
        val orderId: String, // 订单ID
        val gameId: Int, // 游戏ID
        val time: Long, // 时间
        val num: Int // 订单数
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderId)
        parcel.writeInt(gameId)
        parcel.writeLong(time)
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModifyPlayOrder> {
        override fun createFromParcel(parcel: Parcel): ModifyPlayOrder {
            // orderId is non-null, so a Parcel written by writeToParcel holds a string here; the
            // !! turns any null into an immediate NullPointerException.
            return ModifyPlayOrder(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<ModifyPlayOrder?> {
            return arrayOfNulls(size)
        }
    }
}
