/*
 * Declares the callbacks that ChatRoomBasePresenter drives after each server answer, along with
 * many room events and screen actions, so a screen implements only the ones it uses. Most defaults
 * do nothing or return false or null. Three do real work. sendChatMessage and sendSystemMessage
 * build a JSON extras map and pass it to postRoomMessage, which posts to the message endpoint
 * itself, with this view as the call's owner, and reports a refusal through onSendMessageFailed.
 * onApplyListDialogStopped forwards to refreshApplyList. The presenter reaches the rest through
 * getMvpView(), for example enterRoom calling applyRoomInfo, onEnterSuccess and attachSeatViews in
 * turn.
 */
package app.core.chatroom.mvp;

import android.content.BroadcastReceiver;
import com.evmebex.android.lib.mvp.basemvps.MvpView;
import android.view.View;
import android.widget.AdapterView;
import app.core.chatroom.room.jump.RoomJumpInfo;
import com.bigkoo.pickerview.panel.DrawingPath;
import com.bigkoo.pickerview.panel.IndexPath;
import com.evmebex.android.allroomshow.AssembleGiftRecord;
import com.evmebex.android.boss.BossDownTime;
import com.evmebex.android.boss.BossSeatSwitchBean;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.CloseScreenBean;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.SeatHotNumber;
import com.evmebex.android.chatroom.WeddingEntity;
import com.evmebex.android.chatroom.entity.BalanceEntity;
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
import com.evmebex.android.cmd.CMD17104;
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
import com.evmebex.android.game.GamePendantEntity;
import com.evmebex.android.gift.bean.GiftLevel;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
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
import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean;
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
import com.evmebex.chatroom.cmd.bean.ChatRoomRocketGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverPropBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverSyncBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomVodBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomWallpaperBean;
import com.evmebex.chatroom.cmd.bean.MatchUserSelectInfo;
import com.evmebex.chatroom.cmd.bean.RoomSpeakerShowBean;
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;
import com.evmebex.chatroom.cmd.bean.SeatExchangeTipsEntity;
import com.evmebex.chatroom.cmd.bean.SeatExtDataUpdateBean;
import com.evmebex.chatroom.entity.ChatRoomGameEntity;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean;
import com.evmebex.chatroom.entity.ChatRoomPlayGuessWordEntity;
import com.evmebex.chatroom.entity.MeInQueueNumber;
import com.evmebex.chatroom.entity.PublishData;
import com.evmebex.chatroom.entity.Speaking;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.factory.data.bean.RoomHotWordsBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionResultBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmEndBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameWaitConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomRoomIDBean;
import com.valrodex.android.game.hatfight.HatFightBean;
import java.util.List;

import com.evmebex.greendao.model.UserInfoBean;

/**
 * The room screen as its presenter and the room's event sources see it: every room event and
 * server answer the screen reacts to. All have a do-nothing default, so a room screen overrides
 * what it shows.
 */
public interface ChatRoomPlayView extends MvpView {

    /**
     * Sends the user's message to the room's public screen (/chatroom/message/send, as the room
     * presenter does) once the user's profile is known: the text, whether it is a custom action,
     * its emoji type (the text type) and the sender's name and avatar as the message's extras. A
     * refusal comes back through onSendMessageFailed.
     */
    default void sendChatMessage(boolean isCustomAction, String message, int emojiType, UserInfoBean user) {
        // A null message sends nothing, but an empty one is still posted.
        if (message == null) {
            return;
        }
        // LinkedHashMap keeps insertion order, so the JSON lists custom_action first. A plain
        // message with no user becomes {"custom_action":0}.
        java.util.Map<String, Object> ext = new java.util.LinkedHashMap<>();
        ext.put("custom_action", isCustomAction ? 1 : 0);
        // Without a user, the name and avatar are left out rather than sent as null.
        if (user != null) {
            ext.put("nickname", user.getUsername());
            ext.put("avatar", user.getAvatar());
        }
        // emojiType is passed as the text type, and the extras are sent as one JSON string.
        postRoomMessage(message, new com.google.gson.Gson().toJson(ext), emojiType);
    }

