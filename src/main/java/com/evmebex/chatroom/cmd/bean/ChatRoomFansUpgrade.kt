/*
 * Holds a fan-level upgrade notice for a room with its host, level and icon. It is Parcelable by
 * writing the room id and three strings in a fixed order, which createFromParcel reads back in
 * that same order.
 */
package com.evmebex.chatroom.cmd.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChatRoomFansUpgrade(
    @SerializedName("room_id")
    val roomId: Int = 0,
    @SerializedName("host")
    val host: String = "",
    @SerializedName("level")
    val level: String = "",
    @SerializedName("icon")
    val icon: String = ""
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomId)
        out.writeString(host)
        out.writeString(level)
        out.writeString(icon)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomFansUpgrade> {
        /**
         * Arguments are read by position to match writeToParcel. The !! assertions hold because
         * every written string is a non-null property.
         */
        override fun createFromParcel(parcel: Parcel): ChatRoomFansUpgrade {
            return ChatRoomFansUpgrade(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChatRoomFansUpgrade?> {
            return arrayOfNulls(size)
        }
    }
}
