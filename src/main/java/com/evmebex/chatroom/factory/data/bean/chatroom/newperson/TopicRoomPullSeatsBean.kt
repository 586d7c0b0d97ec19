/*
 * Carries one page of seat data, parsed by Gson from JSON under the listed names or their
 * alternates, and passes it between Android components as a Parcelable. writeToParcel and
 * ParcelCreator.createFromParcel share a fixed field order: id, dataType, lastPage as an int, then
 * for each seat list a presence flag, a count and the items. A null list is written as a single 0
 * flag and read back as null, while an empty list comes back as an empty list.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.newperson

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TopicRoomPullSeatsBean(
        @SerializedName("id")
        val id: Long,
        @SerializedName("data_type")
        val dataType: Int,
        @SerializedName("lastPage")
        val lastPage: Boolean,
        @SerializedName(value = "onSeatList", alternate = ["on_seats"])
        val onSeatList: ArrayList<Seat4NewPerson>? = ArrayList(),
        @SerializedName(value = "underSeatList", alternate = ["u_seats"])
        val underSeatList: ArrayList<Seat4NewPerson>? = ArrayList()
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopicRoomPullSeatsBean> = ParcelCreator()
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * The order of writes here is the parcel format, so any change must be mirrored step by step
     * in createFromParcel or every later field is read from the wrong offset.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.id)
        out.writeInt(this.dataType)
        // The boolean travels as 1 or 0; the reader treats any nonzero int as true.
        out.writeInt(if (this.lastPage) 1 else 0)
        val list = this.onSeatList
        // Flag 0 marks a null list and nothing else follows for it; flag 1 is followed by the size
        // and then that many items.
        if (list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(list.size)
            list.forEach {
                out.writeParcelable(it, flags)
            }
        }
        val list2 = this.underSeatList
        if (list2 == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(list2.size)
            list2.forEach {
                out.writeParcelable(it, flags)
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<TopicRoomPullSeatsBean> {
        override fun createFromParcel(parcel: Parcel): TopicRoomPullSeatsBean {
            val id = parcel.readLong()
            val dataType = parcel.readInt()
            val lastPage = parcel.readInt() != 0
            var onSeatList: ArrayList<Seat4NewPerson>? = null
            // A nonzero flag means a size and items follow; otherwise the list stays null and no
            // further ints are consumed for it.
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                onSeatList = ArrayList(size)
                for (i in 0 until size) {
                    // Each seat is read with this class's class loader, in the same order the
                    // writer emitted them.
                    onSeatList.add(parcel.readParcelable(TopicRoomPullSeatsBean::class.java.classLoader))
                }
            }
            var underSeatList: ArrayList<Seat4NewPerson>? = null
            if (parcel.readInt() != 0) {
                val size2 = parcel.readInt()
                underSeatList = ArrayList(size2)
                for (j in 0 until size2) {
                    underSeatList.add(parcel.readParcelable(TopicRoomPullSeatsBean::class.java.classLoader))
                }
            }
            return TopicRoomPullSeatsBean(id, dataType, lastPage, onSeatList, underSeatList)
        }

        override fun newArray(size: Int): Array<TopicRoomPullSeatsBean?> {
            return arrayOfNulls(size)
        }
    }
}
