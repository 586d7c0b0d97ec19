/*
 * Holds an invitation for a user to join a room owner's fans. It is Parcelable as an int, two
 * longs and two strings written in one fixed order.
 */
package com.evmebex.chatroom.cmd.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ChatRoomInviteJoinFans(
    @SerializedName("room_id")
    val roomId: Int = 0,
    @SerializedName("user_id")
    val userId: Long = 0,
    @SerializedName("owner_id")
    val ownerId: Long = 0,
    @SerializedName("owner")
    val owner: String = "",
    @SerializedName("sign")
    val sign: String = ""
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomId)
        out.writeLong(userId)
        out.writeLong(ownerId)
        out.writeString(owner)
        out.writeString(sign)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomInviteJoinFans> {
        /**
         * Reads must mirror writeToParcel: roomId, userId, ownerId, then owner and sign. Swapping
         * the two longs would silently exchange the user and owner ids, since both are read with
         * readLong.
         */
        override fun createFromParcel(parcel: Parcel): ChatRoomInviteJoinFans {
            return ChatRoomInviteJoinFans(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ChatRoomInviteJoinFans?> {
            return arrayOfNulls(size)
        }
    }
}
