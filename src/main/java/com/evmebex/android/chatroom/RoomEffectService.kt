/*
 * Describes a room effect service state taken from a JSON response and parcels its five fields in
 * declaration order, so RoomEffectServiceCreator can rebuild them by position alone.
 */
package com.evmebex.android.chatroom

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class RoomEffectService(
    @SerializedName("is_open") val isOpen: Boolean,
    @SerializedName("efficient_days") val efficientDays: Int,
    @SerializedName("is_expired") val isExpired: Boolean,
    @SerializedName("gouliang") val gouliang: Long,
    @SerializedName("enter_is_open") val isEnterOpen: Boolean
) : RichHttpResult(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each Boolean is stored as an int, 1 for true and 0 for false, and read back with != 0.
        // Only gouliang is written as a Long, so the reader must call readLong at that exact
        // position.
        dest.writeInt(if (isOpen) 1 else 0)
        dest.writeInt(efficientDays)
        dest.writeInt(if (isExpired) 1 else 0)
        dest.writeLong(gouliang)
        dest.writeInt(if (isEnterOpen) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoomEffectService> = RoomEffectServiceCreator()
    }
}
