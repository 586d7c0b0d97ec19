/*
 * Pairs an integer cmd with a BaseRelationBean and passes both, in that order, to
 * onRoomRelationHandler on whichever listener it is applied to.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.relation.BaseRelationBean
import core.chat.room.message.ChatMessageManager

class OnRoomRelationHandler(private val cmd: Int, private val bean: BaseRelationBean) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onRoomRelationHandler(this.cmd, this.bean)
    }
}
