/*
 * Carries a role's two icon addresses, which Gson reads from JSON, and moves them through a Parcel
 * as two strings, screen icon first and then user card icon.
 */
package com.evmebex.role

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RoleConfig(

        /**
         * 公屏icon地址
         */
        @SerializedName("screen_icon")
        val screenIcon: String?,

        /**
         * 资料icon地址
         */
        @SerializedName("usercard_icon")
        val userCardIcon: String?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RoleConfig>
                = object : Parcelable.Creator<RoleConfig> {

            override fun newArray(size: Int): Array<RoleConfig?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): RoleConfig {
                // The strings are read in the order they were written, so swapping the arguments
                // would exchange the two icons.
                return RoleConfig(parcel.readString(), parcel.readString())
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.screenIcon)
        out.writeString(this.userCardIcon)
    }
}
