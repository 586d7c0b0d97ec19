/*
 * Holds PK data from JSON: room and user ids, a username, an avatar, a pk number, a seat frame id,
 * two RivalObsConfig blocks and a MicInfo. Parceling writes the scalar fields first, then each
 * nested object writes its own fields inline. CREATOR reads everything back in that same order by
 * calling each nested CREATOR directly.
 */
package com.evmebex.android.compare

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PkInfo(
    @SerializedName("room_id")
    val roomId: Long,
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("username")
    val username: String = "",
    @SerializedName("user_avatar")
    val userAvatar: String = "",
    @SerializedName("pk_num")
    val pkNum: String = "",
    @SerializedName("seatframe_id")
    val seatframeId: Long,
    @SerializedName("obs_config")
    val obsConfig: RivalObsConfig,
    @SerializedName("des_obs_config")
    val desObsConfig: RivalObsConfig,
    @SerializedName("mic_info")
    val micInfo: MicInfo
): Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PkInfo> = object : Parcelable.Creator<PkInfo> {
            // The read order must match writeToParcel: two longs, three strings, a long, then
            // obsConfig, desObsConfig and micInfo. Swapping the two RivalObsConfig reads would
            // silently exchange them.
            override fun createFromParcel(parcel: Parcel): PkInfo = PkInfo(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                RivalObsConfig.CREATOR.createFromParcel(parcel),
                RivalObsConfig.CREATOR.createFromParcel(parcel),
                MicInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<PkInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(roomId)
        out.writeLong(userId)
        out.writeString(username)
        out.writeString(userAvatar)
        out.writeString(pkNum)
        out.writeLong(seatframeId)
        // Nested objects go in without a type or null marker, so the reader depends on obsConfig,
        // desObsConfig and micInfo always being present, which their non-null types ensure.
        obsConfig.writeToParcel(out, flags)
        desObsConfig.writeToParcel(out, flags)
        micInfo.writeToParcel(out, flags)
    }
}
