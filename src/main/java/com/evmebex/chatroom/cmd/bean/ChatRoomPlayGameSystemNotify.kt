/*
 * Carries a chat-room game system notice whose JSON keys are mapped by Gson through the
 * SerializedName annotations, and can be passed through an Android Parcel. writeToParcel writes
 * the icon, the raw type code, the message count and then each Msg's fields in turn. CREATOR reads
 * them back in that same order, so the two sides must change together. ThrowType turns the stored
 * integer into a named kind.
 */
package com.evmebex.chatroom.cmd.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * throwType is kept as a raw Int and converted through ThrowType.fromValue. msgs has no default,
 * so every caller must pass a list.
 */
data class ChatRoomPlayGameSystemNotify(@SerializedName("icon") var icon: String = "",
                                        @SerializedName("r_type") var throwType: Int = 0,
                                        @SerializedName("msg") var msgs: List<Msg>) : Parcelable {

    /**
     * Returning 0 reports that no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    enum class ThrowType(val value: Int) {
        Other(1),
        Zan(2),
        Cai(3);

        companion object {
            @JvmStatic
            fun fromValue(value: Int): ThrowType {
                return when (value) {
                    Zan.value -> {
                        Zan
                    }
                    Cai.value -> {
                        Cai
                    }
                    else -> {
                        Other
                    }
                }
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(icon)
        dest.writeInt(throwType)
        // The count comes before the messages, so the reader knows how many Msg records to read.
        // Two messages, for example, give 2 and then two runs of five fields.
        dest.writeInt(msgs.size)
        msgs.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    data class Msg(@SerializedName("t") var title: String = "",
                   @SerializedName("c") var color: String = "",
                   @SerializedName("user_id") var userId: Long = 0,
                   @SerializedName("vip_icon") var vipIcon: String,
                   @SerializedName("vip_level") var vipLevel: Int



    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives Msg the static field that the Parcelable framework
         * looks for. The outer CREATOR calls it directly for each nested record.
         */
        companion object CREATOR : Parcelable.Creator<Msg> {
            override fun createFromParcel(parcel: Parcel): Msg {
                // The arguments are read in the order writeToParcel writes them: title, color,
                // userId, vipIcon, vipLevel.
                return Msg(parcel.readString(), parcel.readString(), parcel.readLong(),parcel.readString(),parcel.readInt())
            }

            override fun newArray(size: Int): Array<Msg?> {
                return arrayOfNulls(size)
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(color)
            dest.writeLong(userId)
            dest.writeString(vipIcon)
            dest.writeInt(vipLevel)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatRoomPlayGameSystemNotify> = object : Parcelable.Creator<ChatRoomPlayGameSystemNotify> {
            override fun createFromParcel(`in`: Parcel): ChatRoomPlayGameSystemNotify {
                val icon = `in`.readString()
                val throwType = `in`.readInt()
                val size = `in`.readInt()
                // The list is sized from the count that was read, and the loop reads exactly that
                // many records; a count of 0 gives an empty list.
                val msgs = ArrayList<Msg>(size)
                for (i in 0 until size) {
                    msgs.add(Msg.createFromParcel(`in`))
                }
                return ChatRoomPlayGameSystemNotify(icon, throwType, msgs)
            }

            override fun newArray(size: Int): Array<ChatRoomPlayGameSystemNotify?> {
                return arrayOfNulls(size)
            }
        }
    }
}
