/*
 * Stores a uid and a reason code, then passes both unchanged to onUserOffline on whichever
 * listener it is applied to.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager

class OnUserOffline(private val uid: Int, private val reason: Int) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onUserOffline(this.uid, this.reason)
    }
}
