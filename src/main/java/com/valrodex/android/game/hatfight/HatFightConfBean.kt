/*
 * Carries a description, a status and a list of HatFightDuration choices mapped from JSON by Gson,
 * and moves them through a Parcel. writeToParcel and HatFightConfBeanCreator share one layout:
 * desc, status, a 0/1 flag for whether duration is null, then its size and each entry.
 */
package com.valrodex.android.game.hatfight

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class HatFightConfBean(
    @SerializedName("desc")
    val desc: String?,

    @SerializedName("status")
    val status: Int = 0,

    @SerializedName("duration")
    val duration: List<HatFightDuration>?
) : RichHttpResult(),
        Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(desc)
        out.writeInt(status)
        // Writing 0 for null, or 1 plus the size otherwise, lets the reader tell a null list from
        // an empty one; an empty list writes 1, 0.
        if (duration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(duration.size)
            duration?.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    class HatFightConfBeanCreator : Parcelable.Creator<HatFightConfBean> {
        override fun createFromParcel(parcel: Parcel): HatFightConfBean {
            val desc = parcel.readString()
            val status = parcel.readInt()

            var duration: MutableList<HatFightDuration>? = null
            if (parcel.readInt() == 0) {
                duration = null
            } else {
                val size = parcel.readInt()
                // Builds the list by reading size entries in a row, each through
                // HatFightDuration.CREATOR.
                duration = MutableList(size) {
                    HatFightDuration.CREATOR.createFromParcel(parcel)
                }
            }
            return HatFightConfBean(
                    desc,
                    status,
                    duration
            )

        }

        override fun newArray(size: Int): Array<HatFightConfBean?> {
            return arrayOfNulls(size)

        }
    }

    companion object {
        /**
         * Exposed as a static field so that Android can find it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HatFightConfBean> = HatFightConfBeanCreator()
    }
}
