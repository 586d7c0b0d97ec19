/*
 * Holds the three strings for a buff: its icon, plus the icon and text shown in its dialog. Gson
 * parses it, and it is flattened to a Parcel as three strings in the same order the creator reads
 * them.
 */
package com.evmebex.android.chatroom.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HallowsBuffBean(@SerializedName("icon") val icon:String,//图标
                           @SerializedName("dialog_icon") val dialogIcon:String, //弹窗icon
                           @SerializedName("dialog_content") val dialogContent: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order icon, dialogIcon, dialogContent must match the three reads in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(icon)
        out.writeString(dialogIcon)
        out.writeString(dialogContent)
    }

    companion object {
        private class HallowsBuffBeanCreator: Parcelable.Creator<HallowsBuffBean> {
            override fun createFromParcel(`in`: Parcel): HallowsBuffBean {
                // Each read is asserted non-null with !!, so a Parcel holding a null in any of the
                // three slots throws NullPointerException instead of building an object.
                return HallowsBuffBean(`in`.readString()!!, `in`.readString()!!, `in`.readString()!!)
            }

            override fun newArray(size: Int): Array<HallowsBuffBean?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<HallowsBuffBean> = HallowsBuffBeanCreator()
    }
}
