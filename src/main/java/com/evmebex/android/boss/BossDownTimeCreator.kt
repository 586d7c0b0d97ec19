/*
 * Rebuilds a BossDownTime from a Parcel by reading the values in exactly the order
 * BossDownTime.writeToParcel wrote them.
 */
package com.evmebex.android.boss

import android.os.Parcel
import android.os.Parcelable

class BossDownTimeCreator : Parcelable.Creator<BossDownTime> {
    override fun createFromParcel(source: Parcel): BossDownTime {
        val content = source.readString()
        val msg = source.readString()
        val newTime = source.readLong()
        // A leading 0 restores null; any other value means a size and that many ints follow, so 1,
        // 0 yields an empty list rather than null.
        val addTimeList = if (source.readInt() == 0) {
            null
        } else {
            val size = source.readInt()
            ArrayList<Int>(size).apply {
                repeat(size) {
                    add(source.readInt())
                }
            }
        }
        return BossDownTime(content, msg, newTime, addTimeList)
    }

    override fun newArray(size: Int): Array<BossDownTime?> {
        return arrayOfNulls(size)
    }
}
