/*
 * Carries one fight's room id, status, start time, duration and hat list, mapped from JSON keys by
 * Gson and passed between Android components as a Parcel. writeToParcel and HatFightBeanCreator
 * must keep the same field order: four numbers, then a flag for hats, then the hats themselves.
 */
package com.valrodex.android.game.hatfight

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class HatFightBean(
    @SerializedName("room_id")
    val roomId: Long = 0,

    @SerializedName("status")
    val status: Int = 0,

    @SerializedName("start_time")
    val startTime: Long = 0,

    @SerializedName("duration")
    val duration: Long = 0,

    @SerializedName("hats")
    val hats: List<HatFightHats>?
) : RichHttpResult(),
        Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(roomId)
        out.writeInt(status)
        out.writeLong(startTime)
        out.writeLong(duration)
        // A flag comes before the list so that null survives the round trip. 0 means null; 1 means
        // a size and that many hat records follow, e.g. 1, 2, hat, hat.
        if (hats == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(hats.size)
            hats?.forEach {
               it.writeToParcel(out, flags)
            }
        }
    }

    class HatFightBeanCreator : Parcelable.Creator<HatFightBean> {
        override fun createFromParcel(parcel: Parcel): HatFightBean {
            val roomId = parcel.readLong()
            val status = parcel.readInt()
            val startTime = parcel.readLong()
            val duration = parcel.readLong()
            var hats: MutableList<HatFightHats>? = null
            // Reads the flag written by writeToParcel; HatFightHats.CREATOR then rebuilds each hat
            // in the order it was written.
            if (parcel.readInt() == 0) {
                hats = null
            } else {
                val size = parcel.readInt()
                hats = MutableList(size) {
                    HatFightHats.CREATOR.createFromParcel(parcel)
                }
            }
            return HatFightBean(
                    roomId,
                    status,
                    startTime,
                    duration,
                    hats
            )

        }

        override fun newArray(size: Int): Array<HatFightBean?> {
            return arrayOfNulls(size)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HatFightBean> = HatFightBeanCreator()
    }
}
