/*
 * Stores a uid and an elapsed value, then passes both unchanged to onUserJoined on whichever
 * listener it is applied to.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

class OnUserJoined(private val uid: Int, private val elapsed: Int) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onUserJoined(this.uid, this.elapsed)
    }
}
