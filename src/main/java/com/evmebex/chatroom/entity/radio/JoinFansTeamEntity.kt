/*
 * Holds one fan-team join record that Gson fills from the JSON keys named in the SerializedName
 * annotations and that can be sent through a Parcel. writeToParcel writes the nine properties in
 * declaration order, and the nested creator reads them back in exactly that order, so the ints,
 * longs and strings stay aligned. Adding or reordering a property means changing both methods
 * together.
 */
package com.evmebex.chatroom.entity.radio

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class JoinFansTeamEntity(@SerializedName("fan_id")
                              val fan_id: Int,
                              @SerializedName("room_id")
                              val room_id: Long,
                              @SerializedName("user_id")
                              val user_id: Long,
                              @SerializedName("user_name")
                              val user_name: String,
                              @SerializedName("user_avatar")
                              val user_avatar: String,
                              @SerializedName("host_id")
                              val host_id: Long,
                              @SerializedName("host_name")
                              val host_name: String,
                              @SerializedName("host_avatar")
                              val host_avatar: String,
                              @SerializedName("type")
                              val type: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The sequence is int, long, long, string, string, long, string, string, int. A single swapped
     * read, such as room_id read as an int, would shift every later value and misread the rest of
     * the parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(fan_id)
        out.writeLong(room_id)
        out.writeLong(user_id)
        out.writeString(user_name)
        out.writeString(user_avatar)
        out.writeLong(host_id)
        out.writeString(host_name)
        out.writeString(host_avatar)
        out.writeInt(type)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JoinFansTeamEntity> = JoinFansTeamEntityCreator()
    }

    class JoinFansTeamEntityCreator : Parcelable.Creator<JoinFansTeamEntity> {
        /**
         * Each read consumes the next slot written by writeToParcel, so these lines must keep the
         * same order as the writes above.
         */
        override fun createFromParcel(parcel: Parcel): JoinFansTeamEntity {
            val fan_id = parcel.readInt()
            val room_id = parcel.readLong()
            val user_id = parcel.readLong()
            // The four strings are non-null properties, so a null string in the parcel makes !!
            // throw instead of building a half-filled entity.
            val user_name = parcel.readString()!!
            val user_avatar = parcel.readString()!!
            val host_id = parcel.readLong()
            val host_name = parcel.readString()!!
            val host_avatar = parcel.readString()!!
            val type = parcel.readInt()
            return JoinFansTeamEntity(
                    fan_id = fan_id,
                    room_id = room_id,
                    user_id = user_id,
                    user_name = user_name,
                    user_avatar = user_avatar,
                    host_id = host_id,
                    host_name = host_name,
                    host_avatar = host_avatar,
                    type = type
            )
        }

        override fun newArray(size: Int): Array<JoinFansTeamEntity?> {
            return arrayOfNulls(size)
        }

    }

}
