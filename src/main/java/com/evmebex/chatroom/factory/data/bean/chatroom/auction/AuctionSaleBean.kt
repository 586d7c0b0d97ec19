/*
 * Holds a sale's terms, an int, a long price and an int, as parsed by Gson, and writes them to a
 * Parcel in that same order.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.auction

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AuctionSaleBean(
        @SerializedName("relType")
        val relType: Int,
        @SerializedName("price")
        val price: Long,
        @SerializedName("days")
        val days: Int,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(relType)
        // The price is a long on both sides; writing it as an int would desync the later read of
        // days.
        parcel.writeLong(price)
        parcel.writeInt(days)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuctionSaleBean> {
        override fun createFromParcel(parcel: Parcel): AuctionSaleBean {
            return AuctionSaleBean(
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<AuctionSaleBean?> {
            return arrayOfNulls(size)
        }
    }
}
