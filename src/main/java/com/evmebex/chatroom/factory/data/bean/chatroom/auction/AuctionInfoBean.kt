/*
 * Holds an auction's state for a room, as parsed from JSON by Gson, and passes it between Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. Nested beans are handed to their
 * own writeToParcel and CREATOR, so a change on either side must be mirrored on the other.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.auction

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The JSON keys "waitList", "topList" and "guest" map to properties with other names, so renaming
 * a property leaves the JSON format unchanged.
 */
data class AuctionInfoBean(
        @SerializedName("saleState") var saleState: Int = 0,
        @SerializedName("roomID") var roomID: Long = 0,
        @SerializedName("sale") var sale: AuctionSaleBean?,
        @SerializedName("waitList") var waitArrays: ArrayList<String>?,
        @SerializedName("topList") var topArrays: ArrayList<AuctionTopBean>?,
        @SerializedName("guest") var user: AuctionUser? = null,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(saleState)
        parcel.writeLong(roomID)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        val sale = sale
        if (sale == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sale.writeToParcel(parcel, flags)
        }
        // writeStringList handles a null list itself, so no presence flag comes first, and
        // createStringArrayList returns null for it.
        parcel.writeStringList(waitArrays)
        val topArrays = topArrays
        if (topArrays == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count lets the reader loop exactly that many times; two top entries write 1,
            // then 2, then both beans.
            parcel.writeInt(topArrays.size)
            for (bean in topArrays) {
                bean.writeToParcel(parcel, flags)
            }
        }
        val user = user
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuctionInfoBean> {
        override fun createFromParcel(parcel: Parcel): AuctionInfoBean {
            val saleState = parcel.readInt()
            val roomID = parcel.readLong()
            val sale = if (parcel.readInt() == 0) null else AuctionSaleBean.CREATOR.createFromParcel(parcel)
            val waitArrays = parcel.createStringArrayList()
            val topArrays: ArrayList<AuctionTopBean>?
            if (parcel.readInt() == 0) {
                topArrays = null
            } else {
                val size = parcel.readInt()
                topArrays = ArrayList(size)
                repeat(size) {
                    topArrays.add(AuctionTopBean.CREATOR.createFromParcel(parcel))
                }
            }
            val user = if (parcel.readInt() == 0) null else AuctionUser.CREATOR.createFromParcel(parcel)
            return AuctionInfoBean(saleState, roomID, sale, waitArrays, topArrays, user)
        }

        override fun newArray(size: Int): Array<AuctionInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
