/*
 * Holds one nobility entry as Gson reads it, also accepting userId and decorate as keys, and can
 * be passed between Android components as a Parcelable.
 */
package com.evmebex.chatroom.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.vip.DecorateInfo
import kotlinx.parcelize.Parcelize

/**
 * 贵族信息
 */
@Parcelize
data class RoomNobility(
    @SerializedName(
        value = "user_id",
        alternate = ["userId"]
    ) val userId: Long = 0L,
    @SerializedName("avatar") val avatar: String?,
    @SerializedName("username") val username: String?,
    @SerializedName(
        value = "decorates",
        alternate = ["decorate"]
    ) val decorate: DecorateInfo?
): Parcelable {

    // Equality and hash depend on the user id only
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RoomNobility) {
            return false
        }
        // For example, two entries for user 42 with different avatars are equal, so a set keeps
        // only one of them.
        return userId == other.userId
    }

    override fun hashCode(): Int {
        return userId.hashCode()
    }
}
