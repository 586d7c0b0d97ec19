/*
 * Holds a boss down-time response parsed from JSON by Gson and carries it through a Parcel.
 * writeToParcel writes the fields in a fixed order, and BossDownTimeCreator reads them back in
 * that same order, so any change must be made on both sides.
 */
package com.evmebex.android.boss

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class BossDownTime(
    @SerializedName("content")
    val content: String = "",
    @SerializedName("msg")
    val msg: String = "",
    @SerializedName("new_time")
    val newTime: Long = 0,
    @SerializedName("add_time_list")
    val addTimeList: List<Int>?
) : RichHttpResult(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(content)
        writeString(msg)
        writeLong(newTime)
        // presence flag, then size and items
        if (addTimeList == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(addTimeList.size)
            addTimeList.forEach { writeInt(it) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BossDownTime> = BossDownTimeCreator()
    }
}
