/*
 * Describes extra display material for a gift: a type, x and y coordinates, a show start time and
 * duration, and two frame URLs, mapped from snake_case JSON keys. It is Parcelable, and
 * writeToParcel and createFromParcel use one positional order: five ints, then two nullable
 * strings.
 */
package com.evmebex.android.gift

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Unlike the five ints, leftVip and rightVip have no default values, so Kotlin callers must always
 * pass them explicitly, even if only as null.
 */
data class MaterialExt(@SerializedName("ext_type")val  extType:Int = 0 ,
                       @SerializedName("x")val  x:Int = 0 ,
                       @SerializedName("y")val  y:Int = 0 ,
                       @SerializedName("show_start_time")val  showTime:Int = 0 ,
                       @SerializedName("show_duration")val  showDuration:Int = 0 ,
                       @SerializedName("left_frame_url")val  leftVip: String? ,
                       @SerializedName("right_frame_url")val  rightVip: String?) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(extType)
            writeInt(x)
            writeInt(y)
            writeInt(showTime)
            writeInt(showDuration)
            writeString(leftVip)
            writeString(rightVip)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MaterialExt> {
        override fun createFromParcel(parcel: Parcel): MaterialExt {
            // These positional arguments map onto extType, x, y, showTime, showDuration, leftVip
            // and rightVip in that order, so reordering the constructor parameters would break
            // unparcelling.
            return MaterialExt(parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<MaterialExt?> {
            return arrayOfNulls(size)
        }
    }
}
