/*
 * Describes one auction outcome, with buyer, seller and settlement fields, parsed from JSON by
 * Gson and passed on as a Parcelable. Every field is an int or a non-null string written one after
 * another, so the parcel layout is simply the constructor's field order.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.auction

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AuctionResultBean(
        @SerializedName("resultType")
        val result_type: Int = 0,
        @SerializedName("buyerName")
        val buyer_name: String = "",
        @SerializedName("buyerAvatar")
        val buyerAvatar: String = "",
        @SerializedName("sellerName") val seller_name: String = "",
        @SerializedName("sellerAvatar")
        val sellerAvatar: String = "",
        @SerializedName("color")
        val color: String = "",
        @SerializedName("relType")
        val relType: Int = 0,
        @SerializedName("days")
        val days: Int = 0,
        @SerializedName("jpz")
        val jpz: String = "",
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This write order must match the read order in createFromParcel; adding a field on one
        // side only would shift every later value.
        parcel.writeInt(result_type)
        parcel.writeString(buyer_name)
        parcel.writeString(buyerAvatar)
        parcel.writeString(seller_name)
        parcel.writeString(sellerAvatar)
        parcel.writeString(color)
        parcel.writeInt(relType)
        parcel.writeInt(days)
        parcel.writeString(jpz)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuctionResultBean> {
        override fun createFromParcel(parcel: Parcel): AuctionResultBean {
            // Arguments are positional in constructor order: an int, five strings, two ints, then
            // a string.
            return AuctionResultBean(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AuctionResultBean?> {
            return arrayOfNulls(size)
        }
    }

}
