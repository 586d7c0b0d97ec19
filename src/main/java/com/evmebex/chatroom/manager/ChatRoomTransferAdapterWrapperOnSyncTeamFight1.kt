package com.evmebex.chatroom.manager

import com.evmebex.android.teamfight.TeamFightBean
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * The bean is fixed at construction, so every listener receives one identical TeamFightBean
 * instance.
 */
class ChatRoomTransferAdapterWrapperOnSyncTeamFight1(private val teamFightBean: TeamFightBean) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onSyncTeamFight(this.teamFightBean)
    }
}
