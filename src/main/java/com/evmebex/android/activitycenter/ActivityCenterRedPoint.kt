/*
 * Carries two int flags that Gson reads from is_show and is_vip_show, and makes the result
 * Parcelable so it can be passed in a Bundle or Intent.
 */
package com.evmebex.android.activitycenter

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

class ActivityCenterRedPoint():RichHttpResult(),Parcelable {
    /**
     *is_show 1 是否活动中心是否展示红点
     *is_vip_show 1 是否成为vip活动模块是否展示
     */
    @SerializedName("is_show")
    var isShow = 0

    @SerializedName("is_vip_show")
    var isVipShow = 0

    /**
     * Writes isShow and then isVipShow, and the Parcel constructor reads the ints back in that
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(isShow)
        dest.writeInt(isVipShow)
    }

    /**
     * this() first sets both flags to 0, and the values from the parcel then overwrite them.
     */
    constructor(parcel: Parcel) : this() {
        isShow = parcel.readInt()
        isVipShow = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActivityCenterRedPoint> {
        override fun createFromParcel(parcel: Parcel): ActivityCenterRedPoint {
            return ActivityCenterRedPoint(parcel)
        }

        override fun newArray(size: Int): Array<ActivityCenterRedPoint?> {
            return arrayOfNulls(size)
        }
    }

}
