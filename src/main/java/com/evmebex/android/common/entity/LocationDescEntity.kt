/*
 * Carries location, voice, signature and room details for Gson decoding, with each annotated field
 * bound to the JSON key in its @SerializedName, for example room_id to roomId and voice_duration
 * to voiceDuration. It is also a Parcelable with the standard static CREATOR factory.
 */
package com.evmebex.android.common.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class LocationDescEntity() : Parcelable {

    @SerializedName("dist")
    var dist: String? = null

    @SerializedName("desc")
    var desc: String? = null

    @SerializedName("voice")
    var voice: String? = null

    @SerializedName("duration")
    var duration: Long? = null

    @SerializedName("signature")
    var signature: String? = null

    var voiceStatus: Int = 0

    @SerializedName("status")
    var status: Int? = 0

    @SerializedName("voice_duration")
    var voiceDuration: Long? = 0

    @SerializedName("room_id")
    var roomId: Long? = 0

    @SerializedName("room_type")
    var roomType: Int? = 0


    constructor(source: Parcel) : this()

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocationDescEntity> = object : Parcelable.Creator<LocationDescEntity> {
            override fun createFromParcel(source: Parcel): LocationDescEntity = LocationDescEntity(source)

            override fun newArray(size: Int): Array<LocationDescEntity?> = arrayOfNulls(size)
        }
    }
}
