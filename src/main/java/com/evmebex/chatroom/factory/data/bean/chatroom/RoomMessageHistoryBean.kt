/*
 * Holds one chat history entry, a message and its ext text, parsed by Gson from the message and
 * ext keys and passed between components as a Parcelable through the static CREATOR field.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RoomMessageHistoryBean(
        @SerializedName("message")
        val message: String = "",
        @SerializedName("ext")
        val ext: String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(message)
            writeString(ext)
        }
    }


    class MessageHistoryCreator : Parcelable.Creator<RoomMessageHistoryBean> {
        override fun createFromParcel(parcel: Parcel): RoomMessageHistoryBean {
            return with(parcel) {
                // Reads the two strings in the order writeToParcel wrote them; both are Strings,
                // so swapping the reads would compile yet exchange message and ext.
                RoomMessageHistoryBean(readString(), readString())
            }
        }

        override fun newArray(size: Int): Array<RoomMessageHistoryBean?> {
            return arrayOfNulls(size)
        }

    }


    companion object {
        @JvmField
        val CREATOR = MessageHistoryCreator()
    }
}
