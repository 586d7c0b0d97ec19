/*
 * Holds a song-request push for a chat room. Its fields are filled from JSON keys through
 * SerializedName, and it is passed between components as a Parcelable. ext holds serialized user
 * extras, which getChatRoomUserExt turns into a ChatRoomUserExt when asked. writeToParcel and
 * CREATOR use the same field order.
 */
package com.evmebex.chatroom.cmd.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.utils.GSON
import com.evmebex.chatroom.cmd.ChatRoomUserExt

/**
 * Describe : 点歌推送
 */
data class ChatRoomVodBean(@SerializedName("room_id") val roomId: Int = 0,
                           @SerializedName("user_id") val userId: Long = 0,
                           @SerializedName("owner_id") val ownerId: Long = 0,
                           @SerializedName("owner") val owner: String = "",
                           @SerializedName("unit") val unit: String = "",
                           @SerializedName("song") val song: String = "",
                           @SerializedName("ext") var ext: String= "") : Parcelable {
     /**
      * ext is handed to the GSON helper on every call and nothing is cached. Because ext is a var,
      * a later change to it shows up in the next result.
      */
     fun getChatRoomUserExt():ChatRoomUserExt = GSON.create().data(ext).getSync(ChatRoomUserExt::class.java)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is roomId, userId, ownerId, owner, unit, song, ext. Kotlin evaluates named
     * arguments in the order they are written, so the reads in createFromParcel follow this
     * sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(roomId)
        dest.writeLong(userId)
        dest.writeLong(ownerId)
        dest.writeString(owner)
        dest.writeString(unit)
        dest.writeString(song)
        dest.writeString(ext)
    }

    /**
     * Naming the companion CREATOR gives the class a static CREATOR field, which the Parcelable
     * framework looks up when it rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<ChatRoomVodBean> {
        override fun createFromParcel(parcel: Parcel): ChatRoomVodBean {
            return ChatRoomVodBean(roomId = parcel.readInt(),
                    userId = parcel.readLong(),
                    ownerId = parcel.readLong(),
                    owner = parcel.readString(),
                    unit = parcel.readString(),
                    song = parcel.readString(),
                    ext = parcel.readString())
        }

        override fun newArray(size: Int): Array<ChatRoomVodBean?> {
            return arrayOfNulls(size)
        }
    }
}
