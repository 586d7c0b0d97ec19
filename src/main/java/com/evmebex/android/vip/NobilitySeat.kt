/*
 * Holds one seat resource record as six nullable strings that Gson maps from short JSON keys, and
 * makes it Parcelable so it can be passed between Android components. Writing and reading go field
 * by field in one fixed order.
 */
package com.evmebex.android.vip

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Description :座驾资源信息
 *
 */
data class NobilitySeat(
        // 眉头
        @SerializedName("s_up")
        val sUp: String?,

        // 眉尾
        @SerializedName("s_do")
        val sDo: String?,

        // 空座位图片
        @SerializedName("s_st")
        val sSt: String?,

        // 贵族姓名文本
        @SerializedName("vnt")
        val vnt: String?,

        // 贵族姓名颜色
        @SerializedName("vnc")
        val vnc: String?,

        // 贵族特效
        @SerializedName("vfx")
        val vfx: String?) : Parcelable {

    /**
     * The write order must match the order in which CREATOR reads the constructor arguments.
     * Swapping two writes would silently swap those fields on the receiving side.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(sUp)
        out.writeString(sDo)
        out.writeString(sSt)
        out.writeString(vnt)
        out.writeString(vnc)
        out.writeString(vfx)
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism looks
         * up by that name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<NobilitySeat> {
            override fun createFromParcel(parcel: Parcel): NobilitySeat {
                return NobilitySeat(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<NobilitySeat?> {
                return arrayOfNulls(size)
            }
        }
    }
}
