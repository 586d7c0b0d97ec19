/*
 * Declares everything a chat room page must accept: the join outcome from ChatRoomPresenter and
 * one method per room event, each taking that event's payload. The methods without a body must all
 * be implemented by every page class. Of the default methods at the end, all except checkRoomState
 * do nothing. setPresenter, isAlived and getChatHostCallback, which ChatRoomPresenter calls on its
 * view, come from PresenterView, since they are not declared here. Several events share one
 * payload type across two methods, so a page has to go by which method was called, not by the
 * payload's class.
 */
package app.common.room.ui.chatroom.base.presenter;

import app.module.chatroom.fragment.room.base.mvp.PresenterView;
import com.bigkoo.pickerview.panel.DrawingPath;
import com.bigkoo.pickerview.panel.IndexPath;
import com.evmebex.android.boss.BossDownTime;
import com.evmebex.android.boss.BossSeatSwitchBean;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.CloseScreenBean;
import com.evmebex.android.chatroom.SeatHotNumber;
import com.evmebex.android.chatroom.WeddingEntity;
import com.evmebex.android.chatroom.entity.BarriarBufEntity;
import com.evmebex.android.chatroom.entity.FloatWebEntity;
import com.evmebex.android.chatroom.entity.GiftRaffleResultEntity;
import com.evmebex.android.chatroom.meet.MeetMvpBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonApplyList;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonAuth;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonEncrypt;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonExit;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonGameStatusBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonManagerInfoChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonMic;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonNoticeChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonSeatVisibleChanged;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonTopicChange;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonZan;
import com.evmebex.android.cmd.CMD9037;
import com.evmebex.android.cmd.CMD92223;
import com.evmebex.android.compare.CMD9034;
import com.evmebex.android.compare.CMD9035;
import com.evmebex.android.compare.CMD9515;
import com.evmebex.android.compare.CMD9516;
import com.evmebex.android.compare.CMD9517;
import com.evmebex.android.compare.CMD9518;
import com.evmebex.android.compare.CMD9520;
import com.evmebex.android.compare.FanstemMsg9129;
import com.evmebex.android.dld.BigFightCmd;
import com.evmebex.android.gift.bean.GiftLevel;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.android.pk.PKSnapshot;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.android.relation.BaseRelationBean;
import com.evmebex.android.teamfight.TeamFightBean;
import com.evmebex.android.vip.VipLevelTipBean;
import com.evmebex.android.vip.VipPropNoticeCmdBean;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChangedTips;
import com.evmebex.chatroom.cmd.bean.ChatRoom4MatchQSCGBean;
import com.evmebex.chatroom.cmd.bean.ChatRoom4PlayHugSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentByeByeBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentDealBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomAutoExitBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomBossRequireBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomClockInBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomCloseReminderBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomCritNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomFMTopicBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomIntoOutBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomMarryTipsBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomOpenNobility;
import com.evmebex.chatroom.cmd.bean.ChatRoomOrderChanged;
import com.evmebex.chatroom.cmd.bean.ChatRoomOtherPlatformJoinIn;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKEndBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKStartBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSyncBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSystemNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameZanBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomRejectedBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverPropBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomVodBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomWallpaperBean;
import com.evmebex.chatroom.cmd.bean.MatchUserSelectInfo;
import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean;
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;
import com.evmebex.chatroom.cmd.bean.SeatExchangeTipsEntity;
import com.evmebex.chatroom.cmd.bean.SeatExtDataUpdateBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean;
import com.evmebex.chatroom.entity.Speaking;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionResultBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmEndBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameWaitConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomRoomIDBean;
import com.valrodex.android.game.hatfight.HatFightBean;
import java.util.List;

/**
 * The screen side of a chat room page as its presenter and the room message stream drive it (P: the
 * presenter type). Each room event has a default behaviour in ChatRoomUtil, which the base page
 * forwards to; pages override the events they show.
 */
public interface ChatRoomView<P extends EmoticonsBinder> extends PresenterView<P> {

