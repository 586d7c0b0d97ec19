/*
 * Wraps search results for a sectioned multi-type list adapter: an item row carries SearchData
 * with its view type, while a header row carries a SearchTitle.
 */
package com.evmebex.component.search

import com.chad.library.adapter.base.entity.SectionMultiEntity

class SearchSection : SectionMultiEntity<SearchData> {
    companion object {
        const val VIEW_TYPE_GOD = 1
        const val VIEW_TYPE_CHAT_ROOM = 2
        const val VIEW_TYPE_PLAY_GAME = 3
        const val VIEW_TYPE_USER = 4
        const val VIEW_TYPE_GROUP = 5
    }

    var searchTitle: SearchTitle? = null

    /**
     * Header rows keep this default, since only the data constructor assigns a view type.
     */
    var mViewType = VIEW_TYPE_USER

    override fun getItemType(): Int {
        return mViewType
    }

    constructor(t: SearchData, type: Int) : super(t) {
        mViewType = type
    }

    /**
     * super(true, header) marks the entry as a section header.
     */
    constructor(header: String, more: Int, moreTitle: String, name: String, dataType: Long) : super(true, header) {
        searchTitle = SearchTitle(header, more, moreTitle, name, dataType)
    }

    data class SearchTitle(var title: String, var more: Int, var moreTitle: String, var name: String, var dataType: Long)

}
