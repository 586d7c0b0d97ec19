package com.evmebex.chatroom.entity

import com.google.gson.annotations.SerializedName

/**
 * One manager of a topic (new-person) room: the user and role (2 host, 3 manager). Every field has
 * a default so Gson fills a missing key with it.
 */
data class TopicManagerBean(
    @SerializedName("user_id") val userId: Long = 0,
    @SerializedName("nickname") val nickname: String = "",
    @SerializedName("avatar") val avatar: String = "",
    @SerializedName("role") val role: Int = 0
)