    /**
     * Sends a big expression (message: its id, from the expression panel) to the room: its line
     * carries the big-expression flag (st) in the sender's extras; the server hands it on with the
     * expression's picture, which plays on the sender's seat and shows in the list.
     */
    default void sendSystemMessage(String message, UserInfoBean user) {
        // A null id sends nothing.
        if (message == null) {
            return;
        }
        java.util.Map<String, Object> ext = new java.util.LinkedHashMap<>();
        // st is set to 1 on every big expression. With no user, the extras are just {"st":1}.
        ext.put("st", 1);
        if (user != null) {
            ext.put("nickname", user.getUsername());
            ext.put("avatar", user.getAvatar());
        }
        // Text type 0, unlike sendChatMessage, which passes the emoji type.
        postRoomMessage(message, new com.google.gson.Gson().toJson(ext), 0);
    }

    /** One public text message (type 1) of the current room. */
    default void postRoomMessage(String text, String ext, int textType) {
        // The view itself owns the call, and the room id comes from ChatRoomManager rather than
        // any presenter's roomId field. type is fixed at 1, no conversation or mentions are sent,
        // and a successful answer is ignored.
        app.core.base.net.ApiClient.post(this, "/chatroom/message/send", app.core.base.net.ApiClient.params(
                "room_id", app.core.chatroom.manager.ChatRoomManager.getInstance().getRoomId(),
                "content", text, "ext", ext, "type", 1, "text_type", textType), null,
                new app.core.base.net.ApiRequest<Object>(this, result -> {
                }, error -> onSendMessageFailed(error.getErrorCode(), error.getErrorMsg(), text)));
    }

    /** The seat-apply sheet closed: the queue's count loads again, as approvals, rejects and a clear there changed it. */
    default void onApplyListDialogStopped() {
        // refreshApplyList does nothing by default, so only a screen that overrides it actually
        // reloads the count.
        refreshApplyList();
    }

    /** The room's info arrived (entering or refreshing the room). */
    default void applyRoomInfo(ChatRoomInfo info) {
    }

    default void adjustSeatBelowLineMargin() {
    }

    default void applySeat(Seat seat) {
    }

    /**
     * enterRoom calls it last, after applyRoomInfo and onEnterSuccess, so the seats attach to a
     * room whose info is already applied.
     */
    default void attachSeatViews() {
    }

    /**
     * Screens that do not override it decline every whole-room gift.
     */
    default boolean canShowAllRoomGift(ChatRoomAllRoomShowGiftBean bean) {
        return false;
    }

    default void checkMinVersion(ChatRoomAutoExitBean response) {
    }

    default void checkPermissionAndStart() {
    }

    default void clearInput() {
    }

    default void closeGiftViewDialog() {
    }

    default void closeMicActively(boolean flag) {
    }

    default void closeWithAnimation() {
    }

    default void dismissLoading2() {
    }

    default void dismissLoadingDialog3() {
    }

    default void ensureBottomView() {
    }

    default void exitRoom() {
    }

    /**
     * Callers get null unless a screen supplies a receiver.
     */
    default BroadcastReceiver getActionReceiver() {
        return null;
    }

    default void handleCmd9037(CMD9037 cmd) {
    }

    default void hideAllPanels() {
    }

    default void hideLoading() {
    }

    default void initDrawerLayout() {
    }

    default void initKeyBoard() {
    }

    default void initMsgList() {
    }

    default void insertInputText(String text, int position, int extra) {
    }

    /**
     * Together with isSupported, a screen that does not override these reports the feature off.
     */
    default boolean isFloatEnabled() {
        return false;
    }

    default boolean isSupported() {
        return false;
    }

    default void joinRoom(boolean isReconnect) {
    }

    default void loadFirstRechargeBadge() {
    }

    default void loadInterestGift(int action) {
    }

    default void loadPkSnapshot() {
    }

    default void notifySeatsChanged(List<String> seatIds) {
    }

    default void onActionClick(View roomRootView, int action, BundleData data) {
    }

    default void onAllRoomShowGift(ChatRoomAllRoomShowGiftBean allRoomShowGiftBean) {
    }

    default void onAnimEnd() {
    }

    default void onApplyList(ChatRoomPersonApplyList data) {
    }

    default void onApplySeat() {
    }

    default void onApplySeatClick() {
    }

