package com.evmebex.chatroom.entity

import com.google.gson.annotations.SerializedName

/** The managers of a topic room, as /chatroom/manager/list returns them (host first). */
data class TopicRoomManagerList(
    @SerializedName("list") val list: List<TopicManagerBean> = emptyList()
)
