/*
 * Holds a HatFightBean and, when applied to a ChatMessageManager listener, passes that same bean
 * to its onSyncHatFight callback.
 */
package com.evmebex.chatroom.manager

import com.valrodex.android.game.hatfight.HatFightBean
import core.chat.room.message.ChatMessageManager

class OnSyncHatFight(private val fightBean: HatFightBean) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onSyncHatFight(this.fightBean)
    }
}