    /**
     * requestApplySeat's failure path. That failure is not also passed to showFailure, so this is
     * the only place the screen hears of it.
     */
    default void onApplySeatError(ApiException exception) {
    }

    default void onApplySeatRejected(ChatRoomRejectedBean bean) {
    }

    default void onApplyUpdate(ChatRoomPersonApplyList data) {
    }

    default void onAppointmentCancel(ChatRoomAppointmentByeByeBean po) {
    }

    default void onAppointmentDeal(ChatRoomAppointmentDealBean po) {
    }

    default void onAssembleGiftRecords(List<AssembleGiftRecord> records) {
    }

    default void onAuctionChanged(AuctionInfoBean auctionInfoBean) {
    }

    /** The room's auction as requestAuctionInfo found it. */
    default void onAuctionInfoLoaded(AuctionInfoBean infoBean) {
    }

    default void onAuctionInfo( AuctionInfoBean auctionInfo) {
    }

    default void onAuctionResult(AuctionResultBean auctionResultBean) {
    }

    default void onAuctionUpdate(AuctionInfoBean auctionInfoBean) {
    }

    default void onAuth(ChatRoomPersonAuth data) {
    }

    /**
     * Fed by loadRoomDetail after the balance is stored in ChatRoomDataHolder, and by a successful
     * gift post with the non-null balance it returns.
     */
    default void onBalanceUpdated(BalanceEntity entity) {
    }

    default void onBigFightCmd(int cmdType, BigFightCmd cmd) {
    }

    default void onBigGiftAnimationEnd() {
    }

    default void onBossDownTime(String code, BossDownTime time) {
    }

    default void onBossRequire(ChatRoomBossRequireBean bean) {
    }

    default void onBossSeatSwitch(BossSeatSwitchBean data) {
    }

    default void onBroadcastCmd(CMD17104 cmd17104) {
    }

    default void onBumperInvite(CMD9515 cmd) {
    }

    default void onCallerError(InfoCaller error) {
    }

    /**
     * changeSeat's failure path, which receives the full exception.
     */
    default void onChangeSeatError(ApiException e) {
    }

    default void onChatListMsg(ChatRoomListMsgBean bean) {
    }

    default void onChatMessagesLoaded( List<ChatRoomListMsgBean> beans) {
    }

    default void onClockIn(ChatRoomClockInBean data) {
    }

    default void onCloseRoomClick() {
    }

    default void onCloseScreenAction(int type) {
    }

    default void onCloseScreenChanged(CloseScreenBean bean) {
    }

    default void onCmd9035(CMD9035 cmd9035) {
    }

    default void onCmd92223Room(CMD92223 data) {
    }

    default void onCmd9517(CMD9517 data) {
    }

    default void onCmd9518(CMD9518 data) {
    }

    default void onCmd9520(CMD9520 data) {
    }

    default void onCmdMenuDismiss(CMD9034 cmd) {
    }

    default void onCmdMessageToast(CMD9516 cmd) {
    }

    default void onComboTip(ChatRoomReceiveGiftBean giftBean) {
    }

    default void onDataRefresh() {
    }

    default void onDeleteText(int i, int i2) {
    }

    default void onDrawingPath( DrawingPath path) {
    }

    default void onEffectsAction(int type, String link) {
    }

    default void onEncrypt(ChatRoomPersonEncrypt data) {
    }

    /**
     * enterRoom calls it between applyRoomInfo and attachSeatViews.
     */
    default void onEnterSuccess() {
    }

    default void onError(Exception exc) {
    }

    default void onExchangeTips(SeatExchangeTipsEntity data) {
    }

    default void onFanstemMsg(FanstemMsg9129 data) {
    }

    default void onGameClick() {
    }

    default void onGameConfirm(int cmd, ChatRoomFMGameConfirmBean data) {
    }

    default void onGameConfirmEnd(int cmd, ChatRoomFMGameConfirmEndBean data) {
    }

    default void onGameError(int type) {
    }

    default void onGameModeSwitched(ChatRoomGameEntity entity) {
    }

    default void onGamePendantUpdate(GamePendantEntity entity) {
    }

    default void onGameSelected(GameInfoEntity entityObj) {
    }

    default void onGameStatus(ChatRoomPersonGameStatusBean data) {
    }