    /**
     * Every method from here through onGameNotice has no body. Each page implementing this
     * interface must therefore supply all of them, even as empty methods; only the methods after
     * onGameNotice are optional.
     */
    void onVoiceChannelConnected();

    void refreshVoiceConnect(boolean open);

    void updateRoomInfo(ChatRoomEntity room);

    void onImDisconnected();

    void onImReconnected();

    /**
     * ChatRoomPresenter.joinRoom calls this with rejoin equal to its own force argument, and only
     * while isAlived() is true. A failure that arrives after the page is gone is never delivered.
     */
    void onRefreshChatRoomFailed(boolean rejoin, Throwable throwable);

    void onSpeakingChanged(Speaking speakingInfo);

    /**
     * ChatRoomPresenter passes needStartSpeaking as the inverse of force: a first join (force
     * false) arrives as true, and a page-requested refresh (force true) arrives as false. Like the
     * failure path, it is skipped once isAlived() turns false.
     */
    void onRefreshChatRoomSuccess(boolean needStartSpeaking, ChatRoomInfo roomInfo);

    /**
     * uid is an int here, while onUserMicChanged takes a long userId, so the two ids cannot be
     * compared without a conversion.
     */
    void onUserOffline(int uid, int reason);

    void onChangeSeat(int type, ChatRoomChangeSeatBean bean);

    void onBossSeatSwitch(BossSeatSwitchBean bean);

    void onRoomClosed();

    void onPkSnapshot(PKSnapshot snapshot);

    /**
     * The start carries ChatRoomPKStartBean and onPkEnd carries its own bean. onPkCancelled,
     * onPkReset and onPkTimeout carry no data at all.
     */
    void onPkStart(ChatRoomPKStartBean bean);

    void onSystemTip(String text);

    void onHugSeat(ChatRoom4PlayHugSeatBean bean);

    void onCloseScreen(CloseScreenBean bean);

    void onFmGameWaitConfirm(int type, ChatRoomFMGameWaitConfirmBean bean);

    void onKickedOut();

    void onCmd9034(CMD9034 cmd);

    void onCritNotify(ChatRoomCritNotify notify);

    void onMarryTips(ChatRoomMarryTipsBean bean);

    void onFmGameConfirm(int type, ChatRoomFMGameConfirmBean bean);

    void onCmd9037(CMD9037 cmd);

    void onAppointmentDeal(ChatRoomAppointmentDealBean bean);

    void onRejected(ChatRoomRejectedBean bean);

    void onOrderChanged(ChatRoomOrderChanged changed);

    /**
     * The argument is the nested ThrowType of ChatRoomPlayGameSystemNotify, not the whole notify
     * bean.
     */
    void onGameThrow(ChatRoomPlayGameSystemNotify.ThrowType type);

    void onFloatWeb(FloatWebEntity entity);

    /**
     * Takes no argument, like onRoomUnlocked, whereas onRoomLockChanged passes a boolean. A page
     * that keeps one lock flag has to set it from all three.
     */
    void onRoomLocked();

    void onPersonManagerInfoChanged(ChatRoomPersonManagerInfoChanged changed);

    void onPkCancelled();

    void onPersonSeatVisibleChanged(ChatRoomPersonSeatVisibleChanged changed);

    void onFmTopic(ChatRoomFMTopicBean bean);

    void onRoomUnlocked();

    void onGiftRaffleResult(GiftRaffleResultEntity entity);

    void onSpeakBanned(boolean banned, String text);

    /**
     * Shares ChatRoomPersonApplyList with onPersonApplyListUpdate, so the payload alone does not
     * tell the two deliveries apart.
     */
    void onPersonApplyList(ChatRoomPersonApplyList list);

    void onRoomDismissed();

    void onCmd9515(CMD9515 cmd);

    /**
     * Takes the same ChatRoomReceiveGiftBean type as onReceiveGiftEffect, so one handler can serve
     * both where they must act alike.
     */
    void onReceiveGift(ChatRoomReceiveGiftBean bean);

    void onIntoOut(ChatRoomIntoOutBean bean);

