/*
 * Holds a list of per-user seat permission records decoded from the JSON "list" field, and moves
 * it through a Parcel. writeToParcel writes a presence flag, then the element count, then each
 * SeatAuthsBean in list order. CREATOR reads that same sequence back and hands each element to
 * SeatAuthsBean.CREATOR, so both sides must keep one layout.
 */
package com.evmebex.role

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class AuthoritiesBean(
        @SerializedName("list")
        val result: List<SeatAuthsBean>?) : RichHttpResult(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthoritiesBean>
                = object : Parcelable.Creator<AuthoritiesBean> {

            override fun newArray(size: Int): Array<AuthoritiesBean?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): AuthoritiesBean {
                // A zero flag means the list was null. A null list writes a single 0 and reads
                // back as null, while an empty list writes 1 then 0 and reads back as an empty
                // ArrayList.
                return AuthoritiesBean(if (parcel.readInt() != 0) {
                    ArrayList<SeatAuthsBean>()
                            .apply {
                                val count = parcel.readInt()
                                for (index in 0 until count) {
                                    add(SeatAuthsBean.CREATOR.createFromParcel(parcel))
                                }
                            }
                } else {
                    null
                })
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(result.size)
            for(item in result) {
                item.writeToParcel(out,flags)
            }
        }
    }
}
