/*
 * A room clock-in record mapped by Gson and parcelled by hand as Int, Long, String, Long, Long.
 * The creator rebuilds it by reading those values in the same order, so writeToParcel and
 * createFromParcel have to change together.
 */
package com.evmebex.chatroom.cmd.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, which gives Gson a no-arg constructor to use. A missing username
 * becomes "".
 */
data class ChatRoomClockInBean(

        @SerializedName("room_id")
        val roomId: Int = 0,

        @SerializedName("user_id")
        val userId: Long = 0,

        @SerializedName("username")
        val username: String = "",

        @SerializedName("num")
        val num: Long = 0,

        @SerializedName("exp")
        val exp: Long = 0

) : Parcelable {

    override fun describeContents() = 0x0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomId)
        out.writeLong(userId)
        out.writeString(username)
        out.writeLong(num)
        out.writeLong(exp)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoomClockInBean> = ClockInBeanCreator()
    }

    class ClockInBeanCreator : Parcelable.Creator<ChatRoomClockInBean> {
        override fun createFromParcel(parcel: Parcel): ChatRoomClockInBean {
            return parcel.run {
                ChatRoomClockInBean(
                        readInt(),
                        readLong(),
                        readString()!!,
                        readLong(),
                        readLong()
                )
            }
        }

        override fun newArray(size: Int): Array<ChatRoomClockInBean?> {
            return arrayOfNulls(size)
        }
    }

}
