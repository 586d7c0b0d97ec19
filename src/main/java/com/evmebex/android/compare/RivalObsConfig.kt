/*
 * Holds a uid, a token and a channel name parsed from the JSON keys "uid", "token" and
 * "channel_name", and parcels them as an int then two strings. PkInfo embeds two of these inline
 * and relies on this field order.
 */
package com.evmebex.android.compare

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RivalObsConfig(
    @SerializedName("uid")
    val uid: Int,
    @SerializedName("token")
    val token: String = "",
    @SerializedName("channel_name")
    val channelName: String = ""
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RivalObsConfig> = object : Parcelable.Creator<RivalObsConfig> {
            // The !! does not fail for data written by writeToParcel, because both strings are
            // non-null when they are written.
            override fun createFromParcel(parcel: Parcel): RivalObsConfig = RivalObsConfig(
                parcel.readInt(), parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int): Array<RivalObsConfig?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(uid)
        out.writeString(token)
        out.writeString(channelName)
    }
}
