/*
 * Carries one gift's id, name, image and value as parsed by Gson from the snake_case JSON keys,
 * and flattens it to and from an Android Parcel field by field.
 */
package com.evmebex.android.gift.bean.combine

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GiftCombineResultBean(
    @SerializedName("gift_id")
    var giftId: Long,
    @SerializedName("gift_name")
    var giftName: String,
    @SerializedName("gift_img")
    var giftImg: String,
    @SerializedName("gift_value")
    var giftValue: Long
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<GiftCombineResultBean> {
        override fun createFromParcel(parcel: Parcel): GiftCombineResultBean {
            // Reads back in exactly the order writeToParcel wrote them (long, string, string,
            // long); the !! throws if a string slot holds null.
            return GiftCombineResultBean(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<GiftCombineResultBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * GiftCombineResultEntity also calls this directly, so each bean's fields are written inline
     * into the parent's parcel.
     */
    override fun writeToParcel(writeToParcel: Parcel, flags: Int) {
        writeToParcel.writeLong(giftId)
        writeToParcel.writeString(giftName)
        writeToParcel.writeString(giftImg)
        writeToParcel.writeLong(giftValue)
    }


}
