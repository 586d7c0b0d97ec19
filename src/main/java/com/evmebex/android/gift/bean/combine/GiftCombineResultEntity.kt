/*
 * Holds the result of a gift combine request, mapped from JSON by Gson and extending
 * RichHttpResult: the resulting gifts, banners, prices, level and experience figures, and
 * synthesis chance and guarantee counts. writeToParcel emits the gift list as a count plus each
 * GiftCombineResultBean's raw fields, then the scalar fields, and CREATOR reads them back in the
 * same sequence, so both methods must change together.
 */
package com.evmebex.android.gift.bean.combine

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class GiftCombineResultEntity(
    @SerializedName("gifts")
    var giftList: List<GiftCombineResultBean>,
    @SerializedName("gift_synthesis_banner")
    var banner: String,
    @SerializedName("gift_original_price")
    var originalPrice: Long,
    @SerializedName("gift_present_price")
    var presentPrice: Long,
    @SerializedName("gift_level")
    var level: Int,
    @SerializedName("gift_level_exp")
    var levelExp: Int,
    @SerializedName("gift_upgrade_exp")
    var upgradeExp: Int,
    @SerializedName("gift_exp_init")
    var initExp: Int,
    @SerializedName("gift_current_synthesis")
    var currentSynthesis: Int,
    @SerializedName("gift_synthesis_init")//初始化合成几率
    var initSynthesis: Int,
    @SerializedName("remainingtimes_guarantee")//保底次数
    var remaintingTimes: Int,
    @SerializedName("used_remainingtimes")//当时合成已用的保底次数
    var userTimes: Int,
    @SerializedName("level_upgrade_banner")
    var upgrade: String
) : RichHttpResult(), Parcelable {
    companion object CREATOR : Parcelable.Creator<GiftCombineResultEntity> {
        override fun createFromParcel(parcel: Parcel): GiftCombineResultEntity {
            // gift list is written as a count followed by each bean's fields
            val size = parcel.readInt()
            // Presizing to the written count avoids regrowth; a count of 0 gives an empty list,
            // and the loop body never runs.
            val giftList = ArrayList<GiftCombineResultBean>(size)
            repeat(size) {
                // Calls the bean's CREATOR directly because each bean was written inline without a
                // class name; for example, a count of 2 consumes two long-string-string-long
                // groups before the banner string is read.
                giftList.add(GiftCombineResultBean.CREATOR.createFromParcel(parcel))
            }
            // The constructor arguments must be read in the same order as the writes below:
            // string, two longs, eight ints, string.
            return GiftCombineResultEntity(
                giftList,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GiftCombineResultEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(writeToParcel: Parcel, flags: Int) {
        writeToParcel.writeInt(giftList.size)
        giftList.forEach {
            // Delegates to the bean's own writer so its fields land inline, right after the count.
            it.writeToParcel(writeToParcel,flags)
        }
        writeToParcel.writeString(banner)
        writeToParcel.writeLong(originalPrice)
        writeToParcel.writeLong(presentPrice)
        writeToParcel.writeInt(level)
        writeToParcel.writeInt(levelExp)
        writeToParcel.writeInt(upgradeExp)
        writeToParcel.writeInt(initExp)
        writeToParcel.writeInt(currentSynthesis)
        writeToParcel.writeInt(initSynthesis)
        writeToParcel.writeInt(remaintingTimes)
        writeToParcel.writeInt(userTimes)
        writeToParcel.writeString(upgrade)
    }

}
