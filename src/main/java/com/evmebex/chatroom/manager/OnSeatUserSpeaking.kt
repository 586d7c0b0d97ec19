/*
 * Delivers a possibly null Speaking entry to a listener's onSeatUserSpeaking.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.entity.Speaking
import core.chat.room.message.ChatMessageManager

class OnSeatUserSpeaking(
        private val speaking: Speaking?
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onSeatUserSpeaking(speaking)
    }
}
