/*
 * Fans each ChatMessageManager.Transfer callback out to a list of registered transfers, so one
 * object can be handed to the message side while many listeners receive its events. Listeners are
 * kept as weak references in transfers. addTransfer first evicts any live entry that is the same
 * instance or of the same class, then appends, so each class has at most one live entry and the
 * newest registration comes last. Every overridden callback wraps its call in dispatch, which
 * copies the list, keeps only references that still resolve and calls each target in list order
 * with the arguments unchanged.
 */
package com.evmebex.chatroom.manager

import com.bigkoo.pickerview.panel.DrawingPath
import com.bigkoo.pickerview.panel.IndexPath
import com.evmebex.android.boss.BossDownTime
import com.evmebex.android.boss.BossSeatSwitchBean
import com.evmebex.android.chatroom.ChatRoomEntity
import com.evmebex.android.chatroom.CloseScreenBean
import com.evmebex.android.chatroom.SeatHotNumber
import com.evmebex.android.chatroom.WeddingEntity
import com.evmebex.android.chatroom.entity.BarriarBufEntity
import com.evmebex.android.chatroom.entity.FloatWebEntity
import com.evmebex.android.chatroom.entity.GiftRaffleResultEntity
import com.evmebex.android.chatroom.meet.MeetMvpBean
import com.evmebex.android.chatroom.newplay.ChatRoomPersonApplyList
import com.evmebex.android.chatroom.newplay.ChatRoomPersonAuth
import com.evmebex.android.chatroom.newplay.ChatRoomPersonEncrypt
import com.evmebex.android.chatroom.newplay.ChatRoomPersonExit
import com.evmebex.android.chatroom.newplay.ChatRoomPersonGameStatusBean
import com.evmebex.android.chatroom.newplay.ChatRoomPersonManagerInfoChanged
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic
import com.evmebex.android.chatroom.newplay.ChatRoomPersonNoticeChanged
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSeatVisibleChanged
import com.evmebex.android.chatroom.newplay.ChatRoomPersonTopicChange
import com.evmebex.android.chatroom.newplay.ChatRoomPersonZan
import com.evmebex.android.cmd.CMD9037
import com.evmebex.android.cmd.CMD92223
import com.evmebex.android.compare.CMD9034
import com.evmebex.android.compare.CMD9035
import com.evmebex.android.compare.CMD9515
import com.evmebex.android.compare.CMD9516
import com.evmebex.android.compare.CMD9517
import com.evmebex.android.compare.CMD9518
import com.evmebex.android.compare.CMD9520
import com.evmebex.android.compare.FanstemMsg9129
import com.evmebex.android.dld.BigFightCmd
import com.evmebex.android.game.GamePendantEntity
import com.evmebex.android.gift.bean.GiftLevel
import com.evmebex.android.mahjong.MahjongDetail
import com.evmebex.android.pk.PKSnapshot
import com.evmebex.android.pk.RoomPKInfo
import com.evmebex.android.relation.BaseRelationBean
import com.evmebex.android.teamfight.TeamFightBean
import com.evmebex.android.vip.VipLevelTipBean
import com.evmebex.android.vip.VipPropNoticeCmdBean
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChangedTips
import com.evmebex.chatroom.cmd.bean.ChatRoom4MatchQSCGBean
import com.evmebex.chatroom.cmd.bean.ChatRoom4PlayHugSeatBean
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentByeByeBean
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentDealBean
import com.evmebex.chatroom.cmd.bean.ChatRoomAutoExitBean
import com.evmebex.chatroom.cmd.bean.ChatRoomBossRequireBean
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean
import com.evmebex.chatroom.cmd.bean.ChatRoomClockInBean
import com.evmebex.chatroom.cmd.bean.ChatRoomCloseReminderBean
import com.evmebex.chatroom.cmd.bean.ChatRoomCritNotify
import com.evmebex.chatroom.cmd.bean.ChatRoomFMTopicBean
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean
import com.evmebex.chatroom.cmd.bean.ChatRoomMarryTipsBean
import com.evmebex.chatroom.cmd.bean.ChatRoomOpenNobility
import com.evmebex.chatroom.cmd.bean.ChatRoomOrderChanged
import com.evmebex.chatroom.cmd.bean.ChatRoomOtherPlatformJoinIn
import com.evmebex.chatroom.cmd.bean.ChatRoomPKEndBean
import com.evmebex.chatroom.cmd.bean.ChatRoomPKStartBean
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSystemNotify
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameZanBean
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean
import com.evmebex.chatroom.cmd.bean.ChatRoomRejectedBean
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverPropBean
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean
import com.evmebex.chatroom.cmd.bean.ChatRoomVodBean
import com.evmebex.chatroom.cmd.bean.ChatRoomWallpaperBean
import com.evmebex.chatroom.cmd.bean.MatchUserSelectInfo
import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity
import com.evmebex.chatroom.cmd.bean.SeatExchangeTipsEntity
import com.evmebex.chatroom.cmd.bean.SeatExtDataUpdateBean
import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean
import com.evmebex.chatroom.entity.Speaking
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionResultBean
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmBean
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmEndBean
import com.valrodex.android.game.cards.bean.ChatRoomFMGameWaitConfirmBean
import com.valrodex.android.game.cards.bean.ChatRoomRoomIDBean
import com.valrodex.android.game.hatfight.HatFightBean

