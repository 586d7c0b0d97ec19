/*
 * Carries a wedding ring image for a room, keyed by roomId, and parcels a Long, a String and an
 * Int in that order for WeddingRingCreator to read back.
 */
package com.evmebex.android.chatroom

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WeddingRing(
    @SerializedName("room_id")
    val roomId: Long,
    @SerializedName("webp_ring_img")
    val ringImg: String,
    @SerializedName("show_ring")
    val showRing: Int
) : Parcelable {

    /**
     * Always 0, as the parcel holds only plain values.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(roomId)
        writeString(ringImg)
        writeInt(showRing)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeddingRing> = WeddingRingCreator()
    }
}
