/*
 * Wraps a nullable list of auction results for Gson parsing and Parcel transport. It writes a
 * presence flag, a count and each AuctionResultBean in turn, and reads them back in the same
 * order.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.auction

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AuctionRecordsBean(
        @SerializedName("records")
        var records: ArrayList<AuctionResultBean>?,
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence flag (0 = null, 1 = present), then size and items
        val records = records
        // An empty list is written as flag 1 and size 0, so it comes back as an empty list, not
        // null.
        if (records == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(records.size)
            for (bean in records) {
                bean.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuctionRecordsBean> {
        override fun createFromParcel(parcel: Parcel): AuctionRecordsBean {
            val records: ArrayList<AuctionResultBean>?
            if (parcel.readInt() == 0) {
                records = null
            } else {
                val size = parcel.readInt()
                // Sized with the written count; repeat runs zero times when that count is 0.
                records = ArrayList(size)
                repeat(size) {
                    records.add(AuctionResultBean.CREATOR.createFromParcel(parcel))
                }
            }
            return AuctionRecordsBean(records)
        }

        override fun newArray(size: Int): Array<AuctionRecordsBean?> {
            return arrayOfNulls(size)
        }
    }

}
