/*
 * Carries a CMD9037 payload, possibly null, and hands it to a listener's onHitAnimGift on each
 * invocation.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.cmd.CMD9037
import core.chat.room.message.ChatMessageManager

class OnHitAnimGift(
        private val giftEntity: CMD9037?
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onHitAnimGift(giftEntity)
    }
}
