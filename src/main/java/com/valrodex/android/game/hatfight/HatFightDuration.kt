/*
 * Holds one duration option, a numeric value with an optional label, for Gson parsing and Parcel
 * transport. The creator reads the long value and then the label, in the order writeToParcel wrote
 * them.
 */
package com.valrodex.android.game.hatfight

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HatFightDuration(
    @SerializedName("value")
    val value: Long = 0,

    @SerializedName("label")
    val label: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(value)
        out.writeString(label)
    }

    class HatFightDurationCreator : Parcelable.Creator<HatFightDuration> {
        /**
         * The parameter named it is the Parcel; reading fields out of order would shift every
         * later field.
         */
        override fun createFromParcel(it: Parcel): HatFightDuration {
            val value = it.readLong()
            val label = it.readString()
            return HatFightDuration(
                    value,
                    label,
            )

        }

        override fun newArray(size: Int): Array<HatFightDuration?> {
            return arrayOfNulls(size)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HatFightDuration> = HatFightDurationCreator()
    }
}
