/*
 * Holds one promotional item with an icon, a jump target, a count kept as text and a title, filled
 * from JSON through the Gson keys and passed between Android components as a Parcelable. The four
 * strings are written and read back in the same fixed order.
 */
package com.evmebex.android.chatroom.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult

data class BarriarBufEntity(@SerializedName("img") val img: String,              //图标
                            @SerializedName("jmp_url") val target: String ,      //目标地址
                            @SerializedName("nums") val nums: String,
                            @SerializedName("title") val title: String) : RichHttpResult() ,Parcelable{

    /**
     * Writes the four strings in constructor order, img, target, nums and title; createFromParcel
     * below reads them back in that same order.
     */
    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeString(img)
        out.writeString(target)
        out.writeString(nums)
        out.writeString(title)
    }

    class BarriarBufCreator : Parcelable.Creator<BarriarBufEntity> {
        override fun createFromParcel(parcel: Parcel): BarriarBufEntity {
            return BarriarBufEntity(
                parcel.readString() , parcel.readString() , parcel.readString() , parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BarriarBufEntity?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR = BarriarBufCreator()
    }
}
