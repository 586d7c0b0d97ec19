package com.evmebex.android.chatroom.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The outcome of a gift raffle for the current user (room command), shown by the raffle result
 * dialog: whether a gift was won, which one and how many (won gifts go to the backpack), and the
 * text to show.
 */
data class GiftRaffleResultEntity(
    @SerializedName("is_win") val win: Boolean = false,
    @SerializedName("gift_name") val giftName: String? = null,
    @SerializedName("gift_img") val giftImg: String? = null,
    @SerializedName("gift_num") val giftNum: Int = 0,
    @SerializedName("desc") val desc: String? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (win) 1 else 0)
        out.writeString(giftName)
        out.writeString(giftImg)
        out.writeInt(giftNum)
        out.writeString(desc)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GiftRaffleResultEntity> {
        override fun createFromParcel(parcel: Parcel): GiftRaffleResultEntity {
            return GiftRaffleResultEntity(
                parcel.readInt() == 1, parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GiftRaffleResultEntity?> = arrayOfNulls(size)
    }
}
