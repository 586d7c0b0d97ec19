/*
 * Holds one hat entry with a user id, lv, score, scoreHl and icon, parsed by Gson and carried in a
 * Parcel. writeToParcel writes userId, lv, score, scoreHl and icon, and the creator must read them
 * back in exactly that order.
 */
package com.valrodex.android.game.hatfight

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HatFightHats(
    @SerializedName(
        value = "user_id",
        alternate = ["userId"]
    )
    val userId: Long = 0,

    @SerializedName("lv")
    val lv: Int = 0,

    @SerializedName("score")
    val score: Int = 0,

    @SerializedName("score_hl")
    val scoreHl: String?,

    @SerializedName("icon")
    val icon: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(userId)
        out.writeInt(lv)
        out.writeInt(score)
        out.writeString(scoreHl)
        out.writeString(icon)
    }

    class HatFightHatsCreator : Parcelable.Creator<HatFightHats> {
        /**
         * HatFightBean's creator calls this once per hat in a list, so it must consume exactly the
         * five values that one writeToParcel call wrote.
         */
        override fun createFromParcel(it: Parcel): HatFightHats {
            val userId = it.readLong()
            val lv = it.readInt()
            val score = it.readInt()
            val scoreHl = it.readString()
            val icon = it.readString()
            return HatFightHats(
                    userId,
                    lv,
                    score,
                    scoreHl,
                    icon
            )

        }

        override fun newArray(size: Int): Array<HatFightHats?> {
            return arrayOfNulls(size)

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HatFightHats> = HatFightHatsCreator()
    }
}
