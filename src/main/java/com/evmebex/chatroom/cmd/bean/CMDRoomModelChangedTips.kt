/*
 * A room mode-change tip parcelled by hand as roomId (Int), userId (Long) and content (String).
 * The creator reads these back in the same positional order.
 */
package com.evmebex.chatroom.cmd.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * content has no default, so Kotlin generates no no-arg constructor for this class.
 */
data class CMDRoomModelChangedTips(
        @SerializedName("room_id")
        val roomId: Int = 0,
        @SerializedName("user_id")
        val userId: Long = 0,
        @SerializedName("content")
        val content: String
) : Parcelable {

    override fun describeContents() = 0x0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomId)
        out.writeLong(userId)
        out.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CMDRoomModelChangedTips> = RoomModelChangedTipsCreator()
    }

    class RoomModelChangedTipsCreator : Parcelable.Creator<CMDRoomModelChangedTips> {
        override fun createFromParcel(parcel: Parcel): CMDRoomModelChangedTips {
            return parcel.run {
                CMDRoomModelChangedTips(
                        readInt(),
                        readLong(),
                        readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<CMDRoomModelChangedTips?> {
            return arrayOfNulls(size)
        }

    }
}
