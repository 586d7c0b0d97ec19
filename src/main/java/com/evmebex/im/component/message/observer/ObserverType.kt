/*
 * Message categories that MessageObservableImpl uses to pick a dispatch strategy.
 */
package com.evmebex.im.component.message.observer

enum class ObserverType {
    ServiceMessage, PrivateMessage, GroupMessage, ChatRoomMessage, CmdMessage, GameMessage
}
