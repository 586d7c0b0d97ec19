/*
 * Holds a SeatHotNumber and, when applied to a ChatMessageManager listener, passes it on to
 * onSeatHotNumberUpdated.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import com.evmebex.android.chatroom.SeatHotNumber

internal class UpdateRoomSeatHotNumberCallback(
        private val hotNumber: SeatHotNumber
): Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onSeatHotNumberUpdated(hotNumber)
    }
}
