/*
 * Captures join-channel results so that every listener it is applied to receives the same channel,
 * uid and elapsed values.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

/**
 * The values are fixed at construction, so repeated invocations repeat identical arguments.
 */
class OnJoinChannelSuccess(
        private val channel: String,
        private val uid: Int,
        private val elapsed: Int
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onJoinChannelSuccess(channel, uid, elapsed)
    }
}