    void onSeatsReset();

    void onRoomModelChanged(CMDRoomModelChanged changed);

    /**
     * CMD92223 also arrives through onCmd92223Update; the two methods share one payload class.
     */
    void onCmd92223(CMD92223 cmd);

    void onRelation(int type, BaseRelationBean bean);

    void onHatFight(HatFightBean bean);

    void onFanstemMsg(FanstemMsg9129 msg);

    void onPersonZan(ChatRoomPersonZan zan);

    void onTeamFight(TeamFightBean bean);

    void onPkReset();

    /**
     * ChatRoomPersonExit is the payload of both this method and onPersonExitRoom.
     */
    void onPersonExit(ChatRoomPersonExit exit);

    void onAutoExit(ChatRoomAutoExitBean bean);

    void onOpenNobility(ChatRoomOpenNobility nobility);

    void onGameStarted();

    void onPersonTopicChange(ChatRoomPersonTopicChange change);

    void onDrawIndex(IndexPath path);

    void onPersonGameStatus(ChatRoomPersonGameStatusBean bean);

    /**
     * The wallpaper bean comes with a separate text string, while onWallpaperReset takes nothing.
     */
    void onWallpaper(ChatRoomWallpaperBean bean, String text);

    /**
     * event is the nested SeatEvent type of ChatRoomPersonSeatsChange. list is a raw List, so the
     * compiler checks no element type and the implementation must cast each element itself.
     */
    void onPersonSeatsChange(ChatRoomPersonSeatsChange.SeatEvent event, List list);

    void onReceiveGiftEffect(ChatRoomReceiveGiftBean bean);

    void onGameEnded();

    void onCmd9516(CMD9516 cmd);

    void onVod(ChatRoomVodBean bean);

    /**
     * AuctionInfoBean also comes through onAuctionUpdate, whereas onAuctionResult carries
     * AuctionResultBean instead.
     */
    void onAuctionInfo(AuctionInfoBean bean);

    void onCmd9035(CMD9035 cmd);

    void onToastMessage(String text);

    void onClockIn(ChatRoomClockInBean bean);

    void onWedding(WeddingEntity entity);

    void onCmd9517(CMD9517 cmd);

    void onMicQueueChanged();

    void onRoomModelChangedTips(CMDRoomModelChangedTips tips);

    void onUserMicChanged(long userId, int state);

    void onPersonTopic(ChatRoomPersonTopicBean bean);

    void onPersonNoticeChanged(ChatRoomPersonNoticeChanged changed);

    void onPersonAuth(ChatRoomPersonAuth auth);

    void onOtherPlatformJoinIn(ChatRoomOtherPlatformJoinIn in);

    void onGiftLevel(GiftLevel level);

    void onRoomPkInfo(RoomPKInfo info);

    void onSeatHotNumber(SeatHotNumber number);

    void onMatchQscg(ChatRoom4MatchQSCGBean bean);

    void onPersonEncrypt(ChatRoomPersonEncrypt encrypt);

    void onMatchStarted();

    void onUnderCoverSync(ChatRoomUnderCoverSyncBean bean);

    void onMatchCancelled();

    void onAuctionResult(AuctionResultBean bean);

    void onSeatExchangeTips(SeatExchangeTipsEntity entity);

    /**
     * count comes first and type second. Both are ints, so swapped arguments still compile without
     * complaint.
     */
    void onOnlineCountChanged(int count, int type);

    void onChatMessage(String text, ChatRoomMsgBean bean);

    void onBossRequire(ChatRoomBossRequireBean bean);

    void onMeetMvp(MeetMvpBean bean);

    void onSpeakerShow(RoomSpeakerShowBean bean);

    void onAuctionUpdate(AuctionInfoBean bean);

    void onRoomReopened();

    void onSeatExchange(SeatExchangeEntity entity);

    void onScreenOpened();

    void onCloseReminder(ChatRoomCloseReminderBean bean);

    void onCmd92223Update(CMD92223 cmd);

