/*
 * Forwards the st string and an optional BossDownTime unchanged to a listener's
 * onSyncBossDownTime.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.boss.BossDownTime
import core.chat.room.message.ChatMessageManager

class OnSyncBossDownTime(
        private val st: String,
        private val bossDownTime: BossDownTime?
) : (ChatMessageManager.Listener) -> Unit {

    override fun invoke(it: ChatMessageManager.Listener) {
        it.onSyncBossDownTime(st, bossDownTime)
    }
}
