/*
 * Pairs a room ID with a redirect string, read from JSON through Gson's SerializedName keys and
 * moved between components as a Parcelable. writeToParcel writes the long and then the string, and
 * the creator reads them back in that same order.
 */
package com.evmebex.chatroom.factory.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class BoxLuckyBean(
        @SerializedName("roomID")
        val roomID: Long = 0,
        @SerializedName("redirect")
        val redirect: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(roomID)
        out.writeString(redirect)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoxLuckyBean> = BoxLuckyBeanCreator()
    }

    class BoxLuckyBeanCreator : Parcelable.Creator<BoxLuckyBean> {
        override fun createFromParcel(parcel: Parcel): BoxLuckyBean {
            val roomID = parcel.readLong()
            // A null redirect in the parcel makes !! throw, since the property is non-null.
            val redirect = parcel.readString()!!
            return BoxLuckyBean(
                    roomID = roomID,
                    redirect = redirect
            )
        }

        override fun newArray(size: Int): Array<BoxLuckyBean?> {
            return arrayOfNulls(size)
        }
    }
}
