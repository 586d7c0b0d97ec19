/*
 * Holds an alert response that Gson reads from the JSON fields is_alert, type, expire_date and
 * url_scheme, and makes it Parcelable so it can travel in a Bundle to the activity center dialog.
 */
package com.evmebex.android.activitycenter

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

class ActivityCenterCardWindowAlert() : RichHttpResult(), Parcelable

{
    @SerializedName("is_alert")
    var isAlert = 0
    @SerializedName("type")
    var type = 0
    @SerializedName("expire_date")
    var expireDate = ""
    @SerializedName("url_scheme")
    var urlScheme = ""


    // Appends two ints and then two strings after whatever the superclass writes.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(isAlert)
        dest.writeInt(type)
        dest.writeString(expireDate)
        dest.writeString(urlScheme)
    }

    constructor(parcel: Parcel) : this() {
        isAlert = parcel.readInt()
        type = parcel.readInt()
        // A null string in the parcel falls back to empty, so the dialog can use these fields
        // without null checks.
        expireDate = parcel.readString() ?: ""
        urlScheme = parcel.readString() ?: ""
    }

    override fun describeContents(): Int {
        return 0
    }

    // The companion is named CREATOR so Kotlin emits the static CREATOR field that Android looks
    // up when it unparcels this class.
    companion object CREATOR : Parcelable.Creator<ActivityCenterCardWindowAlert> {
        override fun createFromParcel(parcel: Parcel): ActivityCenterCardWindowAlert {
            return ActivityCenterCardWindowAlert(parcel)
        }

        override fun newArray(size: Int): Array<ActivityCenterCardWindowAlert?> {
            return arrayOfNulls(size)
        }
    }


}
