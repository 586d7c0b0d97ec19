/*
 * Describes one gift in a raffle prize pool as Gson parses it, with a selection flag that can
 * change after parsing. In the Parcel the gift is laid out as the long id, the name, the long
 * value, the long count, the image, the long pool id and an int for the flag. The creator reads
 * back that same sequence.
 */
package com.evmebex.android.chatroom.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GiftRaffleBean(@SerializedName("gift_id") val giftId: Long,//礼物模板ID
                          @SerializedName("gift_name") val giftName: String,//礼物名称
                          @SerializedName("gift_value") val giftValue: Long,//礼物价值
                          @SerializedName("gift_number") val giftNumber: Long,//礼物数量
                          @SerializedName("gift_img") val giftImg: String,//礼物图标
                          @SerializedName("config_id") val configId: Long, //礼物奖池ID
                          @SerializedName("is_selected") var isSelected: Boolean): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(giftId)
        out.writeString(giftName)
        out.writeLong(giftValue)
        out.writeLong(giftNumber)
        out.writeString(giftImg)
        out.writeLong(configId)
        // The flag is stored as an int, 1 for true and 0 for false, so the creator can rebuild it
        // with a nonzero test.
        out.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        private class GiftRaffleBeanCreator : Parcelable.Creator<GiftRaffleBean> {
            override fun createFromParcel(`in`: Parcel): GiftRaffleBean {
                // The reads mirror writeToParcel; any nonzero int, not only 1, is taken as
                // selected.
                return GiftRaffleBean(`in`.readLong(), `in`.readString(), `in`.readLong(),
                        `in`.readLong(), `in`.readString(), `in`.readLong(), `in`.readInt() != 0)
            }

            override fun newArray(size: Int): Array<GiftRaffleBean?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR:Parcelable.Creator<GiftRaffleBean> = GiftRaffleBeanCreator()
    }
}
