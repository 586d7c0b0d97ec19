/*
 * Spaces the surprise gift grid: the superclass computes offsets from the span count and spacing,
 * then the vertical offsets are replaced.
 */
package com.evmebex.chatroom.bbox.surprised

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.evmebex.android.lib.utils.DensityUtil

import app.base.widget.GridSpacingItemDecoration

class SpacingDecoration(private val spanCount: Int, spacing: Int) : GridSpacingItemDecoration(spanCount, spacing, false) {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Only the horizontal offsets from the superclass survive. With 3 columns, positions 0 to
        // 2 get a top of 0 and position 3 gets 12 dp.
        super.getItemOffsets(outRect, view, parent, state)

        // the first row has no top spacing, later rows get 12dp
        if (parent.getChildLayoutPosition(view) < spanCount) {
            outRect.top = 0
            outRect.bottom = 0
        } else {
            outRect.top = DensityUtil.dip2px(12f)
            outRect.bottom = 0
        }
    }
}