import core.chat.room.message.ChatMessageManager

import java.lang.ref.WeakReference
import java.util.ArrayList

class ChatRoomTransferAdapterWrapper : ChatMessageManager.Transfer {

    /**
     * Holds the registered transfers in registration order. Each entry is a WeakReference wrapper,
     * so a listener that nothing else references can be collected, and its slot then resolves to
     * null. Such slots are passed over by removeTransfer and dispatch instead of being called. The
     * list is created on first access through the lazy delegate.
     */
    val transfers: ArrayList<WeakReference<ChatMessageManager.Transfer>> by lazy { ArrayList<WeakReference<ChatMessageManager.Transfer>>() }


    /**
     * Registers a listener with replace semantics. removeTransfer runs first, so adding the same
     * instance again does not duplicate it, and adding a second instance of a class evicts the
     * earlier one. Example: with [A1, B] registered, addTransfer(A2), where A2 is another instance
     * of A, leaves [B, A2], and A2 now receives calls after B.
     */
    fun addTransfer (transfer: ChatMessageManager.Transfer) {
        // Must come before the add. In the other order the new reference would match itself by
        // equals and be removed at once.
        removeTransfer(transfer)
        // Only a weak reference is stored, so the caller must keep its own strong reference to the
        // listener for as long as it should receive events.
        transfers.add(WeakReference(transfer))
    }

    // Drops every registered transfer that is the same instance or of the same class.
    fun removeTransfer (transfer: ChatMessageManager.Transfer) {
        // Iterates over an array copy because entries are removed from transfers inside the loop.
        // Looping over the ArrayList itself while removing would throw
        // ConcurrentModificationException.
        transfers.toTypedArray().forEach {
            try {
                // A cleared reference yields null and is skipped, so it is neither matched nor
                // removed here.
                it.get()?.run {
                    // Comparing canonical names lets two distinct Class objects with the same
                    // fully qualified name, such as the same class loaded by different class
                    // loaders, still count as a match.
                    val name: String? = this.javaClass.canonicalName
                    // Matches by equals or by class name. Anonymous and local classes have a null
                    // canonical name, so such a transfer matches by equals or by its own class only.
                    if (this == transfer || this.javaClass == transfer.javaClass || (name != null && name == transfer.javaClass.canonicalName)) transfers.remove(it)
                }
            } catch (e: Exception) {
                // A failure on one entry is printed, and the loop goes on with the remaining
                // entries, so this block does not let the exception out of removeTransfer.
                e.printStackTrace()
            }
        }
    }

