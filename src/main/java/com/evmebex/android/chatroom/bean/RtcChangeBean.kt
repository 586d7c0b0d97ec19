/*
 * Holds one voice-effect configuration: a voice-change entry, seat frame ids, effect durations, a
 * pitch value, ten equalizer band levels and five reverb values. Gson fills it from JSON by the
 * @SerializedName keys, and Parcelable lets it travel in an Intent or Bundle. writeToParcel and
 * CREATOR.createFromParcel must stay in step, since a Parcel holds values by position and not by
 * key.
 */
package com.evmebex.android.chatroom.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RtcChangeBean(
    @SerializedName("id") val id: Long,
    @SerializedName("vc_id") val vcId: Long,
    @SerializedName("vc_name") val vName: String/*变声名称*/,
    @SerializedName("vc_seatframe_id") val vSeatFrameId: Long,//变声用户音框
    @SerializedName("pr_seatframe_id") val pSeatFrameId: Long,//美化用户音框
    @SerializedName("vc_duration") val vDuration: Int,//变声时间
    @SerializedName("pr_duration") val pDuration: Int,//美音时间
    @SerializedName("pitch") val pitch: Double,/*用于调整音调*/

    @SerializedName("band31") val band31: Int,/*重低音*/
    @SerializedName("band62") val band62: Int,/*低音*/
    @SerializedName("band125") val band125: Int,/*中低音*/
    @SerializedName("band250") val band250: Int,/*中音*/
    @SerializedName("band500") val band500: Int,/*中高音*/
    @SerializedName("band1k") val band1k: Int,/*高音*/
    @SerializedName("band2k") val band2k: Int,/*超高音*/
    @SerializedName("band4k") val band4k: Int,/*超高音*/
    @SerializedName("band8k") val band8k: Int,/*超高音*/
    @SerializedName("band16k") val band16k: Int,/*超高音*/

    @SerializedName("dry_level") val dry_level: Int,/*干声*/
    @SerializedName("wet_level") val wet_level: Int,/*湿声*/
    @SerializedName("room_size") val room_size: Int,/*房间尺寸*/
    @SerializedName("wet_delay") val wet_delay: Int,/*干湿时延*/
    @SerializedName("strength") val strength: Int,  /*回声*/

    ):Parcelable{
    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel: adding, removing or reordering a
     * field on one side only makes every later field read the wrong bytes.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(vcId)
        out.writeString(vName)
        out.writeLong(vSeatFrameId)
        out.writeLong(pSeatFrameId)
        out.writeInt(vDuration)
        out.writeInt(pDuration)
        // Pitch is the only Double, so it must be read with readDouble at this same position.
        out.writeDouble(pitch)

        // The ten band levels go out in the order they are declared, from band31 up to band16k.
        out.writeInt(band31)
        out.writeInt(band62)
        out.writeInt(band125)
        out.writeInt(band250)
        out.writeInt(band500)
        out.writeInt(band1k)
        out.writeInt(band2k)
        out.writeInt(band4k)
        out.writeInt(band8k)
        out.writeInt(band16k)

        // The five reverb values come last, after the bands.
        out.writeInt(dry_level)
        out.writeInt(wet_level)
        out.writeInt(room_size)
        out.writeInt(wet_delay)
        out.writeInt(strength)
    }


    /**
     * A companion object named CREATOR gives the class the static CREATOR field that the
     * Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<RtcChangeBean> {
        override fun createFromParcel(parcel: Parcel): RtcChangeBean {
            // Arguments are positional and follow the constructor order: two Longs, the name, two
            // Longs, two Ints, the Double, then fifteen Ints (ten bands and five reverb values).
            // The !! turns a null name in the parcel into an exception.
            return RtcChangeBean(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * The array starts full of nulls and is filled in by the Parcel.
         */
        override fun newArray(size: Int): Array<RtcChangeBean?> {
            return arrayOfNulls(size)
        }
    }
}
