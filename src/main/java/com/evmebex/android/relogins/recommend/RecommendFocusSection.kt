/*
 * Adapts a RecommendFocusInfo.Item or a header string to the adapter's section model. It adds a
 * mutable isSelect flag that the fragment toggles, the adapter renders and submitSelection reads.
 */
package com.evmebex.android.relogins.recommend

import com.chad.library.adapter.base.entity.SectionEntity

import app.common.feature.relogin.entity.RecommendFocusInfo

class RecommendFocusSection: SectionEntity<RecommendFocusInfo.Item> {
    constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    constructor(focusInfo: RecommendFocusInfo.Item) : super(focusInfo)
    constructor(focusInfo: RecommendFocusInfo.Item,isSelect:Boolean) : super(focusInfo) {
        this.isSelect = isSelect
    }

    var isSelect: Boolean = false
}