    void onSeatExchangeResultTips(SeatExchangeTipsEntity entity);

    void onCountdown(long time);

    /**
     * type is passed beside BigFightCmd rather than inside it, as with the leading int type of
     * onChangeSeat, onRelation and the FM game methods.
     */
    void onBigFight(int type, BigFightCmd cmd);

    void onPkEnd(ChatRoomPKEndBean bean);

    void onWallpaperReset();

    void onRoomFrozen();

    void onVipLevelTip(VipLevelTipBean bean);

    /**
     * A raw List, like the list of onPersonSeatsChange, so its elements reach the page unchecked.
     */
    void onPersonList(List list);

    /**
     * Same payload type as onPersonApplyList, delivered through a separate method.
     */
    void onPersonApplyListUpdate(ChatRoomPersonApplyList list);

    void onPersonMic(ChatRoomPersonMic mic);

    void onMahjongLeaderGroup(MahjongDetail.LeaderGroup group);

    void onFmGameConfirmEnd(int type, ChatRoomFMGameConfirmEndBean bean);

    /**
     * The text and the BossDownTime arrive as separate arguments, and onBossLeft carries no data.
     */
    void onBossDownTime(String text, BossDownTime time);

    void onBossLeft();

    /**
     * Same ChatRoomPersonExit type as onPersonExit, delivered through a separate method.
     */
    void onPersonExitRoom(ChatRoomPersonExit exit);

    void onRoomAnnouncement(String text);

    void onBarrierBuf(BarriarBufEntity entity);

    void onCmd9520(CMD9520 cmd);

    /**
     * text and extra are both Strings, so a call with the two swapped still compiles.
     */
    void onUserTip(String text, int type, String extra);

    void onPkTimeout();

    void onRoomLockChanged(boolean locked);

    void onAppointmentByeBye(ChatRoomAppointmentByeByeBean bean);

    void onPlayGameZan(ChatRoomPlayGameZanBean bean);

    /**
     * This is the fourth FM game method to take an int type first, after onFmGameWaitConfirm,
     * onFmGameConfirm and onFmGameConfirmEnd.
     */
    void onFmGameRoomId(int type, ChatRoomRoomIDBean bean);

    void onVipPropNotice(VipPropNoticeCmdBean bean);

    void onMarryStateChanged(boolean married);

    /**
     * Two booleans, locked first and muted second. Their order matters, because swapping them
     * still compiles.
     */
    void onSeatLockChanged(boolean locked, boolean muted);

    /**
     * Same ChatRoomOrderChanged type as onOrderChanged, delivered through a separate method.
     */
    void onOrderChangedUpdate(ChatRoomOrderChanged changed);

    void onSeatExtDataUpdate(SeatExtDataUpdateBean bean);

    void onPlayGameSync(ChatRoomPlayGameSyncBean bean);

    void onCmd9518(CMD9518 cmd);

    void onMatchUserSelect(MatchUserSelectInfo info);

    void onDrawingPath(DrawingPath path);

    void onUnderCoverProp(ChatRoomUnderCoverPropBean bean);

    void onGameNotice(String text);

    /** The server refused the user the room (locked, banned): the page shows why. */
    default void onCannotEnterRoom(boolean sensitiveRoom) {
    }

    /** A line of the room's message list came in. */
    default void onMessageReceived(com.evmebex.chatroom.entity.ChatRoomListMsgBean message) {
    }

    /** A message the user sent failed (type: 1 text, 2 expression, 101 gift, 102 backpack gift). */
    default void reportSendFailure(int code, String message, String content, int type) {
    }

    /** The room's seats changed. */
    default void onSeatsChanged() {
    }

    /** Whether the page can take room events now. */
    default boolean checkRoomState() {
        // Without an override, the page takes events exactly while the isAlived() check inherited
        // from PresenterView holds. This is the same check ChatRoomPresenter applies before each
        // join answer.
        return isAlived();
    }

    /** The room's game pendant changed. */
    default void onGamePendantUpdated(com.evmebex.android.game.GamePendantEntity entity) {
    }
}
