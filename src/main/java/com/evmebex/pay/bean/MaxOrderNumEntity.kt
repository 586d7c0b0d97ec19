/*
 * Holds one order count that Gson reads from the JSON key "num" (0 when absent) and passes between
 * Android components as a Parcelable.
 */
package com.evmebex.pay.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Description:最大订单数
 **/
data class MaxOrderNumEntity(
        @SerializedName("num")
        val num: Int = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(num)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MaxOrderNumEntity> {
        override fun createFromParcel(parcel: Parcel): MaxOrderNumEntity {
            // Reads back the single int that writeToParcel wrote.
            return MaxOrderNumEntity(parcel.readInt())
        }

        override fun newArray(size: Int): Array<MaxOrderNumEntity?> {
            return arrayOfNulls(size)
        }
    }

}
