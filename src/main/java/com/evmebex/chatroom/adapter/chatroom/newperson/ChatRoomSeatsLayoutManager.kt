/*
 * A vertical grid with the given column count that never scrolls vertically, so every seat row is
 * laid out inside the parent.
 */
package com.evmebex.chatroom.adapter.chatroom.newperson

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

class ChatRoomSeatsLayoutManager(spanCount: Int, context: Context) : GridLayoutManager(context, spanCount, VERTICAL, false) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
