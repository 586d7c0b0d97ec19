/*
 * Keeps a VOD bean and forwards it to a ChatMessageManager listener's onVodNotice when invoked.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import com.evmebex.chatroom.cmd.bean.ChatRoomVodBean

internal class VodNotificationCallback(
        private val bean: ChatRoomVodBean
): Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onVodNotice(bean)
    }
}
