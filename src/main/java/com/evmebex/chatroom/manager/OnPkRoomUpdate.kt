/*
 * Holds a PKSnapshot and, when applied to a ChatMessageManager listener, passes that same snapshot
 * to its onPkRoomUpdate callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.pk.PKSnapshot
import core.chat.room.message.ChatMessageManager

class OnPkRoomUpdate(private val snapshot: PKSnapshot) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onPkRoomUpdate(this.snapshot)
    }
}
