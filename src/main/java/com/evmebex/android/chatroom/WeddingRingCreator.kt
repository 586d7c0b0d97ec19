/*
 * Reads a WeddingRing from a Parcel in the order it was written, with the Long room id first, then
 * the image string, then the Int flag, so each read lines up with WeddingRing.writeToParcel.
 */
package com.evmebex.android.chatroom

import android.os.Parcel
import android.os.Parcelable

class WeddingRingCreator : Parcelable.Creator<WeddingRing> {
    override fun createFromParcel(source: Parcel): WeddingRing {
        val roomId = source.readLong()
        val ringImg = source.readString()
        val showRing = source.readInt()
        return WeddingRing(roomId, ringImg, showRing)
    }

    override fun newArray(size: Int): Array<WeddingRing?> {
        return arrayOfNulls(size)
    }
}
