/*
 * Describes a running gift raffle as shown at its entry point: who started it, when it ends, the
 * prize, the previous winner and what joining costs, parsed from JSON and passed on as a
 * Parcelable. Fourteen values come from JSON keys. The last value, from, has no key and records
 * which entry point opened the raffle. writeToParcel and GiftRaffleEntranceCreator share one
 * positional layout of fifteen values, so a field added, removed or reordered has to change in
 * both places.
 */
package com.evmebex.android.chatroom.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class GiftRaffleEntranceEntity(@SerializedName("gift_lottery_id") val id:Long,                                          //抽奖id
                                    @SerializedName("sponsor_id") val sponsorId:Long,                                        //发起方id
                                    @SerializedName("sponsor_name") val sponsorName:String,                                 //发起方昵称
                                    @SerializedName("sponsor_img") val sponsorImg:String,                                   //发起方头像
                                    @SerializedName("end_time") val endTime:Long,                                               //结束时间
                                    @SerializedName("raffle_gift_name") val giftName:String,                                //抽奖礼物名称
                                    @SerializedName("raffle_gift_img") val giftImg:String,                                  //抽奖礼物图片
                                    @SerializedName("raffle_gift_num") val giftNum:Int,                                     //抽奖礼物数量
                                    @SerializedName("re_warder_id") val warderId:Long,                                    //前一位幸运儿id
                                    @SerializedName("re_warder_name") val warderName:String,                                    //前一位幸运儿名称
                                    @SerializedName("participate_gift_value") val participateValue:Long,                //参与抽奖礼物值
                                    @SerializedName("participate_gift_name") val participateName:String,                //参与抽奖礼物名称
                                    @SerializedName("participate_gift_num") val participateNum:Int,                 //参与抽奖礼物数量
                                    @SerializedName("is_host") private val isHost:Int //是否是主播 0非主播 1是主播
                                    , var from:Int                 //从哪个入口进入的id
) : RichHttpResult() ,Parcelable{

    // isHost is private, so this method is the only way to read it; it returns the raw Int without
    // turning it into a Boolean.
    fun isHost(): Int {
        return isHost
    }

    // Layout is Long, Long, String, String, Long, String, String, Int, Long, String, Long, String,
    // Int, Int, Int, ending with isHost and then from.
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeLong(id)
        out.writeLong(sponsorId)
        out.writeString(sponsorName)
        out.writeString(sponsorImg)
        out.writeLong(endTime)
        out.writeString(giftName)
        out.writeString(giftImg)
        out.writeInt(giftNum)
        out.writeLong(warderId)
        out.writeString(warderName)
        out.writeLong(participateValue)
        out.writeString(participateName)
        out.writeInt(participateNum)
        out.writeInt(isHost)
        out.writeInt(from)

    }

    class GiftRaffleEntranceCreator : Parcelable.Creator<GiftRaffleEntranceEntity> {
        override fun createFromParcel(parcel: Parcel): GiftRaffleEntranceEntity {
            // The reads run left to right in the constructor's parameter order, so each one must
            // have the same type and position as its write in writeToParcel; a read with the wrong
            // type at one position shifts every value after it.
            return GiftRaffleEntranceEntity(
                parcel.readLong(),parcel.readLong(),parcel.readString(),parcel.readString(),parcel.readLong()
                ,parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readLong(),parcel.readString(),parcel.readLong(),parcel.readString()
                ,parcel.readInt(),parcel.readInt(),parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<GiftRaffleEntranceEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = GiftRaffleEntranceCreator()
    }
}
