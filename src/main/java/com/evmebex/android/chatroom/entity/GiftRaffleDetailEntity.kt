/*
 * Carries a user's draw count, the number of responses still allowed and their balance for a gift
 * raffle, parsed from JSON and passed on as a Parcelable. The two Ints and the Long are written
 * and read in one fixed order.
 */
package com.evmebex.android.chatroom.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class GiftRaffleDetailEntity(@SerializedName("number_of_draws") val joinNumber:Int,                    //参与次数
                                  @SerializedName("participate_num") val responseNumber:Int,                //可响应次数
                                  @SerializedName("user_balance") val userBalance:Long) : RichHttpResult() ,Parcelable{

    /**
     * Order is Int, Int, Long; a Parcel keeps no field names, so changing this order without
     * changing createFromParcel makes values land in the wrong fields.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeInt(joinNumber)
        out.writeInt(responseNumber)
        out.writeLong(userBalance)
    }

    class GiftRaffleDetailCreator : Parcelable.Creator<GiftRaffleDetailEntity> {
        override fun createFromParcel(parcel: Parcel): GiftRaffleDetailEntity {
            // Kotlin evaluates the arguments left to right, so the first readInt fills joinNumber,
            // the second responseNumber and readLong userBalance.
            return GiftRaffleDetailEntity(
                parcel.readInt() , parcel.readInt() , parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<GiftRaffleDetailEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = GiftRaffleDetailCreator()
    }
}
