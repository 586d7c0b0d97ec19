/*
 * Carries an under-cover sync bean and hands it to a listener's onUnderCoverSynced when invoked
 * with that listener.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean

internal class UpdateUnderCoverSyncCallback(
        private val bean: ChatRoomUnderCoverSyncBean
): Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onUnderCoverSynced(bean)
    }
}
