/*
 * Carries a chat-room screen message with sender, highlight and icon lists, and turns it into an
 * Android Parcel and back. writeToParcel and CREATOR.createFromParcel must visit the fields in the
 * same order, because a Parcel is read back by position. Each list travels as its size followed by
 * its elements. Gson maps the snake_case keys in the annotations to the fields.
 */
package com.evmebex.chatroom.cmd.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmebex.android.HighlightBean
import com.evmebex.android.compare.IconBean
import com.evmebex.greendao.model.UserInfoBean

data class ChatRoomCommonScreenMessage(
    @SerializedName("room_id")
    val roomId: Int = 0,
    @SerializedName("sender_id")
    val senderId: Long = 0,
    @SerializedName("receiver_id")
    val receiverId: Long = 0,
    @SerializedName("user_id")
    val userId: Long = 0,
    @SerializedName("content")
    val content: String = "",
    @SerializedName("sender_info")
    val sender: UserInfoBean? = null,
    @SerializedName("highlight")
    val highlight: List<HighlightBean> = arrayListOf(),
    @SerializedName("icon")
    val icon: List<IconBean> = arrayListOf(),
    @SerializedName("board")
    val board: String = "",
    var openExt: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the wire format. Any added or reordered field must be matched in
     * createFromParcel, or every later read shifts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomId)
        out.writeLong(senderId)
        out.writeLong(receiverId)
        out.writeLong(userId)
        out.writeString(content)
        out.writeParcelable(sender, flags)
        // Each list is prefixed with its length so the reader knows how many elements follow. An
        // empty list writes only 0.
        out.writeInt(highlight.size)
        highlight.forEach { out.writeParcelable(it, flags) }
        out.writeInt(icon.size)
        icon.forEach { out.writeParcelable(it, flags) }
        out.writeString(board)
        out.writeInt(if (openExt) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ChatRoomCommonScreenMessage> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ChatRoomCommonScreenMessage {
            val loader = ChatRoomCommonScreenMessage::class.java.classLoader
            val roomId = parcel.readInt()
            val senderId = parcel.readLong()
            val receiverId = parcel.readLong()
            val userId = parcel.readLong()
            // The non-null assertion holds because writeToParcel always writes the non-null
            // content string.
            val content = parcel.readString()!!
            val sender = parcel.readParcelable<UserInfoBean>(loader)
            val highlightSize = parcel.readInt()
            val highlight = ArrayList<HighlightBean?>(highlightSize)
            var i = 0
            // The loop runs once per counted element. For example, a prefix of 2 reads exactly two
            // beans before the icon size is read.
            while (i != highlightSize) {
                highlight.add(parcel.readParcelable(loader))
                i++
            }
            val iconSize = parcel.readInt()
            val icon = ArrayList<IconBean?>(iconSize)
            i = 0
            while (i != iconSize) {
                icon.add(parcel.readParcelable(loader))
                i++
            }
            val board = parcel.readString()!!
            // Any nonzero int restores true, mirroring the 1 or 0 written for openExt.
            val openExt = parcel.readInt() != 0
            // The lists are built with nullable elements because readParcelable returns a nullable
            // type. The unchecked casts only change the static type to match the constructor.
            return ChatRoomCommonScreenMessage(
                roomId,
                senderId,
                receiverId,
                userId,
                content,
                sender,
                highlight as List<HighlightBean>,
                icon as List<IconBean>,
                board,
                openExt
            )
        }

        override fun newArray(size: Int): Array<ChatRoomCommonScreenMessage?> {
            return arrayOfNulls(size)
        }
    }
}
