/*
 * Routes incoming IM messages to observers by kind. dispatchMessage reads the first content
 * message's type and notifies the matching ObserverType channel on one shared ObserverDispatcher,
 * while game messages go straight to the GameMessage channel. The dispatcher is fetched from
 * IMClient on first use and reused afterwards.
 */
package com.evmebex.im.component

import com.evmebex.im.component.message.observer.ObserverType
import com.evmebex.im.sdk.bean.IMGameMessage
import com.evmebex.im.sdk.bean.IMMessage
import com.evmebex.im.sdk.constant.MessageType
import lib.core.im.base.observer.dispatch.ObserverDispatcher

// 消息转发器
class MessageDispatcher() {

    companion object {
        /**
         * Instance returned by getInstance; the public constructor still allows other instances,
         * each doing its own lazy lookup.
         */
        private val INSTANCE = MessageDispatcher()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    private val dispatcherLazy by lazy<ObserverDispatcher<IMMessage>> { IMClient.findService(ObserverDispatcher::class.java) }

    fun dispatchGameMessage(message: IMGameMessage) {
        getDispatcher().notifyGameMessage(ObserverType.GameMessage, message)
    }

    fun dispatchMessage(message: IMMessage) {
        // Non-content messages are dropped without notifying anyone.
        if (!message.isContentMessage) {
            return
        }

        // Only the first content message decides the channel; an empty list or a null type means
        // no notification, and types other than the four below are ignored.
        message.getContentMessages().let { messages ->
            messages.firstOrNull()?.messageType?.let { type ->
                when (type) {
                    MessageType.RoomChat -> {
                        getDispatcher().notifyMessage(ObserverType.ChatRoomMessage, message)
                    }
                    MessageType.Private -> {
                        getDispatcher().notifyMessage(ObserverType.PrivateMessage, message)
                    }
                    MessageType.Group -> {
                        getDispatcher().notifyMessage(ObserverType.GroupMessage, message)
                    }
                    MessageType.Service -> {
                        getDispatcher().notifyMessage(ObserverType.ServiceMessage, message)
                    }
                    else -> {
                    }
                }
            }
        }
    }


    /**
     * Returns the same dispatcher on every call once the first lookup has run.
     */
    fun getDispatcher(): ObserverDispatcher<IMMessage> {
        return dispatcherLazy
    }
}
