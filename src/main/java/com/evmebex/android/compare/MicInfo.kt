/*
 * Carries a mic text and an only-owner flag from the JSON keys "only_owner" and "text". It moves
 * through a Parcel as an int flag followed by the string.
 */
package com.evmebex.android.compare

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MicInfo(
    @SerializedName("only_owner")
    val onlyOwner: Boolean,
    @SerializedName("text")
    val text: String
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MicInfo> = object : Parcelable.Creator<MicInfo> {
            override fun createFromParcel(parcel: Parcel): MicInfo = MicInfo(
                parcel.readInt() != 0, parcel.readString()!!)

            override fun newArray(size: Int): Array<MicInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The flag is stored as 1 or 0, and createFromParcel treats any nonzero int as true.
        out.writeInt(if (onlyOwner) 1 else 0)
        out.writeString(text)
    }
}