    // Forwards a call to every registered transfer that is still alive.
    fun dispatch (block: (t: ChatMessageManager.Transfer) -> Unit) {
        // Works on an array copy, so a listener that calls addTransfer or removeTransfer from
        // inside its callback changes only later dispatches, not the set being called now.
        transfers.toTypedArray().run {
            val iterator: Iterator<WeakReference<ChatMessageManager.Transfer>> = iterator()
            // Despite its name this is a list. It keeps the order of transfers, which makes call
            // order equal registration order.
            val set = mutableListOf<WeakReference<ChatMessageManager.Transfer>>()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.get() != null) {
                    set.add(next)
                }
            }
            // The second pass turns the surviving weak references into strong ones. A reference
            // can still be cleared between the two passes, in which case the let is skipped. Once
            // a target is in mappList it stays reachable until every call has finished.
            var mappList: MutableList<ChatMessageManager.Transfer> = mutableListOf()
            set.forEach {
                it.get()?.let(mappList :: add)
            }
            // Calls block on each target in turn, on the caller's thread. No exception is caught
            // here: if one transfer throws, the exception leaves dispatch and the targets after it
            // are not called. With no live transfers this does nothing.
            mappList.forEach ( block )
        }
    }

    /**
     * Every override below has the same shape. It passes its arguments, unchanged and in the same
     * order, to the method of the same name on each live transfer through dispatch. The count here
     * is handed on as it is, with no range check.
     */
    override fun notifyHeatCountChanged(count: Long) {
        dispatch {
            it.notifyHeatCountChanged(count)
        }
    }

    /**
     * A null value is passed on as null, and handling it is left to each transfer.
     */
    override fun notifyOnlineCountChanged(value: String?) {
        dispatch {
            it.notifyOnlineCountChanged(value)
        }
    }

    override fun playStream() {
        dispatch {
            it.playStream()
        }
    }

    override fun onChatRoomRankingChange() {
        dispatch {
            it.onChatRoomRankingChange()
        }
    }

    override fun topicRoomSeatVisibleChanged(changed: ChatRoomPersonSeatVisibleChanged?) {
        dispatch {
            it.topicRoomSeatVisibleChanged(changed)
        }
    }

    override fun topicRoomMicSwitch(bean: ChatRoomPersonMic?) {
        dispatch {
            it.topicRoomMicSwitch(bean)
        }
    }

    override fun notifySeatLayoutChanged() {
        dispatch {
            it.notifySeatLayoutChanged()
        }
    }

    /**
     * The flag is forwarded as received. The wrapper keeps no record of the last value, so a
     * listener added later does not get it replayed.
     */
    override fun notifySeatLayoutChangedForPlay(change: Boolean) {
        dispatch {
            it.notifySeatLayoutChangedForPlay(change)
        }
    }

    /**
     * The same list instance reaches every transfer, so a transfer that modifies it changes what
     * transfers later in the order see.
     */
    override fun seatDataUpdated(uids: MutableList<String>?) {
        dispatch {
            it.seatDataUpdated(uids)
        }
    }

    override fun updatePlayGameZan(bean: ChatRoomPlayGameZanBean?) {
        dispatch {
            it.updatePlayGameZan(bean)
        }
    }

    /**
     * Lost-connection and reconnect notices are not remembered by the wrapper. Only transfers
     * registered when the call arrives are told.
     */
    override fun onLostConnect() {
        dispatch {
            it.onLostConnect()
        }
    }

    override fun onHitAnimGift(cmd: CMD9037?) {
        dispatch {
            it.onHitAnimGift(cmd)
        }
    }

    override fun updateUnderCoverSync(bean: ChatRoomUnderCoverSyncBean?) {
        dispatch {
            it.updateUnderCoverSync(bean)
        }
    }

    override fun topicRoomEncrypt(endcrypt: ChatRoomPersonEncrypt?) {
        dispatch {
            it.topicRoomEncrypt(endcrypt)
        }
    }

    override fun vodNotification(bean: ChatRoomVodBean?) {
        dispatch {
            it.vodNotification(bean)
        }
    }

    override fun topicRoomAuth(auth: ChatRoomPersonAuth?) {
        dispatch {
            it.topicRoomAuth(auth)
        }
    }

    override fun cmdSwitchWeddingOrAppointment(weddingBean: WeddingEntity?) {
        dispatch {
            it.cmdSwitchWeddingOrAppointment(weddingBean)
        }
    }

    override fun onMeInSeatChanged(change: Boolean) {
        dispatch {
            it.onMeInSeatChanged(change)
        }
    }

    override fun topicRoomApplyReject(seat: ChatRoomPersonExit?) {
        dispatch {
            it.topicRoomApplyReject(seat)
        }
    }

    /**
     * onShootGift and onComboGift take the same bean type but stay separate calls, so each
     * transfer can tell them apart.
     */
    override fun onShootGift(bean: ChatRoomReceiveGiftBean?) {
        dispatch {
            it.onShootGift(bean)
        }
    }

    override fun triggerTreasureBoxUpdated() {
        dispatch {
            it.triggerTreasureBoxUpdated()
        }
    }

    /**
     * roomId is an Int here, while onSyncBossDownTime takes a String room id. Each is forwarded in
     * its own type without conversion.
     */
    override fun gameConfirmEnd(roomId: Int, confirmBean: ChatRoomFMGameConfirmEndBean?) {
        dispatch {
            it.gameConfirmEnd(roomId, confirmBean)
        }
    }

    override fun onSyncBossDownTime(roomId: String?, downTime: BossDownTime?) {
        dispatch {
            it.onSyncBossDownTime(roomId, downTime)
        }
    }

    /**
     * roomId and room are forwarded together, and nothing here checks that they agree.
     */
    override fun gameToChatRoom(roomId: Int, room: ChatRoomRoomIDBean?) {
        dispatch {
            it.gameToChatRoom(roomId, room)
        }
    }

    override fun giftUpgradeNotification(level: GiftLevel?) {
        dispatch {
            it.giftUpgradeNotification(level)
        }
    }

    override fun orderChangedOrderDeleted(chatRoomOrderChanged: ChatRoomOrderChanged?) {
        dispatch {
            it.orderChangedOrderDeleted(chatRoomOrderChanged)
        }
    }

    override fun onMeetMvp(bean: MeetMvpBean?) {
        dispatch {
            it.onMeetMvp(bean)
        }
    }

    override fun topicRoomSheer(value: String?) {
        dispatch {
            it.topicRoomSheer(value)
        }
    }

    override fun updateRoomWeekRnak() {
        dispatch {
            it.updateRoomWeekRnak()
        }
    }

    /**
     * bean is non-null in this signature, so a null passed from Java fails Kotlin's parameter
     * check on entry before any transfer is called.
     */
    override fun bombCatModeChangedTips(bean: CMDRoomModelChangedTips) {
        dispatch {
            it.bombCatModeChangedTips(bean)
        }
    }

    override fun exitGameModel() {
        dispatch {
            it.exitGameModel()
        }
    }

    override fun pkCmd9517(cmd: CMD9517?) {
        dispatch {
            it.pkCmd9517(cmd)
        }
    }

    /**
     * Both arguments keep their order, uid first and then bean.
     */
    override fun mikeReceiveBigEmoji(uid: String?, bean: ChatRoomMsgBean?) {
        dispatch {
            it.mikeReceiveBigEmoji(uid, bean)
        }
    }

    override fun onReConnected() {
        dispatch {
            it.onReConnected()
        }
    }

    override fun onReceiveNobleSeatMsg() {
        dispatch {
            it.onReceiveNobleSeatMsg()
        }
    }

    override fun onChatRoomClosed(bean: ChatRoomCloseReminderBean?) {
        dispatch { 
            it.onChatRoomClosed(bean)
        }
    }

    override fun onAppointmentByeBye(bean: ChatRoomAppointmentByeByeBean?) {
        dispatch {
            it.onAppointmentByeBye(bean)
        }
    }

    /**
     * The two flags travel in one call, so each transfer sees topUp and squareUp together rather
     * than as separate updates.
     */
    override fun notifyToolBarChanged(topUp: Boolean, squareUp: Boolean) {
        dispatch {
            it.notifyToolBarChanged(topUp, squareUp)
        }
    }

    override fun pkEnd(pkEndBean: ChatRoomPKEndBean?) {
        dispatch {
            it.pkEnd(pkEndBean)
        }
    }

    override fun pkCmd9520(cmd: CMD9520?) {
        dispatch {
            it.pkCmd9520(cmd)
        }
    }

    override fun topicRoomFrame(pkChangedBean: ChatRoomPersonApplyList?) {
        dispatch {
            it.topicRoomFrame(pkChangedBean)
        }
    }

    override fun gameConfirm(roomId: Int, confirmBean: ChatRoomFMGameConfirmBean?) {
        dispatch {
            it.gameConfirm(roomId, confirmBean)
        }
    }

    override fun topicRoomNoticeChanged(changed: ChatRoomPersonNoticeChanged?) {
        dispatch {
            it.topicRoomNoticeChanged(changed)
        }
    }

    override fun pkRoomUpdate(snapshot: PKSnapshot?) {
        dispatch {
            it.pkRoomUpdate(snapshot)
        }
    }

    override fun topicRoom(bean: ChatRoomPersonTopicBean?) {
        dispatch {
            it.topicRoom(bean)
        }
    }

    override fun pkCmd9515(cmd: CMD9515?) {
        dispatch {
            it.pkCmd9515(cmd)
        }
    }

    override fun fansteamStatusMsg(msg: FanstemMsg9129?) {
        dispatch {
            it.fansteamStatusMsg(msg)
        }
    }

    override fun onBannedChanged(myself: Boolean, uid: String?) {
        dispatch {
            it.onBannedChanged(myself, uid)
        }
    }

    /**
     * seatNo is a Long and chargeUid an Int, and both go through unchanged.
     */
    override fun orderClock(seatNo: Long, chargeUid: Int) {
        dispatch {
            it.orderClock(seatNo, chargeUid)
        }
    }

    override fun onSyncTeamFight(sync: TeamFightBean?) {
        dispatch {
            it.onSyncTeamFight(sync)
        }
    }

    override fun otherPlatformJoinIn(platformJoinIn: ChatRoomOtherPlatformJoinIn?) {
        dispatch {
            it.otherPlatformJoinIn(platformJoinIn)
        }
    }

    /**
     * seatPosition is forwarded without a bounds check. Checking it against the seat layout is up
     * to each transfer.
     */
    override fun onSeatChanged(seatPosition: Int, chatRoomChangeSeatBean: ChatRoomChangeSeatBean?) {
        dispatch {
            it.onSeatChanged(seatPosition, chatRoomChangeSeatBean)
        }
    }

    override fun linkCmd9223(cmd: CMD92223?) {
        dispatch {
            it.linkCmd9223(cmd)
        }
    }

    override fun notifyApplySeatQueueChangedTips() {
        dispatch {
            it.notifyApplySeatQueueChangedTips()
        }
    }

    override fun updateRoomMemberCount() {
        dispatch {
            it.updateRoomMemberCount()
        }
    }

    override fun autoExitNotification(bean: ChatRoomAutoExitBean?) {
        dispatch {
            it.autoExitNotification(bean)
        }
    }

    override fun onMahJongStatus(mahjongData: MahjongDetail.LeaderGroup?) {
        dispatch {
            it.onMahJongStatus(mahjongData)
        }
    }

    override fun auctionRoomPlayChanged(bean: AuctionInfoBean?) {
        dispatch {
            it.auctionRoomPlayChanged(bean)
        }
    }

    override fun updateRoomSeatHotNumber(hotNumber: SeatHotNumber?) {
        dispatch {
            it.updateRoomSeatHotNumber(hotNumber)
        }
    }

    override fun closeRoomEmptySeatSwitch(close: BossSeatSwitchBean?) {
        dispatch {
            it.closeRoomEmptySeatSwitch(close)
        }
    }

    override fun matchQSCG(bean: ChatRoom4MatchQSCGBean?) {
        dispatch {
            it.matchQSCG(bean)
        }
    }

    override fun pkCmd9035(cmd: CMD9035?) {
        dispatch {
            it.pkCmd9035(cmd)
        }
    }

    override fun bombCatSeatExchange(bean: SeatExchangeEntity?) {
        dispatch {
            it.bombCatSeatExchange(bean)
        }
    }

    override fun onMarryTips(bean: ChatRoomMarryTipsBean?) {
        dispatch {
            it.onMarryTips(bean)
        }
    }

    override fun refreshVoiceConnect(refresh: Boolean) {
        dispatch {
            it.refreshVoiceConnect(refresh)
        }
    }

    override fun pkCmd9519(cmd: CMD9518?) {
        dispatch {
            it.pkCmd9519(cmd)
        }
    }

    override fun updateUnderCoverPropCMD(bean: ChatRoomUnderCoverPropBean?) {
        dispatch {
            it.updateUnderCoverPropCMD(bean)
        }
    }

    override fun barrierBufTask(bean: BarriarBufEntity?) {
        dispatch {
            it.barrierBufTask(bean)
        }
    }

    override fun matchGBXD(info: MatchUserSelectInfo?) {
        dispatch {
            it.matchGBXD(info)
        }
    }

    /**
     * path is non-null here, as are the undo path and the throw type further down. The same object
     * reaches each transfer in turn.
     */
    override fun updatePlayGameDrawingPath(path: DrawingPath) {
        dispatch {
            it.updatePlayGameDrawingPath(path)
        }
    }

    /**
     * content is a non-null String, while uid may be null. All three values are forwarded in
     * order.
     */
    override fun onRoleChanged(uid: String?, position: Int, content: String) {
        dispatch {
            it.onRoleChanged(uid, position, content)
        }
    }

    override fun gamePendantUpdate(entity: GamePendantEntity?) {
        dispatch {
            it.gamePendantUpdate(entity)
        }
    }

    /**
     * Clearing is left entirely to the transfers, because the wrapper holds no messages of its
     * own.
     */
    override fun clearRoomMessage() {
        dispatch {
            it.clearRoomMessage()
        }
    }

    override fun topicRoomManagerInfoChanged(changed: ChatRoomPersonManagerInfoChanged?) {
        dispatch {
            it.topicRoomManagerInfoChanged(changed)
        }
    }

    override fun topicRoomZan(zan: ChatRoomPersonZan?) {
        dispatch {
            it.topicRoomZan(zan)
        }
    }

    override fun bossRequireNotification(bean: ChatRoomBossRequireBean?) {
        dispatch {
            it.bossRequireNotification(bean)
        }
    }

    /**
     * Takes the same parameter type as linkCmd9223 above but calls linkCmd9222 on each transfer,
     * so the two stay separate callbacks for listeners.
     */
    override fun linkCmd9222(cmd: CMD92223?) {
        dispatch {
            it.linkCmd9222(cmd)
        }
    }

    override fun updateLianliZhi() {
        dispatch {
            it.updateLianliZhi()
        }
    }

    override fun updatePlayGameClearPath() {
        dispatch {
            it.updatePlayGameClearPath()
        }
    }

    override fun updatePlayGameUndoPath(path: IndexPath) {
        dispatch {
            it.updatePlayGameUndoPath(path)
        }
    }

    override fun onSeatUserSpeaking(curSpeaking: Speaking?) {
        dispatch {
            it.onSeatUserSpeaking(curSpeaking)
        }
    }

    override fun onReceiveSpeakerShowMsg(msg: RoomSpeakerShowBean?) {
        dispatch {
            it.onReceiveSpeakerShowMsg(msg)
        }
    }

    override fun pkStart(bean: ChatRoomPKStartBean?) {
        dispatch {
            it.pkStart(bean)
        }
    }

    override fun onReceiveOpenNobilityMsg(msg: ChatRoomOpenNobility?) {
        dispatch {
            it.onReceiveOpenNobilityMsg(msg)
        }
    }

    override fun pkExit() {
        dispatch {
            it.pkExit()
        }
    }

    override fun clockInNotification(clockInBean: ChatRoomClockInBean?) {
        dispatch {
            it.clockInNotification(clockInBean)
        }
    }

    override fun pkCmd9034(cmd: CMD9034?) {
        dispatch {
            it.pkCmd9034(cmd)
        }
    }

    override fun topicRoomTopicChange(change: ChatRoomPersonTopicChange?) {
        dispatch {
            it.topicRoomTopicChange(change)
        }
    }

    override fun applySeatBeRejected(rejectBean: ChatRoomRejectedBean?) {
        dispatch {
            it.applySeatBeRejected(rejectBean)
        }
    }

    override fun auctionResult(result: AuctionResultBean?) {
        dispatch {
            it.auctionResult(result)
        }
    }

    override fun roomRelationHandler(seatPosition: Int, relationSelf: BaseRelationBean?) {
        dispatch {
            it.roomRelationHandler(seatPosition, relationSelf)
        }
    }

    /**
     * The bean is shared by reference across all transfers, like every argument here, so a change
     * one transfer makes to it is visible to the next.
     */
    override fun pkDataUpdated(t: SeatExtDataUpdateBean?) {
        dispatch { 
            it.pkDataUpdated(t)
        }
    }

    override fun onReceiveVipLevelTipMsg(bean: VipLevelTipBean?) {
        dispatch {
            it.onReceiveVipLevelTipMsg(bean)
        }
    }

    override fun chatRoomPk(info: RoomPKInfo?) {
        dispatch {
            it.chatRoomPk(info)
        }
    }

    override fun notifyVipEnter(bean: ChatRoomIntoOutBean?) {
        dispatch {
            it.notifyVipEnter(bean)
        }
    }

    override fun notifyRoomInfoChanged(tChatRoomEntity: ChatRoomEntity?) {
        dispatch {
            it.notifyRoomInfoChanged(tChatRoomEntity)
        }
    }

    /**
     * Has the same Int-plus-bean shape as gameConfirm and gameConfirmEnd, and the pair is
     * forwarded as received.
     */
    override fun gameWaitConfirm(roomId: Int, gamePlayBean: ChatRoomFMGameWaitConfirmBean?) {
        dispatch {
            it.gameWaitConfirm(roomId, gamePlayBean)
        }
    }

    override fun onSyncHatFight(bean: HatFightBean?) {
        dispatch {
            it.onSyncHatFight(bean)
        }
    }

    override fun onSyncBigFight(seatPostion: Int, cmd: BigFightCmd?) {
        dispatch { 
            it.onSyncBigFight(seatPostion, cmd)
        }
    }

    override fun auctionRoomTop3InfoChanged(bean: AuctionInfoBean?) {
        dispatch {  
            it.auctionRoomTop3InfoChanged(bean)
        }
    }

    override fun changeProcedure() {
        dispatch {
            it.changeProcedure()
        }
    }

    override fun updatePlayGameFlowAnim(type: ChatRoomPlayGameSystemNotify.ThrowType) {
        dispatch {
            it.updatePlayGameFlowAnim(type)
        }
    }

    /**
     * Carries no arguments, and each live transfer decides what the refresh means for it.
     */
    override fun refreshChatRoom() {
        dispatch {
            it.refreshChatRoom()
        }
    }

    override fun updatePlayGameSync(bean: ChatRoomPlayGameSyncBean?) {
        dispatch {
            it.updatePlayGameSync(bean)
        }
    }

    override fun pkCmd9516(cmd: CMD9516?) {
        dispatch {
            it.pkCmd9516(cmd)
        }
    }

    override fun associateNotification(bean: ChatRoomFMTopicBean?) {
        dispatch {
            it.associateNotification(bean)
        }
    }

    override fun bombCatSeatExchangeTips(bean: SeatExchangeTipsEntity?) {
        dispatch {
            it.bombCatSeatExchangeTips(bean)
        }
    }

    override fun onKickOutBlackChatRoom(uid: String?) {
        dispatch {
            it.onKickOutBlackChatRoom(uid)
        }
    }

    override fun vipPropMessageNotification(bean: VipPropNoticeCmdBean?) {
        dispatch {
            it.vipPropMessageNotification(bean)
        }
    }

    override fun onComboGift(bean: ChatRoomReceiveGiftBean?) {
        dispatch {
            it.onComboGift(bean)
        }
    }

    override fun onCritGiftNotify(bean: ChatRoomCritNotify?) {
        dispatch {
            it.onCritGiftNotify(bean)
        }
    }

    /**
     * event and seats are passed in one call, so each transfer gets the event together with its
     * seat list. The list reference is shared among all transfers.
     */
    override fun topicRoomSeatChange(event: ChatRoomPersonSeatsChange.SeatEvent?, seats: MutableList<Seat4NewPersonGroup>?) {
        dispatch {  
            it.topicRoomSeatChange(event, seats)
        }
    }

    override fun bombCatSeatExchangeSuccessful(bean: SeatExchangeTipsEntity?) {
        dispatch {
            it.bombCatSeatExchangeSuccessful(bean)
        }
    }

    override fun closeRoomMessageSwitch(screen: CloseScreenBean?) {
        dispatch {
            it.closeRoomMessageSwitch(screen)
        }
    }

    override fun orderChangedNewOrder(changed: ChatRoomOrderChanged?) {
        dispatch {
            it.orderChangedNewOrder(changed)
        }
    }

    override fun onReceiveHugSeatMsg(bean: ChatRoom4PlayHugSeatBean?) {
        dispatch {
            it.onReceiveHugSeatMsg(bean)
        }
    }

    override fun onAppointmentDeal(bean: ChatRoomAppointmentDealBean?) {
        dispatch {
            it.onAppointmentDeal(bean)
        }
    }

    override fun onMahJongDetail() {
        dispatch {
            it.onMahJongDetail()
        }
    }

    override fun floatWeb(entity: FloatWebEntity?) {
        dispatch {
            it.floatWeb(entity)
        }
    }

    override fun giftRaffleResult(entity: GiftRaffleResultEntity?) {
        dispatch {
            it.giftRaffleResult(entity)
        }
    }

    override fun topicRoomSeatApplyCount(list: ChatRoomPersonApplyList?) {
        dispatch {
            it.topicRoomSeatApplyCount(list)
        }
    }

    override fun updatePandent() {
        dispatch {
            it.updatePandent()
        }
    }

    /**
     * The bean is non-null, as in bombCatModeChangedTips. The two mode callbacks are forwarded
     * independently, in whatever order the caller invokes them.
     */
    override fun bombCatModeChanged(bean: CMDRoomModelChanged) {
        dispatch {
            it.bombCatModeChanged(bean)
        }
    }

    override fun topicRoomExit(exit: ChatRoomPersonExit?) {
        dispatch {
            it.topicRoomExit(exit)
        }
    }

    override fun topicRoomSeatGameStatusChanged(bean: ChatRoomPersonGameStatusBean?) {
        dispatch {
            it.topicRoomSeatGameStatusChanged(bean)
        }
    }

    override fun updateRoomWallpaperChanged(bean: ChatRoomWallpaperBean?, value: String?) {
        dispatch {
            it.updateRoomWallpaperChanged(bean, value)
        }
    }

    override fun notifyApplySeatQueueChanged() {
        dispatch {
            it.notifyApplySeatQueueChanged()
        }
    }

    /**
     * uid and elapsed are plain Ints passed through. The wrapper does not track which users
     * joined.
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        dispatch {
            it.onUserJoined(uid, elapsed)
        }
    }

    override fun notifyRoomDataChanged() {
        dispatch {
            it.notifyRoomDataChanged()
        }
    }

    /**
     * channel may be null. uid and elapsed follow it in the same order as in the interface method.
     */
    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        dispatch {
            it.onJoinChannelSuccess(channel, uid, elapsed)
        }
    }

    /**
     * reason is forwarded as a raw Int, and the wrapper does not interpret it.
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        dispatch {
            it.onUserOffline(uid, reason)
        }
    }

    /**
     * Like every callback here, this reaches only transfers that are still reachable when it runs.
     * A cleared listener is skipped without notice.
     */
    override fun onKickOutChatRoom(value: String?) {
        dispatch {
            it.onKickOutChatRoom(value)
        }
    }
}
