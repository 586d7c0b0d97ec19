/*
 * Creates a WeddingEntity from a Parcel; Kotlin evaluates the arguments left to right, so the int
 * and the three strings are read in the order they were written.
 */
package com.evmebex.android.chatroom

import android.os.Parcel
import android.os.Parcelable

class WeddingEntityCreator : Parcelable.Creator<WeddingEntity> {
    override fun createFromParcel(source: Parcel): WeddingEntity {
        return WeddingEntity(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readString()
        )
    }

    override fun newArray(size: Int): Array<WeddingEntity?> {
        return arrayOfNulls(size)
    }
}
