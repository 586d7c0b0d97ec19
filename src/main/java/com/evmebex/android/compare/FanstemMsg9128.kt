/*
 * Carries a room notice with ids, a type code and six text fields: avatar, two texts, a link with
 * its label, and a level icon. Gson maps it from JSON, and it travels through a Parcel as flat
 * values.
 */
package com.evmebex.android.compare

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FanstemMsg9128(
        @SerializedName("room_id") val roomId: Int = 0,
        @SerializedName("sender_id") val sendId: Long = 0L,
        @SerializedName("receiver_id") val receiverId: Long = 0L,
        @SerializedName("type") val type: Int = 0,
        @SerializedName("avatar") val avatar: String,
        @SerializedName("text") val text: String,
        @SerializedName("text_2") val text_2: String,
        @SerializedName("href") val href: String,
        @SerializedName("href_text") val href_text: String,
        @SerializedName("lvIcon") val lvIcon: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes three numbers and then six strings, with no lengths or markers added, so the creator
     * must read them back in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomId)
        out.writeLong(sendId)
        out.writeLong(receiverId)
        out.writeInt(type)
        out.writeString(avatar)
        out.writeString(text)
        out.writeString(text_2)
        out.writeString(href)
        out.writeString(href_text)
        out.writeString(lvIcon)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FanstemMsg9128> = FanstemMsg9128ParcelCreator()
    }

    class FanstemMsg9128ParcelCreator : Parcelable.Creator<FanstemMsg9128> {
        /**
         * Arguments are positional, so each read fills the constructor parameter in the same
         * position. Swapping two string writes would put text into the wrong field without any
         * error, because all six strings share one type.
         */
        override fun createFromParcel(parcel: Parcel): FanstemMsg9128 = FanstemMsg9128(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        )

        override fun newArray(size: Int): Array<out FanstemMsg9128?> = arrayOfNulls(size)
    }
}
