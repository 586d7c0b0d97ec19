/*
 * Holds a room message with ids, text, an optional sender profile and two lists. Gson fills it
 * from JSON by the keys shown, and Android components pass it to each other as a Parcel.
 * writeToParcel and the creator below must write and read fields in the same order, since the
 * parcel stores only values in sequence.
 */
package com.evmebex.android.compare

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmebex.android.HighlightBean
import com.evmebex.greendao.model.UserInfoBean

data class FanstemMsg9127(
        @SerializedName("room_id") val roomId: Int = 0,
        @SerializedName("sender_id") val senderId: Long = 0L,
        @SerializedName("receiver_id") val receiverId: Long = 0L,
        @SerializedName("content") val content: String = "",
        @SerializedName("sender_info") val sender: UserInfoBean? = null,
        @SerializedName("highlight") val highlight: List<HighlightBean> = mutableListOf(),
        @SerializedName("icon") val icon: List<IconBean> = mutableListOf()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomId)
        out.writeLong(senderId)
        out.writeLong(receiverId)
        out.writeString(content)
        out.writeParcelable(sender, flags)
        // Each list is written as its length followed by its items. A list of two highlights
        // writes 2 and then two entries, and the reader loops exactly that many times.
        out.writeInt(highlight.size)
        highlight.forEach {
            out.writeParcelable(it, flags)
        }
        out.writeInt(icon.size)
        icon.forEach {
            // Icons use their own writeToParcel instead of writeParcelable, so no class name goes
            // into the parcel and the reader must call IconBean.CREATOR directly.
            it.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FanstemMsg9127> = FanstemMsg9127ParcelCreator()
    }

    class FanstemMsg9127ParcelCreator : Parcelable.Creator<FanstemMsg9127> {
        override fun createFromParcel(parcel: Parcel): FanstemMsg9127 = FanstemMsg9127(
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readParcelable<UserInfoBean>(FanstemMsg9127::class.java.classLoader),
                ArrayList<HighlightBean>().apply {
                    val size: Int = parcel.readInt()
                    for (i in 0 until size) {
                        // Passing this class's loader lets readParcelable resolve the item class
                        // that writeParcelable recorded in the parcel.
                        add(parcel.readParcelable<HighlightBean>(FanstemMsg9127::class.java.classLoader))
                    }
                },
                ArrayList<IconBean>().apply {
                    val size: Int = parcel.readInt()
                    for (i in 0 until size) {
                        add(IconBean.CREATOR.createFromParcel(parcel))
                    }
                }
        )

        override fun newArray(size: Int): Array<out FanstemMsg9127?> = arrayOfNulls(size)
    }
}
