/*
 * Holds a compact room event made of a room id, a type code and two user ids, parcelled as four
 * fixed-size values.
 */
package com.evmebex.android.compare

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FanstemMsg9129(
        @SerializedName("room_id") val roomId: Int = 0,
        @SerializedName("type") val type: Int = 0,
        @SerializedName("sender_id") val sender_id: Long,
        @SerializedName("receiver_id") val receiver_id: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Here type comes right after roomId, and createFromParcel reads int, int, long, long to
     * match. Reordering either side shifts every later value into the wrong field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomId)
        out.writeInt(type)
        out.writeLong(sender_id)
        out.writeLong(receiver_id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FanstemMsg9129> = FanstemMsg9129ParcelCreator()
    }

    class FanstemMsg9129ParcelCreator : Parcelable.Creator<FanstemMsg9129> {
        override fun createFromParcel(parcel: Parcel): FanstemMsg9129 {
            return FanstemMsg9129(parcel.readInt(), parcel.readInt(), parcel.readLong(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<out FanstemMsg9129?> = arrayOfNulls(size)
    }
}
