/*
 * Holds one user's permissions as two maps from string keys to booleans, one for on-seat and one
 * for off-seat, which Gson accepts under snake_case or camelCase names. The object is parcelled as
 * the user id as a long, then each map in turn. Each map is written as a presence flag, a count,
 * and key/value pairs with each boolean stored as an int. createFromParcel reads the fields in the
 * same order, so the on-seat block must stay ahead of the off-seat block on both sides.
 */
package com.evmebex.role

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class SeatAuthsBean(

        /**
         * 用户id
         */
        @SerializedName(value = "user_id", alternate = ["userId"])
        val userId: Long = 0,

        /**
         * 麦上权限
         */
        @SerializedName(value = "on_seat_auths", alternate = ["onSeatAuths"])
        val onSeatAuths: Map<String, Boolean>?,

        /**
         * 非麦上权限
         */
        @SerializedName(value = "off_seat_auths", alternate = ["offSeatAuths"])
        val offSeatAuths: Map<String, Boolean>?) : RichHttpResult(), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SeatAuthsBean>
                = object : Parcelable.Creator<SeatAuthsBean> {

            override fun newArray(size: Int): Array<SeatAuthsBean?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): SeatAuthsBean {
                // The first map block read becomes onSeatAuths and the second becomes
                // offSeatAuths, matching the order in writeToParcel.
                return SeatAuthsBean(parcel.readLong(),
                        if (parcel.readInt() != 0) {
                            mutableMapOf<String, Boolean>()
                                    .apply {
                                        val count = parcel.readInt()
                                        for (index in 0 until count) {
                                            // Any nonzero int reads as true, although the writer
                                            // only ever emits 1 or 0.
                                            put(parcel.readString(), parcel.readInt() != 0)
                                        }
                                    }
                        } else {
                            null
                        },
                        if (parcel.readInt() != 0) {
                            mutableMapOf<String, Boolean>()
                                    .apply {
                                        val count = parcel.readInt()
                                        for (index in 0 until count) {
                                            put(parcel.readString(), parcel.readInt() != 0)
                                        }
                                    }
                        } else {
                            null
                        })
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(this.userId)
        // apply returns the non-null map, so the elvis branch runs only for a null map and writes
        // the single 0 flag. For example, {"a"=true} writes 1, 1, "a", 1.
        onSeatAuths?.apply {
            out.writeInt(1)
            out.writeInt(this.size)
            for (entry in this) {
                out.writeString(entry.key)
                out.writeInt(if (entry.value) 1 else 0)
            }
        } ?: out.writeInt(0)
        offSeatAuths?.apply {
            out.writeInt(1)
            out.writeInt(this.size)
            for (entry in this) {
                out.writeString(entry.key)
                out.writeInt(if (entry.value) 1 else 0)
            }
        } ?: out.writeInt(0)
    }
}
