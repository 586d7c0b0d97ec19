/*
 * Reports through typeOfT the list-of-RecommendFocusEntity type that RecommendListTypeToken
 * captures, for this RichHttpResult subclass.
 */
package com.evmebex.android.relogins.recommend

import app.core.module.common.model.RecommendFocusEntity

import com.evmebex.android.lib.retrofit.RichHttpResult

import java.lang.reflect.Type

class RichRecommendListResponse : RichHttpResult() {
    override fun typeOfT(): Type = RecommendListTypeToken().type
}