    default void onGameSync(ChatRoomPlayGameSyncBean command) {
    }

    default void onGameWaitConfirm(int cmd, ChatRoomFMGameWaitConfirmBean data) {
    }

    default void onGameZan(ChatRoomPlayGameZanBean data) {
    }

    default void onGiftButtonClick() {
    }

    default void onGiftCountChanged(int giftCount, int type) {
    }

    default void onGiftDataChanged() {
    }

    default void onGiftLevelUpgrade(GiftLevel level) {
    }

    default void onGuessWord( ChatRoomPlayGuessWordEntity entity) {
    }

    default void onHatFightUpdate(HatFightBean bean) {
    }

    default void onHideAllPanel() {
    }

    default void onHourRankRefresh() {
    }

    default void onHugSeat(ChatRoom4PlayHugSeatBean data) {
    }

    default void onIndexSelected( IndexPath indexPath) {
    }

    default void onInputClick() {
    }

    default void onItemSelected(AdapterView<?> adapterView, View view, int position, long id, String item) {
    }

    default void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    default void onKickedOut(String message) {
    }

    default void onLeaderGroup(MahjongDetail.LeaderGroup re) {
    }

    default void onListMsg(ChatRoomListMsgBean data) {
    }

    /**
     * Reached from a failed enterRoom or loadRoomInfo, with the server's message, which is not
     * checked for emptiness.
     */
    default void onLoadFailed(String err) {
    }

    default void onLoadingStart() {
    }

    default void onManagerInfoChanged(ChatRoomPersonManagerInfoChanged data) {
    }

    default void onMarryTips(ChatRoomMarryTipsBean marryTipsBean) {
    }

    default void onMatchQscg(ChatRoom4MatchQSCGBean po) {
    }

    default void onMatchSelect(MatchUserSelectInfo po) {
    }

    default void onMeet(MeetMvpBean data) {
    }

    default void onMessageInserted(int position, ChatRoomListMsgBean bean) {
    }

    default void onMessageItemChanged(int position, String value) {
    }

    default void onMicListChanged() {
    }

    default void onMicListClick() {
    }

    default void onMicStateChanged(boolean flag) {
    }

    default void onMsgListChanged(boolean isSetAdapter, boolean isAdding, ChatRoomListMsgBean bean) {
    }

    default void onMsgListUpdated(List<ChatRoomListMsgBean> listMsgBeans, ChatRoomListMsgBean lastAddMsg) {
    }

    default void onNewMessage() {
    }

    default void onNobilityOpen(ChatRoomOpenNobility item) {
    }

    default void onNoticeChanged(ChatRoomPersonNoticeChanged data) {
    }

    default void onOrderChanged(ChatRoomOrderChanged orderChanged) {
    }

    default void onOrderUpdate(ChatRoomOrderChanged orderChanged) {
    }

    default void onOtherPlatformJoinIn(ChatRoomOtherPlatformJoinIn bean) {
    }

    default void onOwnerConfirmRequest() {
    }

    default void onPanelClosed() {
    }

    default void onPermissionButtonClick() {
    }

    default void onPermissionClick() {
    }

    default void onPersonExit(ChatRoomPersonExit po) {
    }

    default void onPersonLeave(ChatRoomPersonExit po) {
    }

    default void onPersonMic(ChatRoomPersonMic data) {
    }

    default void onPkEnd(ChatRoomPKEndBean data) {
    }

    default void onPkSnapshotUpdate(PKSnapshot snapshot) {
    }

    default void onPkStart(ChatRoomPKStartBean bean) {
    }


    default void onPublishData(PublishData publishData) {
    }

    /**
     * requestApplySeat leads here through loadQueueNumber when the apply answer held no seat data.
     */
    default void onQueueNumber(MeInQueueNumber queueNumber) {
    }

    default void onRankingChanged() {
    }

    default void onReceiveGift(ChatRoomReceiveGiftBean receiveGiftBean) {
    }

    default void onReconnect() {
    }

    default void onRecordPermissionRequested() {
    }

    default void onRefreshRequested() {
    }

    default void onRefreshRoom() {
    }

    default void onRelationEvent(int event, BaseRelationBean bean) {
    }

