/*
 * Holds a speaker-show bean, possibly null, and forwards it to onReceiveSpeakerShowMsg whenever
 * applied to a listener.
 */
package com.evmebex.chatroom.manager

import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean
import core.chat.room.message.ChatMessageManager

class OnReceiveSpeakerShowMsg(
        private val speakerShowBean: RoomSpeakerShowBean?
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onReceiveSpeakerShowMsg(speakerShowBean)
    }
}
