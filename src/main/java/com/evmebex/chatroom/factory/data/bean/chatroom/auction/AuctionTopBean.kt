package com.evmebex.chatroom.factory.data.bean.chatroom.auction

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One bidder of the auction's top list (`topList` of [AuctionInfoBean]): the ranking seats show
 * the avatar and the bid, the first place also decides when the leader animation plays.
 */
data class AuctionTopBean(
        @SerializedName("id")
        val id: Long = 0,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("avatar")
        val avatar: String? = null,
        @SerializedName("price")
        val price: Long = 0,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeLong(price)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuctionTopBean> {
        override fun createFromParcel(parcel: Parcel): AuctionTopBean {
            return AuctionTopBean(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong())
        }

        override fun newArray(size: Int): Array<AuctionTopBean?> {
            return arrayOfNulls(size)
        }
    }
}