    default void onRocketGift( ChatRoomRocketGiftBean msg) {
    }

    default void onRoomAction(int apply) {
    }

    /**
     * closeRoom(String) hands the server's closing summary here.
     */
    default void onRoomClosed(ChatRoomCloseReminderBean bean) {
    }

    /**
     * The close without a summary: either revokeRoom's success or the status probe in
     * closeRoom(long) failing with ROOM_CLOSED.
     */
    default void onRoomClosed() {
    }

    default void onRoomEnter(ChatRoomIntoOutBean joinRoomEvent) {
    }

    default void onRoomHotChanged(long hot) {
    }

    default void onRoomIdChanged(int cmd, ChatRoomRoomIDBean data) {
    }

    default void onRoomIdClick() {
    }

    /**
     * loadRoomInfo calls it only when the answer carries a room entity, between onSeatStateChanged
     * and onRoomStateChanged.
     */
    default void onRoomInfoUpdated(ChatRoomEntity roomEntity) {
    }

    default void onRoomModeChanged() {
    }

    default void onRoomModelChanged( CMDRoomModelChanged event) {
    }

    default void onRoomModelChanged( CMDRoomModelChangedTips cmdRoomModelChangedTips) {
    }

    default void onRoomPk(RoomPKInfo mRawData) {
    }

    default void onRoomRefresh() {
    }

    default void onRoomRefresh2() {
    }

    default void onRoomReset() {
    }

    /**
     * The last call for every applied room info answer, made whether or not a room entity came
     * with it.
     */
    default void onRoomStateChanged() {
    }

    /**
     * Called from requestApplySeat and changeSeat. From the apply, null data means the user was
     * queued rather than seated.
     */
    default void onSeatChangeSuccess(PublishData currPublishData) {
    }

    default void onSeatClick(Seat seat) {
    }

    default void onSeatCmd92223(CMD92223 data) {
    }

    default void onSeatExchange(SeatExchangeEntity data) {
    }

    default void onSeatExchangeTips(SeatExchangeTipsEntity data) {
    }

    default void onSeatExtUpdate(SeatExtDataUpdateBean data) {
    }

    default void onSeatHotNumber(SeatHotNumber model) {
    }

    default void onSeatItemClick(View view, int position, Seat seat) {
    }

    default void onSeatLockChanged(boolean isLocked) {
    }

    /**
     * loadRoomInfo passes ChatRoomManager.isOnSeat() here after the manager has taken the answer's
     * seats and room info.
     */
    default void onSeatStateChanged(boolean seatState) {
    }

    default void onSeatStateChanged(long userId, int seatIndex) {
    }

    default void onSeatUpdate(int action, ChatRoomChangeSeatBean bean) {
    }

    default void onSeatVisibleChanged(ChatRoomPersonSeatVisibleChanged data) {
    }

    default void onSeatsChanged(ChatRoomPersonSeatsChange.SeatEvent event, List<Seat4NewPersonGroup> seatGroups) {
    }

    default void onSeatsCleared() {
    }

    default void onSeatsUpdate(int[] data) {
    }

    default void onSendFinished() {
    }

    /**
     * Gift failures: postGift passes the gift id as content and 2 as type.
     */
    default void onSendMessageFailed(int statusCode, String message, String content, int type) {
    }

    /**
     * Text failures: sendMessage and postRoomMessage pass the text they tried to send as content.
     */
    default void onSendMessageFailed(int code, String message, String content) {
    }

    default void onSessionEnd() {
    }

    default void onSoundSettingChanged(boolean open, boolean silence) {
    }

    default void onSpeakerChanged(boolean mute) {
    }

    default void onSpeaking(Speaking speakingInfo) {
    }

    default void onSubscribeSuccess(int onlineNum) {
    }

    default void onSyncDone() {
    }

    default void onSystemText(String text) {
    }

    default void onTeamFight(TeamFightBean data) {
    }

    default void onThrowType( ChatRoomPlayGameSystemNotify.ThrowType throwType) {
    }

    default void onTipText(String content) {
    }

    default void onTopic(ChatRoomPersonTopicBean data) {
    }

    default void onTopicChanged(ChatRoomPersonTopicChange topic_change) {
    }

    default void onTopicChanged(ChatRoomFMTopicBean musicBean) {
    }

