/*
 * Holds a room's wedding display data parsed by Gson and parcels it as one int followed by three
 * strings, the order WeddingEntityCreator reads.
 */
package com.evmebex.android.chatroom

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WeddingEntity(
    @SerializedName("is_wedding")
    val isWedding: Int,
    @SerializedName("play_show2")
    val playShow: String,
    @SerializedName("share_url")
    val shareUrl: String,
    @SerializedName("webp_ring_img")
    val ringImg: String?
) : Parcelable {

    /**
     * Returns 0 because the parcel holds only plain ints and strings.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(isWedding)
        writeString(playShow)
        writeString(shareUrl)
        // ringImg may be null; writeString records the null, so readString hands null back on the
        // other side.
        writeString(ringImg)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeddingEntity> = WeddingEntityCreator()
    }
}
