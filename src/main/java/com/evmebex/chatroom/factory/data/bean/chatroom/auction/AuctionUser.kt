/*
 * Holds the auctioned guest's id, name and avatar, read from JSON under the names given in
 * @SerializedName, and carries them through Android parcels.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.auction

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The guest being auctioned (`guest` of [AuctionInfoBean]): bids are gifts sent to this user.
 */
data class AuctionUser(
        @SerializedName("id")
        val id: Long = 0,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName("avatar")
        val avatar: String? = null,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(avatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuctionUser> {
        override fun createFromParcel(parcel: Parcel): AuctionUser {
            // The three reads are passed by position to the constructor, so their order must match
            // both writeToParcel (id, name, avatar) and the constructor's parameter order.
            return AuctionUser(
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<AuctionUser?> {
            return arrayOfNulls(size)
        }
    }
}
