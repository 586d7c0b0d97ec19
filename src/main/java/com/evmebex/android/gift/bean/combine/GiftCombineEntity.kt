/*
 * Holds one gift-combination record shaped as JSON fields: the level and its extension progress,
 * the current and initial combine values, the guarantee counters, the upper and lower limits, and
 * a text description. It extends RichHttpResult so it can serve as an HTTP result type. It also
 * implements Parcelable so the record can move between Android components. Parcelling is
 * positional: writeToParcel emits ten numbers and then a string, and createFromParcel reads them
 * back in the same sequence.
 */
package com.evmebex.android.gift.bean.combine

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

//礼物合成记录
data class GiftCombineEntity(
        @SerializedName("gift_level") val level: Int,
        @SerializedName("level_already_ext") val levelAlreadyExt: Int,
        @SerializedName("level_ext") val levelExt: Int,
        @SerializedName("gift_current_synthesis") val currentSynthesis: Int,
        @SerializedName("gift_synthesis_init") val initSynthesis: Int,
        @SerializedName("gift_additional_guarantee") val additionalGuarantee: Int,
        @SerializedName("remaining_times_guarantee") val totalTimesGuarantee: Int,
        @SerializedName("used_remaining_times") val usedTimesGuarantee: Int,
        @SerializedName("gift_upper_limit") val upperLimit: Long,
        @SerializedName("gift_lower_limit") val lowerLimit: Int,
        @SerializedName("gift_synthesis_description") val description: String) : RichHttpResult(), Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(level)
            writeInt(levelAlreadyExt)
            writeInt(levelExt)
            writeInt(currentSynthesis)
            writeInt(initSynthesis)
            writeInt(additionalGuarantee)
            writeInt(totalTimesGuarantee)
            writeInt(usedTimesGuarantee)
            // upperLimit is the only Long, written with writeLong among the int fields, so reading
            // it with readInt would shift lowerLimit and description onto the wrong bytes.
            writeLong(upperLimit)
            writeInt(lowerLimit)
            writeString(description)
        }
    }

    companion object CREATOR : Parcelable.Creator<GiftCombineEntity> {
        /**
         * Named arguments protect against constructor reordering, but the sequence of read calls
         * must still mirror writeToParcel exactly, because each read consumes the next value in
         * the parcel.
         */
        override fun createFromParcel(parcel: Parcel): GiftCombineEntity {
            return GiftCombineEntity(level = parcel.readInt()
                    , levelAlreadyExt = parcel.readInt()
                    , levelExt = parcel.readInt()
                    , currentSynthesis = parcel.readInt()
                    , initSynthesis = parcel.readInt()
                    , additionalGuarantee = parcel.readInt()
                    , totalTimesGuarantee = parcel.readInt()
                    , usedTimesGuarantee = parcel.readInt()
                    , upperLimit = parcel.readLong()
                    , lowerLimit = parcel.readInt()
                    , description = parcel.readString()
            )
        }

        /**
         * Only allocates a null-filled array of the requested size, used when a typed array of
         * these records is unparcelled.
         */
        override fun newArray(size: Int): Array<GiftCombineEntity?> {
            return arrayOfNulls(size)
        }
    }
}
