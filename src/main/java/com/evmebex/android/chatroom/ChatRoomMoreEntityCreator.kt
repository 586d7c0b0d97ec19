/*
 * Reads a ChatRoomMoreEntity back from a Parcel, taking the two flags, the title and the room
 * count in the order ChatRoomMoreEntity.writeToParcel wrote them.
 */
package com.evmebex.android.chatroom

import android.os.Parcel
import android.os.Parcelable
import com.evmebex.android.chatroom.bean.ChatRoomMoreBean

class ChatRoomMoreEntityCreator : Parcelable.Creator<ChatRoomMoreEntity> {
    override fun createFromParcel(source: Parcel): ChatRoomMoreEntity {
        val isShow = source.readInt()
        val isAlert = source.readInt()
        val title = source.readString()
        val size = source.readInt()
        // Sizes the list from the count read above, then decodes each room in turn with
        // ChatRoomMoreBean.CREATOR; a count of 0 gives an empty list.
        val rooms = ArrayList<ChatRoomMoreBean>(size).apply {
            repeat(size) {
                add(ChatRoomMoreBean.CREATOR.createFromParcel(source))
            }
        }
        return ChatRoomMoreEntity(isShow, isAlert, title, rooms)
    }

    override fun newArray(size: Int): Array<ChatRoomMoreEntity?> {
        return arrayOfNulls(size)
    }
}
