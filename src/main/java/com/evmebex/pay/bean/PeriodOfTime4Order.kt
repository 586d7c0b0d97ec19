/*
 * Describes reservation timing taken from JSON. Gson maps the snake_case keys to these fields, and
 * a missing key keeps its default: 0, an empty list, -1 for firstEnableTime or empty text. As a
 * Parcelable it writes the seven fields in declaration order, and the CREATOR reads them back in
 * exactly that order.
 */
package com.evmebex.pay.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PeriodOfTime4Order(
        @SerializedName("open_reserve")
        val openReserve: Int = 0, // 是否开启预定
        @SerializedName("time_interval")
        val timeInterval: Int = 0, // 时间间隔
        @SerializedName("now_time")
        val nowTime: Long = 0, // 当前时间
        @SerializedName("reserved_list")
        val reservedArray: List<String> = ArrayList(), // 时间段列表
        @SerializedName("tiny_list")
        val tinyArray: List<String> = ArrayList(), // 时间段列表
        @SerializedName("first_enable_time")
        val firstEnableTime: Long = -1L, // 立即开始可用的时间
        @SerializedName("first_enable_time_text")
        val firstEnableTimeText: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(openReserve)
        parcel.writeInt(timeInterval)
        parcel.writeLong(nowTime)
        // writeStringList stores each list's size followed by its strings, which lets
        // createStringArrayList rebuild the list on the reading side.
        parcel.writeStringList(reservedArray)
        parcel.writeStringList(tinyArray)
        parcel.writeLong(firstEnableTime)
        parcel.writeString(firstEnableTimeText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PeriodOfTime4Order> {
        override fun createFromParcel(parcel: Parcel): PeriodOfTime4Order {
            return PeriodOfTime4Order(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.createStringArrayList()!!,
                    parcel.createStringArrayList()!!,
                    parcel.readLong(),
                    parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PeriodOfTime4Order?> {
            return arrayOfNulls(size)
        }
    }

}
