/*
 * Holds a room's cheer sync state parsed by Gson, with every field defaulted so a constructor call
 * may omit any of them, and passes it between components as a Parcelable. The nested creator,
 * published as the static CREATOR field, rebuilds the bean by reading the eight values back in
 * exactly the order writeToParcel writes them.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RoomSyncCheerBean(
        @SerializedName("rule_url")
        val ruleUrl: String = "",
        @SerializedName("chat_text")
        val chatText: String = "",
        @SerializedName("cd")
        val cd: Int = 0,
        @SerializedName("gou_liang")
        val gouLiang: Long = 0,
        @SerializedName("muted")
        val muted: Int = 0,
        @SerializedName("pop_text")
        val popText: String = "",
        @SerializedName("show")
        val show: Int = 0,
        @SerializedName("balance")
        val balance: Long = 0) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(ruleUrl)
            writeString(chatText)
            writeInt(cd)
            writeLong(gouLiang)
            writeInt(muted)
            writeString(popText)
            writeInt(show)
            writeLong(balance)
        }
    }


    class SyncCheerCreator : Parcelable.Creator<RoomSyncCheerBean> {
        override fun createFromParcel(parcel: Parcel): RoomSyncCheerBean {
            return parcel.run {
                // Positional arguments mirror the write order string, string, int, long, int,
                // string, int, long; the defaults play no part here, since every value comes from
                // the parcel.
                RoomSyncCheerBean(readString(), readString(), readInt(), readLong(), readInt(), readString(), readInt(),
                        readLong())
            }
        }

        override fun newArray(size: Int): Array<RoomSyncCheerBean?> {
            return arrayOfNulls(size)
        }

    }


    companion object {
        @JvmField
        val CREATOR = SyncCheerCreator()
    }
}
