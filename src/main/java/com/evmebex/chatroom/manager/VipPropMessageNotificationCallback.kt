/*
 * Binds a VIP prop notice bean, so invoking this with a listener calls that listener's
 * onVipPropNotice.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import com.evmebex.android.vip.VipPropNoticeCmdBean

internal class VipPropMessageNotificationCallback(
    private val bean: VipPropNoticeCmdBean
) : Function1<ChatMessageManager.Listener, Unit> {
    override fun invoke(listener: ChatMessageManager.Listener) {
        listener.onVipPropNotice(bean)
    }
}
