/*
 * Holds one cheer record for a room, filled from JSON by Gson using the snake_case keys in the
 * annotations and carried between Android components as a Parcelable. writeToParcel writes the
 * nine fields in constructor order, and the nested creator, exposed as the static CREATOR field,
 * reads them back by position in that same order, so the two sequences must change together.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RoomCheerInfoBean(
        @SerializedName("room_id")
        val roomId: Int,
        @SerializedName("p_user_id")
        val fansUserId: Long,
        @SerializedName("p_user_name")
        val fansUsername: String,
        @SerializedName("r_user_id")
        val receiverUserId: Long,
        @SerializedName("r_user_name")
        val receiverUsername: String,
        @SerializedName("content")
        val content: String,
        @SerializedName("guard_dur")
        val guardDur: Long,
        @SerializedName("show_dur")
        val showDur: Long,
        @SerializedName("be_wiped")
        val beWiped: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(roomId)
            writeLong(fansUserId)
            writeString(fansUsername)
            writeLong(receiverUserId)
            writeString(receiverUsername)
            writeString(content)
            writeLong(guardDur)
            writeLong(showDur)
            writeInt(beWiped)
        }
    }


    class CheerInfoCreator : Parcelable.Creator<RoomCheerInfoBean> {
        override fun createFromParcel(parcel: Parcel): RoomCheerInfoBean {
            return with(parcel) {
                // Arguments are passed by position, so each read here pairs with the write at the
                // same step; swapping two Long reads such as guardDur and showDur would compile
                // yet silently exchange their values.
                RoomCheerInfoBean(readInt(), readLong(), readString(), readLong(), readString(), readString(), readLong(), readLong(), readInt())
            }
        }

        override fun newArray(size: Int): Array<RoomCheerInfoBean?> {
            return arrayOfNulls(size)
        }

    }


    companion object {
        @JvmField
        val CREATOR = CheerInfoCreator()
    }


}
