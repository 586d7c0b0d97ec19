/*
 * Rebuilds a RoomEffectService by reading values as constructor arguments, whose left-to-right
 * evaluation matches the write order.
 */
package com.evmebex.android.chatroom

import android.os.Parcel
import android.os.Parcelable

class RoomEffectServiceCreator : Parcelable.Creator<RoomEffectService> {

    override fun createFromParcel(parcel: Parcel): RoomEffectService {
        // Any nonzero int counts as true, so a stored 1 restores true and 0 restores false.
        return RoomEffectService(
            parcel.readInt() != 0,
            parcel.readInt(),
            parcel.readInt() != 0,
            parcel.readLong(),
            parcel.readInt() != 0
        )
    }

    override fun newArray(size: Int): Array<RoomEffectService?> {
        return arrayOfNulls(size)
    }
}
