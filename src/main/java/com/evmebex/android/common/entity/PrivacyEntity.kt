package com.evmebex.android.common.entity

import com.google.gson.annotations.SerializedName

/**
 * The user's privacy settings as the server keeps them: 1 shown (switch on), 2 hidden, 3 the
 * switch is not offered.
 */
class PrivacyEntity {
    @SerializedName("is_show_chatroom")
    var isShowChatroom: Int = 0

    @SerializedName("is_show_distance")
    var isShowDistance: Int = 0

    @SerializedName("is_show_near")
    var isShowNear: Int = 0

    @SerializedName("is_show_shb")
    var isShowShb: Int = 0

    @SerializedName("is_show_personal_rec_user")
    var isShowPersonalRecUser: Int = 0

    @SerializedName("is_show_give_list_not")
    var isShowGiveListNot: Int = 0
}
