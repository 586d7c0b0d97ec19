/*
 * Carries the chat room response with two int flags, an optional title and a room list, and
 * flattens it into a Parcel that ChatRoomMoreEntityCreator rebuilds in the same field order.
 */
package com.evmebex.android.chatroom

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.chatroom.bean.ChatRoomMoreBean
import com.evmebex.android.lib.retrofit.RichHttpResult

data class ChatRoomMoreEntity(
    @SerializedName("is_show")
    val isShow: Int,
    @SerializedName("is_alert")
    val isAlert: Int,
    @SerializedName("title")
    val title: String?,
    @SerializedName("rooms")
    val rooms: List<ChatRoomMoreBean>
) : RichHttpResult(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(isShow)
        writeInt(isAlert)
        writeString(title)
        // The count goes first so the reader knows how many rooms follow; each room writes itself
        // through ChatRoomMoreBean.writeToParcel, which must mirror ChatRoomMoreBean.CREATOR.
        writeInt(rooms.size)
        rooms.forEach { it.writeToParcel(this, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoomMoreEntity> = ChatRoomMoreEntityCreator()
    }
}
