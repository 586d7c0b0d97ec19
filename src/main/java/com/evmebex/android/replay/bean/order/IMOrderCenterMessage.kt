/*
 * Carries an order-center IM message (title, role, order id). Gson fills it from the JSON keys in
 * @SerializedName, and it moves between components as a Parcelable whose write and read orders
 * must match.
 */
package com.evmebex.android.replay.bean.order

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class IMOrderCenterMessage(
    @SerializedName("title")val title: String="",
    @SerializedName("role")val role: Int=0,
    @SerializedName("order_id")val orderId: String=""
):Parcelable{

    /**
     * The field order here must match createFromParcel exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(role)
        parcel.writeString(orderId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IMOrderCenterMessage> {
        override fun createFromParcel(parcel: Parcel): IMOrderCenterMessage {
            // readString()!! throws on a null string; writeToParcel only writes these non-null
            // fields.
            return IMOrderCenterMessage(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<IMOrderCenterMessage?> {
            return arrayOfNulls(size)
        }
    }
}
