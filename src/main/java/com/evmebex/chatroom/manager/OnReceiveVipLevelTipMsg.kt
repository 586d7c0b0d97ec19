/*
 * Passes a nullable VipLevelTipBean unchanged to a listener's onReceiveVipLevelTipMsg callback.
 */
package com.evmebex.chatroom.manager

import com.evmebex.android.vip.VipLevelTipBean
import core.chat.room.message.ChatMessageManager

class OnReceiveVipLevelTipMsg(
        private val vipLevelTipBean: VipLevelTipBean?
) : (ChatMessageManager.Listener) -> Unit {
    override fun invoke(it: ChatMessageManager.Listener) {
        it.onReceiveVipLevelTipMsg(vipLevelTipBean)
    }
}
