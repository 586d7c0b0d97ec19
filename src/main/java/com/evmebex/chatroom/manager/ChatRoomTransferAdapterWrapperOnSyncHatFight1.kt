package com.evmebex.chatroom.manager

import com.valrodex.android.game.hatfight.HatFightBean
import core.chat.room.message.ChatMessageManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Hands the same captured bean reference to each listener it is invoked with.
 */
class ChatRoomTransferAdapterWrapperOnSyncHatFight1(private val fightBean: HatFightBean) : Lambda<Unit>(1), Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onSyncHatFight(this.fightBean)
    }
}
