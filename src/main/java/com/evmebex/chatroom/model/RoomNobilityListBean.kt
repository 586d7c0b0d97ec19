package com.evmebex.chatroom.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult
import kotlinx.parcelize.Parcelize

/**
 * 贵族列表
 */
@Parcelize
data class RoomNobilityListBean(
    @SerializedName("count")
    val count: Long = 0L,
    @SerializedName("count_format")
    val countFormat: String?,
    @SerializedName("rule_target")
    val ruleTarget: String?,
    @SerializedName(
        value = "top",
    ) val top: RoomNobility?,
    @SerializedName(
        value = "list",
    ) val list: List<RoomNobility>?
) : RichHttpResult(), Parcelable
