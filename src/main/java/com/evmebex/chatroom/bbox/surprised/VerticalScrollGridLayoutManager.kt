/*
 * A grid layout manager that reports vertical scrolling as always possible.
 */
package com.evmebex.chatroom.bbox.surprised

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * Describe:开盲盒-列表
 */
class VerticalScrollGridLayoutManager(spanCount: Int, context: Context?) : GridLayoutManager(context, spanCount) {
    override fun canScrollVertically(): Boolean {
        return true
    }
}
