/*
 * Holds an icon's url and index, filled by Gson from the JSON keys "url" and "index". It passes
 * through a Parcel as a string followed by an int.
 */
package com.evmebex.android.compare

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class IconBean(
    @SerializedName("url")
    val url: String = "",
    @SerializedName("index")
    val index: Int = 0
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IconBean> = object : Parcelable.Creator<IconBean> {
            // Reads the fields in the same order that writeToParcel writes them.
            override fun createFromParcel(parcel: Parcel): IconBean = IconBean(
                parcel.readString()!!, parcel.readInt())

            override fun newArray(size: Int): Array<IconBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeInt(index)
    }
}
