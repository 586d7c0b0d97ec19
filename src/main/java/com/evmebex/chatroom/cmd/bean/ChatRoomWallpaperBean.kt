/*
 * Holds a chat room's wallpaper settings, filled from JSON keys through Gson's SerializedName and
 * passed between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must handle the five fields in the same order (roomId, picId, bgBig, n_bg, n_bg_type), or the
 * values are read into the wrong fields.
 */
package com.evmebex.chatroom.cmd.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ChatRoomWallpaperBean  constructor(@SerializedName("room_id") var roomId: Long, @SerializedName("pic_id") var picId: Int = 0,
                                              @SerializedName("bg_big") var bgBig: String = "",
                                              @SerializedName("n_bg") var n_bg: String = "",
                                              @SerializedName("n_bg_type") var n_bg_type: Int = 0): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        parcel.writeInt(picId)
        parcel.writeString(bgBig)
        parcel.writeString(n_bg)
        parcel.writeInt(n_bg_type)
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomWallpaperBean> {
        override fun createFromParcel(parcel: Parcel): ChatRoomWallpaperBean {
            return ChatRoomWallpaperBean(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ChatRoomWallpaperBean?> {
            return arrayOfNulls(size)
        }
    }
}
