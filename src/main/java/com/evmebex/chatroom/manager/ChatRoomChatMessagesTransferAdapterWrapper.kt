/*
 * Fans chat-room message callbacks out to several listeners at once: the wrapper is itself a
 * ChatMessagesTransfer, and each override passes its call on to the registered transfers.
 * Listeners are held only through weak references. addTransfer and removeTransfer edit the list,
 * and every dispatch runs over a snapshot that skips referents already collected.
 */
package com.evmebex.chatroom.manager

import core.chat.room.message.ChatMessageManager
import com.evmebex.chatroom.entity.ChatRoomListMsgBean
import java.lang.ref.WeakReference

class ChatRoomChatMessagesTransferAdapterWrapper : ChatMessageManager.ChatMessagesTransfer {
    /**
     * Registration here does not keep a listener alive. Entries whose target was collected stay in
     * the list and are only skipped when callbacks are sent.
     */
    val transfers: ArrayList<WeakReference<ChatMessageManager.ChatMessagesTransfer>> by lazy {
        ArrayList<WeakReference<ChatMessageManager.ChatMessagesTransfer>>()
    }

    /**
     * Calls [block] on every transfer that is still referenced, working on a copy of the list.
     */
    fun forEachTransfer(block: (transfer: ChatMessageManager.ChatMessagesTransfer) -> Unit) {
        val cpLoopList = this.transfers.toTypedArray()
        val cpList = ArrayList<WeakReference<ChatMessageManager.ChatMessagesTransfer>>()
        for (ws in cpLoopList) {
            if (null == ws.get()) {
                continue
            }
            cpList.add(ws)
        }
        // get() is read again because a referent can be collected between the filter and this
        // call; mapNotNull drops any that were.
        cpList.mapNotNull { it.get() }.forEach { block(it) }
    }

    fun forEachTransferPredicate(block: (transfer: ChatMessageManager.ChatMessagesTransfer) -> Boolean) {
        val cpLoopList = this.transfers.toTypedArray()
        val cpList = ArrayList<WeakReference<ChatMessageManager.ChatMessagesTransfer>>()
        for (ws in cpLoopList) {
            if (null == ws.get()) {
                continue
            }
            cpList.add(ws)
        }
        cpList.mapNotNull { it.get() }.forEach { block(it) }
    }

    override fun muteBombCatMessageReceive(): Boolean {
        var mute = false
        // forEachTransferPredicate ignores the returned Boolean, so every live transfer is asked.
        // mute ends true if any one says true, for example false, true, false gives true.
        forEachTransferPredicate { transfer ->
            val result = transfer.muteBombCatMessageReceive()
            if (result) mute = true
            result
        }
        return mute
    }

    fun addTransfer(transfer: ChatMessageManager.ChatMessagesTransfer) {
        // Removing first keeps at most one entry per equal transfer, so registering twice does not
        // deliver each callback twice.
        this.removeTransfer(transfer)
        this.transfers.add(WeakReference(transfer))
    }

    fun removeTransfer(transfer: ChatMessageManager.ChatMessagesTransfer) {
        // Loops over a copy, since removing from transfers while iterating it directly would throw
        // ConcurrentModificationException.
        val cpRemoveList = this.transfers.toTypedArray()
        for (ws in cpRemoveList) {
            // Compares by equals, so every matching entry goes; cleared entries return null and
            // never match.
            if (ws.get() == transfer) {
                transfers.remove(ws)
            }
        }
    }

    /**
     * This and each override below pass their arguments unchanged to every live transfer, in
     * registration order.
     */
    override fun chatMessageNewData(bean: List<ChatRoomListMsgBean>?, summary: ChatRoomListMsgBean?) =
        this.forEachTransfer { it.chatMessageNewData(bean, summary) }

    override fun chatAllMessage(bean: ChatRoomListMsgBean?) =
        this.forEachTransfer { it.chatAllMessage(bean) }

    override fun gift1v1Message(bean: ChatRoomListMsgBean?) =
        this.forEachTransfer { it.gift1v1Message(bean) }

    override fun notifyItemChanged(type: Int, channelId: String?) =
        this.forEachTransfer { it.notifyItemChanged(type, channelId) }

    override fun notifyItemChanged() =
        this.forEachTransfer { it.notifyItemChanged() }

    override fun chatMessageNotifyDataChanged(
        showLoadView: Boolean,
        showNoMore: Boolean,
        summary: ChatRoomListMsgBean?
    ) =
        this.forEachTransfer { it.chatMessageNotifyDataChanged(showLoadView, showNoMore, summary) }

    override fun chatMessageAdded(num: Int, bean: ChatRoomListMsgBean?) =
        this.forEachTransfer { it.chatMessageAdded(num,bean) }

    override fun chatMessageAt() {
        this.forEachTransfer { it.chatMessageAt() }
    }
}
