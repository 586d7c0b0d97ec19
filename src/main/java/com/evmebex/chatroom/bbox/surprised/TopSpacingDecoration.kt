/*
 * Keeps the base grid's spacing but overrides the vertical offsets. The first row gets no top or
 * bottom gap, and every later row gets a 12dp top gap and none below.
 */
package com.evmebex.chatroom.bbox.surprised

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evmebex.android.lib.utils.DensityUtil
import app.base.widget.GridSpacingItemDecoration

/**
 * 礼物列表间距：首行无上间距
 */
class TopSpacingDecoration(private val spanCount: Int, spacing: Int) : GridSpacingItemDecoration(spanCount, spacing, false) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Positions below spanCount form the first row; with 3 columns these are positions 0 to 2.
        if (parent.getChildLayoutPosition(view) < spanCount) {
            outRect.top = 0
            outRect.bottom = 0
        } else {
            outRect.top = DensityUtil.dip2px(12f)
            outRect.bottom = 0
        }
    }

}
