/*
 * Holds a TeamFightBean and, when applied to a ChatMessageManager listener, passes that same bean
 * to its onSyncTeamFight callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.teamfight.TeamFightBean
import core.chat.room.message.ChatMessageManager

class OnSyncTeamFight(private val teamFightBean: TeamFightBean) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onSyncTeamFight(this.teamFightBean)
    }
}
