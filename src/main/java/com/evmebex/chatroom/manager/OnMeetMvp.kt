/*
 * Passes a non-null MeetMvpBean to a listener's onMeetMvp whenever it is invoked.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.chatroom.meet.MeetMvpBean
import core.chat.room.message.ChatMessageManager

class OnMeetMvp(
        private val bean: MeetMvpBean
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onMeetMvp(bean)
    }
}
