/*
 * Holds the data needed to set up a gift raffle: the gifts that can be raffled, the gifts needed
 * to take part and a description text, parsed from JSON and passed on as a Parcelable. Each list
 * is parcelled as a count followed by the beans' own fields, and the description goes last.
 */
package com.evmebex.android.chatroom.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.chatroom.bean.GiftRaffleBean
import com.evmebex.android.lib.retrofit.RichHttpResult
import java.util.ArrayList

data class GiftRafflePrepareEntity(@SerializedName("raffle_gift_list") val raffleList: ArrayList<GiftRaffleBean>,                       //抽奖礼物列表
                                   @SerializedName("participate_gift_list") val giftList: ArrayList<GiftRaffleBean>,                  //获取参与抽奖所需要的礼物列表
                                   @SerializedName("description") val description: String           //活动说明
) : RichHttpResult(),Parcelable{

    override fun writeToParcel(out: Parcel, flag: Int) {
        // Writing the size first tells the reader how many beans follow, because the beans carry
        // no separator or type marker of their own.
        out.writeInt(raffleList.size)
        for(bean in raffleList){
            bean.writeToParcel(out , flag)
        }
        out.writeInt(giftList.size)
        for(bean in giftList){
            bean.writeToParcel(out , flag)
        }

        out.writeString(description)
    }

    class GiftRafflePrepareCreator : Parcelable.Creator<GiftRafflePrepareEntity> {
        override fun createFromParcel(parcel: Parcel): GiftRafflePrepareEntity {
            // listSize is reused for both lists. For a raffle list of 2 and a gift list of 3 the
            // parcel holds 2, two beans, 3, three beans, then the description. An empty list
            // writes only 0, and its loop never runs.
            var listSize = parcel.readInt()
            val raffleList : ArrayList<GiftRaffleBean> = ArrayList(listSize)
            for (x in 0 until listSize){
                // Each bean is read straight through GiftRaffleBean.CREATOR, matching the direct
                // bean.writeToParcel calls on the writing side.
                raffleList.add(GiftRaffleBean.CREATOR.createFromParcel(parcel))
            }
            listSize = parcel.readInt()
            val giftList : ArrayList<GiftRaffleBean> = ArrayList(listSize)
            for (x in 0 until listSize){
                giftList.add(GiftRaffleBean.CREATOR.createFromParcel(parcel))
            }
            // The description is read only after both lists have been fully read, because it was
            // written after them.
            return GiftRafflePrepareEntity(
                raffleList , giftList , parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GiftRafflePrepareEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = GiftRafflePrepareCreator()
    }


}
