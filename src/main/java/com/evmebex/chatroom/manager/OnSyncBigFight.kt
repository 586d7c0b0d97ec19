/*
 * Pairs a cmd code with an optional BigFightCmd and forwards both, in that order, to
 * onSyncBigFight.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.dld.BigFightCmd
import core.chat.room.message.ChatMessageManager

class OnSyncBigFight(
        private val cmd: Int,
        private val bigFightCmd: BigFightCmd?
) : (ChatMessageManager.Listener) -> Unit {

    override fun invoke(it: ChatMessageManager.Listener) {
        it.onSyncBigFight(cmd, bigFightCmd)
    }
}
