/*
 * Describes a left and a right user, each with an id, a name and an avatar, plus an extType. It is
 * filled from JSON through Gson field names and passed as a Parcelable. Writing and reading the
 * parcel go field by field in constructor order, so adding or moving a field means changing
 * writeToParcel and createFromParcel together.
 */
package com.evmebex.chatroom.cmd.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HeaterPositionExt constructor(@SerializedName("ext_type") val extType: Int = 0,
                                         @SerializedName("left_user_id") val leftUserId: Long = 0,
                                         @SerializedName("left_name") val leftName: String?,
                                         @SerializedName("left_avatar") val leftAvatar: String?,
                                         @SerializedName("right_user_id") val rightUserId: Long = 0,
                                         @SerializedName("right_name") val rightName: String?,
                                         @SerializedName("right_avatar") val rightAvatar: String?
                                 ): Parcelable {

    // extType is not part of the string form
    override fun toString(): String {
        return "HeaterPositionExt(leftUserId=$leftUserId, leftName=$leftName, leftAvatar=$leftAvatar, rightUserId=$rightUserId, rightName=$rightName, rightAvatar=$rightAvatar)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // extType goes first so that the first readInt in createFromParcel receives it.
        parcel.writeInt(extType)
        parcel.writeLong(leftUserId)
        parcel.writeString(leftName)
        parcel.writeString(leftAvatar)
        parcel.writeLong(rightUserId)
        parcel.writeString(rightName)
        parcel.writeString(rightAvatar)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HeaterPositionExt> {
        override fun createFromParcel(parcel: Parcel): HeaterPositionExt {
            // readString results pass straight through because the four string properties accept
            // null. The two readLong calls fill leftUserId and then rightUserId, which matches the
            // write order.
            return HeaterPositionExt(
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<HeaterPositionExt?> {
            return arrayOfNulls(size)
        }
    }


}
