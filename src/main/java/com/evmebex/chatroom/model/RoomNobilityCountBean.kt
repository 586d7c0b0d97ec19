package com.evmebex.chatroom.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult
import kotlinx.parcelize.Parcelize

/**
 * 贵族数量以及第一位信息
 */
@Parcelize
data class RoomNobilityCountBean(
    @SerializedName("is_show")
    val isShow: Boolean = false,
    @SerializedName("count")
    val count: Long = 0L,
    @SerializedName("count_format")
    val countFormat: String?,
    @SerializedName(
        value = "top1",
    ) val top1: RoomNobility?
) : RichHttpResult(), Parcelable
