/*
 * Carries a gift activity descriptor that Gson fills from the type, href and scope keys, and that
 * Android can pass between components as a Parcelable.
 */
package com.evmebex.android.gift

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ActivityGiftBean(@SerializedName("type")val type:Int = 0, @SerializedName("href") val href: String? = null, @SerializedName("scope") val scope: Long = 0) : Parcelable {
    /**
     * The write order of type, href and scope must match the reads in createFromParcel, or every
     * later value is read into the wrong field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(type)
            writeString(href)
            writeLong(scope)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityGiftBean> {
        override fun createFromParcel(parcel: Parcel): ActivityGiftBean {
            return ActivityGiftBean(parcel.readInt(), parcel.readString(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<ActivityGiftBean?> {
            return arrayOfNulls(size)
        }
    }
}
