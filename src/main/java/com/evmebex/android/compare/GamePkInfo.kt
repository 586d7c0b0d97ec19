/*
 * Describes one room's entry in a game PK result: room and user ids, the room title and avatar, a
 * result code and a survivor count. Gson reads it from JSON, and it is passed around as a Parcel.
 */
package com.evmebex.android.compare

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GamePkInfo(
        @SerializedName("room_id") val roomId: Long,
        @SerializedName("user_id") val userId: Long,
        @SerializedName("room_title") val username: String = "",
        @SerializedName("room_avatar") val userAvatar: String = "",
        @SerializedName("pk_result") val pk_result: Int,
        @SerializedName("survivors_num") val survivorsNum: Int
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(roomId)
        out.writeLong(userId)
        out.writeString(username)
        out.writeString(userAvatar)
        out.writeInt(pk_result)
        out.writeInt(survivorsNum)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GamePkInfo> = GamePkInfoParcelCreator()
    }

    class GamePkInfoParcelCreator : Parcelable.Creator<GamePkInfo> {
        /**
         * Reads two longs, two strings and two ints, in the same order writeToParcel uses. A null
         * string read from the parcel becomes an empty one, so the non-null fields always hold a
         * value.
         */
        override fun createFromParcel(parcel: Parcel): GamePkInfo = GamePkInfo(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readInt(),
                parcel.readInt()
        )

        override fun newArray(size: Int): Array<out GamePkInfo?> = arrayOfNulls(size)
    }
}
