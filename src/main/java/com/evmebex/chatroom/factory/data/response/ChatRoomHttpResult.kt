package com.evmebex.chatroom.factory.data.response

import com.google.gson.annotations.SerializedName

/**
 * A room request's bare outcome: error code (0 success) and the server's message.
 */
open class ChatRoomHttpResult(
    @SerializedName("errcode") var errorCode: Int = 0,
    @SerializedName("errmsg") var errorMsg: String? = null
)
