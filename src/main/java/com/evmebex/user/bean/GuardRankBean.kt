/*
 * Gson maps the JSON keys named in the annotations onto the properties of this RichHttpResult
 * subclass. Each entry of list is a GuardRankItemBean, which adds intimacy text and a god flag to
 * the properties of UserInfoBean.
 */
package com.evmebex.user.bean

import com.google.gson.annotations.SerializedName
import com.evmebex.android.lib.retrofit.RichHttpResult
import com.evmebex.greendao.model.UserInfoBean

data class GuardRankBean(@SerializedName("show")
                         var show: Int = 0,
                         @SerializedName("list")
                         var list: MutableList<GuardRankItemBean>?,
                         @SerializedName("intimacy_desc")
                         var intimacyDesc: String = "",//亲密度描述
                         @SerializedName("more")
                         var more: Int = 0//是否有更多数据（1-有，0-没有）
) : RichHttpResult() {
    data class GuardRankItemBean(@SerializedName("qinmi")
                                 var qinMi: String = "",
                                 @SerializedName("intimacy")
                                 var intimacy: String = "",
                                 @SerializedName("is_god")
                                 var isGod: Int = 0//1-是；0-否
    ) : UserInfoBean()
}
