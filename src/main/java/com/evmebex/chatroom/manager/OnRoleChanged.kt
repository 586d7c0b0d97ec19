/*
 * Carries userId, role and content together so a listener's onRoleChanged receives them in that
 * order.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

/**
 * userId may be null while role and content are non-null by type.
 */
class OnRoleChanged(
        private val userId: String?,
        private val role: Int,
        private val content: String
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onRoleChanged(userId, role, content)
    }
}
