/*
 * Captures the generic type List<RecommendFocusEntity> so Gson can deserialize lists of it.
 */
package com.evmebex.android.relogins.recommend

import com.google.gson.reflect.TypeToken

import app.core.module.common.model.RecommendFocusEntity

class RecommendListTypeToken :  TypeToken<List<RecommendFocusEntity>>()