    default void onUnderCoverProp(ChatRoomUnderCoverPropBean bean) {
    }

    default void onUnderCoverSync(ChatRoomUnderCoverSyncBean data) {
    }

    default void onUserBanned(String userId, int time, String msg) {
    }

    default void onUserOffline(int uid, int reason) {
    }

    default void onVodChanged(ChatRoomVodBean po) {
    }

    default void onVoiceChanged() {
    }

    default void onWallpaperChanged(ChatRoomWallpaperBean bean, String type) {
    }

    default void onWeddingChanged(WeddingEntity weddingEntity) {
    }

    default void onZan(ChatRoomPersonZan data) {
    }

    default void openPayment() {
    }

    default void openRoomManage(int roomid) {
    }

    default void playAudioHit() {
    }

    default void postRefresh() {
    }

    /**
     * onApplyListDialogStopped forwards here when the apply sheet closes.
     */
    default void refreshApplyList() {
    }

    default void refreshBossCountDown(int refreshType, ChatRoomChangeSeatBean changeSeatBean) {
    }

    default void refreshGiftDialog() {
    }

    default void refreshInUi() {
    }

    default void refreshPendant() {
    }

    default void refreshRoomBadges(boolean mCancelDialog) {
    }

    /**
     * loadRoomInfo calls it after the manager holds the new seats and before onSeatStateChanged.
     */
    default void refreshSeatList() {
    }

    default void refreshTreasureBox() {
    }

    default void requestApplySeat() {
    }

    default void requestEnterRoom() {
    }

    default void requestPermissions() {
    }

    default void requestRecordPermission() {
    }

    default void requestSeatRelations() {
    }

    default void resetRoomState() {
    }

    /**
     * Only called with a non-null answer from requestHotWords; failures never reach the screen.
     */
    default void setHotWords( RoomHotWordsBean hotWordsBean) {
    }

    default void showBigEmojiDialog() {
    }

    default void showBottomGamesMenu() {
    }

    default void showBrocast(CMD17104 message, int action) {
    }

    default void showClearScreenConfirm() {
    }

    default void showCritAnimation(ChatRoomCritNotify notify) {
    }

    default void showCritNotify(ChatRoomCritNotify critNotify) {
    }

    default void showDearGiftAnimation(ChatRoomReceiveGiftBean bean, String stageTag) {
    }

    default void showEmoji(String userId, ChatRoomMsgBean bean) {
    }

    default void showErrorToast(InfoCaller infoCaller) {
    }

    default void showFloatWeb(FloatWebEntity entity) {
    }


    default void showGiftDialog(List<ChatRoomUserEntity> chatRoomUserEntities, int targetType, long diamondBalance, String sceneCode) {
    }

    default void showGiftRaffleResult(GiftRaffleResultEntity giftRaffleResultEntity) {
    }

    default void showHintToast() {
    }

    default void showJoinRoomDialog(RoomJumpInfo joinInfo) {
    }

    default void showKeyboard() {
    }

    default void showRecommendRoomDialog() {
    }

    default void showReconnecting() {
    }

    default void showShootGift(ChatRoomReceiveGiftBean event) {
    }

    default void showSpeakForbiddenTip(boolean isTip, String tips) {
    }

    default void showSpeakerDanmu(RoomSpeakerShowBean roomSpeakerShowBean) {
    }

    default void showSubscribeButton() {
    }

    default void showTopicEditDialog() {
    }

    default void showVipPropNotice(VipPropNoticeCmdBean json) {
    }

    default void showVipUpgradeNotice(VipLevelTipBean bean) {
    }

    default void startSendGift(boolean isAll) {
    }

    /**
     * loadMicList passes the size of the queue list here, or 0 when the answer is null.
     */
    default void updateApplyCount(int type) {
    }

    default void updateBackground() {
    }

    default void updateBuffViews(BarriarBufEntity barriarBufEntity) {
    }

    default void updateMicState(boolean sendSoundCommand) {
    }

    default void updatePkInfo(ChatRoomInfo data) {
    }

    default void updatePkLayout() {
    }

    /** Whether the room is now subscribed (msg: the server's words, or ""). */
    default void subscribedOnClick(boolean subscribed, String msg) {
    }
}
