/*
 * Holds an order response whose fields Gson fills from the is_show_voice, thread and serving JSON
 * keys. It also writes itself to and reads itself from an Android Parcel. writeToParcel and
 * createFromParcel must keep the same order: isShowVoice, then thread, then a presence flag, then
 * the optional detail.
 */
package com.evmebex.android.replay.bean.order.constants

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.replay.bean.order.IMOrderDetail

data class IMPlayOrderResponse(
    @SerializedName(value = "is_show_voice")
    val isShowVoice: Int = 0,//1的话，是新的语音聊天，0老版本
    @SerializedName(value = "thread")
    var thread: String = "",//会话内容
    @SerializedName(value = "serving")
    val imOrderDetail: IMOrderDetail? //订单情况
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(isShowVoice)
        parcel.writeString(thread)
        // presence flag, then the detail itself
        if (imOrderDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The detail is written inline in the same parcel, so IMOrderDetail's reader must
            // consume exactly what this call writes.
            imOrderDetail.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IMPlayOrderResponse> {
        override fun createFromParcel(parcel: Parcel): IMPlayOrderResponse {
            // The !! throws if the parcel holds a null string at the thread position. A flag of 0
            // gives a null detail, and any other value reads the detail from the current parcel
            // position.
            return IMPlayOrderResponse(
                isShowVoice = parcel.readInt(),
                thread = parcel.readString()!!,
                imOrderDetail = if (parcel.readInt() == 0) null else IMOrderDetail.CREATOR.createFromParcel(
                    parcel
                )
            )
        }

        override fun newArray(size: Int): Array<IMPlayOrderResponse?> {
            return arrayOfNulls(size)
        }
    }

}
