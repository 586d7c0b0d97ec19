/*
 * Carries a message's gender, age, static and content values through a Parcel so they can be
 * passed between Android components. writeToParcel and the nested creator must agree on field
 * order (two ints, then two strings), so a change to one side needs the same change on the other.
 */
package com.evmebex.chatroom.entity.msglist

import android.os.Parcel
import android.os.Parcelable

data class ChatRoomMsgParams @JvmOverloads constructor(val gender: Int = 0, val age: Int = 0, val static: String = "",
                             val content: String = "") : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(gender)
        out.writeInt(age)
        out.writeString(static)
        out.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoomMsgParams> = ChatRoomMsgParamsCreator()
    }

    class ChatRoomMsgParamsCreator : Parcelable.Creator<ChatRoomMsgParams> {
        override fun createFromParcel(parcel: Parcel): ChatRoomMsgParams {
            val gender = parcel.readInt()
            val age = parcel.readInt()
            // readString returns a nullable value, so a null written for static or content makes
            // !! throw here while unparceling.
            val static = parcel.readString()!!
            val content = parcel.readString()!!
            return ChatRoomMsgParams(
                    gender = gender,
                    age = age,
                    static = static,
                    content = content
            )
        }

        override fun newArray(size: Int): Array<ChatRoomMsgParams?> {
            return arrayOfNulls(size)
        }
    }
}
