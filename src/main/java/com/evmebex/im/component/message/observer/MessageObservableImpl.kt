/*
 * Routes incoming IM messages to a per-category strategy, chosen by ObserverType, through one
 * process-wide instance. The private constructor and companion object build that single instance
 * eagerly, and get() exposes it only as MessageObservable. Each strategy is created lazily, on the
 * first message of its category, and is then reused for every later message of that category.
 */
package com.evmebex.im.component.message.observer

import com.evmebex.im.sdk.bean.IMGameMessage
import com.evmebex.im.sdk.bean.IMMessage
import lib.im.core.component.observer.ObserverListener
import lib.im.core.component.observer.strategy.ChatRoomStrategy
import lib.im.core.component.observer.strategy.CmdStrategy
import lib.im.core.component.observer.strategy.EmoticonsBinder
import lib.im.core.component.observer.strategy.GameStrategy
import lib.im.core.component.observer.strategy.GroupStrategy
import lib.im.core.component.observer.strategy.PrivateStrategy
import lib.im.core.component.api.message.MessageObservable
import lib.im.core.component.api.message.TrackEvent

class MessageObservableImpl private constructor() : MessageObservable, TrackEvent<IMMessage>, ObserverListener {

    companion object {
        private val instance = MessageObservableImpl()

        fun get(): MessageObservable = instance
    }

    val privateStrategy: PrivateStrategy by lazy { PrivateStrategy() }
    val groupStrategy: GroupStrategy by lazy { GroupStrategy() }
    val chatRoomStrategy: ChatRoomStrategy by lazy { ChatRoomStrategy() }
    val cmdStrategy: CmdStrategy by lazy { CmdStrategy() }
    val serviceStrategy: EmoticonsBinder by lazy { EmoticonsBinder() }
    val gameStrategy: GameStrategy by lazy { GameStrategy() }

    /**
     * A GameMessage type passed here matches no branch and is dropped, because game payloads are
     * dispatched only by onGameMessage.
     */
    override fun onMessage(type: ObserverType, data: IMMessage) {
        when (type) {
            ObserverType.ChatRoomMessage -> chatRoomStrategy.dispatch(data)
            ObserverType.PrivateMessage -> privateStrategy.dispatch(data)
            ObserverType.GroupMessage -> groupStrategy.dispatch(data)
            ObserverType.CmdMessage -> cmdStrategy.dispatch(data)
            ObserverType.ServiceMessage -> serviceStrategy.dispatch(data)
            else -> {}
        }
    }

    /**
     * Only GameMessage reaches a strategy here, and any other type is ignored.
     */
    override fun onGameMessage(type: ObserverType, data: IMGameMessage) {
        when (type) {
            ObserverType.GameMessage -> gameStrategy.dispatch(data)
            else -> {}
        }
    }

}
