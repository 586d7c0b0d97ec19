/*
 * Forwards a possibly null LeaderGroup to a listener's onMahJongStatus each time it is invoked.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.mahjong.MahjongDetail
import core.chat.room.message.ChatMessageManager

class OnMahJongStatus(
        private val group: MahjongDetail.LeaderGroup?
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onMahJongStatus(group)
    }
}
