/*
 * Holds per-seat voice effect state: when the voice change ends, when the beautify effect ends, a
 * safe flag and the voice-change id. Gson maps it from JSON keys, and the Parcelable methods write
 * and read the four values in the same order.
 */
package com.evmebex.android.chatroom.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SeatVcBean(
    @SerializedName("vr_endtime") var vcEndTime/*变声结束时间*/: Long,
    @SerializedName("safe_endtime") var pEndTime/*美化结束时间*/: Long,
    @SerializedName("safe") var safe: Int,
    @SerializedName("vr_index") var vcSourceId: Long /*麦位中变声ID*/
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order is Long, Long, Int, Long, and createFromParcel must read in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(vcEndTime)
        out.writeLong(pEndTime)
        out.writeInt(safe)
        out.writeLong(vcSourceId)
    }


    companion object CREATOR : Parcelable.Creator<SeatVcBean> {
        override fun createFromParcel(parcel: Parcel): SeatVcBean {
            // A readInt in the third place keeps safe in line with its writeInt.
            return SeatVcBean(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<SeatVcBean?> {
            return arrayOfNulls(size)
        }
    }
}
