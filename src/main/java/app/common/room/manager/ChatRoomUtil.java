/*
 * Gives static handlers for the room's events; most take the ChatRoomView and the event's data and
 * do nothing with them. Only onToastMessage and resetGameMode do any work: the first shows
 * non-empty text as a toast, the second hands its argument to
 * app.core.chatroom.util.ChatRoomUtil.leaveGame. The no-op handlers read neither the view nor
 * their arguments, so any value, null included, has no effect, and no state is kept between calls.
 */
package app.common.room.manager;

import android.text.TextUtils;
import app.common.room.ui.chatroom.base.presenter.ChatRoomView;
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
import com.evmebex.android.lib.utils.ToastUtil;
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
 * The default handling of each room event of a ChatRoomView: a page that does not show an event
 * leaves it here. Most events need nothing from a page that does not show them; a toast event still
 * shows its text.
 */
public final class ChatRoomUtil {

    /**
     * Static members only; there is nothing to construct.
     */
    private ChatRoomUtil() {
    }

    /**
     * Ignores uid and reason; the view is never called, so null is accepted.
     */
    public static void onUserOffline(ChatRoomView<?> view, int uid, int reason) {
    }

    /**
     * No effect for any seat-change type or bean.
     */
    public static void onChangeSeat(ChatRoomView<?> view, int type, ChatRoomChangeSeatBean bean) {
    }

    /**
     * The bean is not read.
     */
    public static void onBossSeatSwitch(ChatRoomView<?> view, BossSeatSwitchBean bean) {
    }

    /**
     * The view is not told that the room closed.
     */
    public static void onRoomClosed(ChatRoomView<?> view) {
    }

    /**
     * The snapshot is dropped; no PK state is kept here.
     */
    public static void onPkSnapshot(ChatRoomView<?> view, PKSnapshot snapshot) {
    }

    /**
     * Nothing is paired with onPkEnd, so a start with no end leaves nothing behind.
     */
    public static void onPkStart(ChatRoomView<?> view, ChatRoomPKStartBean bean) {
    }

    /**
     * Unlike onToastMessage, the text is dropped even when it is not empty.
     */
    public static void onSystemTip(ChatRoomView<?> view, String text) {
    }

    /**
     * The bean is not read.
     */
    public static void onHugSeat(ChatRoomView<?> view, ChatRoom4PlayHugSeatBean bean) {
    }

    /**
     * No effect on the view.
     */
    public static void onCloseScreen(ChatRoomView<?> view, CloseScreenBean bean) {
    }

    /**
     * The type and the bean are both ignored.
     */
    public static void onFmGameWaitConfirm(ChatRoomView<?> view, int type, ChatRoomFMGameWaitConfirmBean bean) {
    }

    /**
     * The view is not told it was removed.
     */
    public static void onKickedOut(ChatRoomView<?> view) {
    }

    /**
     * The cmd is not read.
     */
    public static void onCmd9034(ChatRoomView<?> view, CMD9034 cmd) {
    }

    /**
     * No effect.
     */
    public static void onCritNotify(ChatRoomView<?> view, ChatRoomCritNotify notify) {
    }

    /**
     * The bean is ignored.
     */
    public static void onMarryTips(ChatRoomView<?> view, ChatRoomMarryTipsBean bean) {
    }

    /**
     * The type and the bean are ignored.
     */
    public static void onFmGameConfirm(ChatRoomView<?> view, int type, ChatRoomFMGameConfirmBean bean) {
    }

    /**
     * The cmd is not read.
     */
    public static void onCmd9037(ChatRoomView<?> view, CMD9037 cmd) {
    }

    /**
     * No effect on the view.
     */
    public static void onAppointmentDeal(ChatRoomView<?> view, ChatRoomAppointmentDealBean bean) {
    }

    /**
     * The bean is not read.
     */
    public static void onRejected(ChatRoomView<?> view, ChatRoomRejectedBean bean) {
    }

    /**
     * Same as onOrderChangedUpdate: the change is dropped.
     */
    public static void onOrderChanged(ChatRoomView<?> view, ChatRoomOrderChanged changed) {
    }

    /**
     * Every ThrowType, null included, has no effect.
     */
    public static void onGameThrow(ChatRoomView<?> view, ChatRoomPlayGameSystemNotify.ThrowType type) {
    }

    /**
     * The entity is not read.
     */
    public static void onFloatWeb(ChatRoomView<?> view, FloatWebEntity entity) {
    }

    /**
     * The view is not touched; see onRoomLockChanged for the flag form.
     */
    public static void onRoomLocked(ChatRoomView<?> view) {
    }

    /**
     * The change is dropped.
     */
    public static void onPersonManagerInfoChanged(ChatRoomView<?> view, ChatRoomPersonManagerInfoChanged changed) {
    }

    /**
     * No effect.
     */
    public static void onPkCancelled(ChatRoomView<?> view) {
    }

    /**
     * The change is not read.
     */
    public static void onPersonSeatVisibleChanged(ChatRoomView<?> view, ChatRoomPersonSeatVisibleChanged changed) {
    }

    /**
     * The bean is ignored.
     */
    public static void onFmTopic(ChatRoomView<?> view, ChatRoomFMTopicBean bean) {
    }

    /**
     * The view is not touched.
     */
    public static void onRoomUnlocked(ChatRoomView<?> view) {
    }

    /**
     * The entity is not read.
     */
    public static void onGiftRaffleResult(ChatRoomView<?> view, GiftRaffleResultEntity entity) {
    }

    /**
     * Neither the flag nor the text is used.
     */
    public static void onSpeakBanned(ChatRoomView<?> view, boolean banned, String text) {
    }

    /**
     * Same as onPersonApplyListUpdate: nothing is done.
     */
    public static void onPersonApplyList(ChatRoomView<?> view, ChatRoomPersonApplyList list) {
    }

    /**
     * The view is not told.
     */
    public static void onRoomDismissed(ChatRoomView<?> view) {
    }

    /**
     * The cmd is not read.
     */
    public static void onCmd9515(ChatRoomView<?> view, CMD9515 cmd) {
    }

    /**
     * Same as onReceiveGiftEffect: the bean is dropped.
     */
    public static void onReceiveGift(ChatRoomView<?> view, ChatRoomReceiveGiftBean bean) {
    }

    /**
     * The bean is ignored.
     */
    public static void onIntoOut(ChatRoomView<?> view, ChatRoomIntoOutBean bean) {
    }

    /**
     * No effect.
     */
    public static void onSeatsReset(ChatRoomView<?> view) {
    }

    /**
     * The change is dropped.
     */
    public static void onRoomModelChanged(ChatRoomView<?> view, CMDRoomModelChanged changed) {
    }

    /**
     * Same as onCmd92223Update: the cmd is ignored.
     */
    public static void onCmd92223(ChatRoomView<?> view, CMD92223 cmd) {
    }

    /**
     * The type and the bean are ignored.
     */
    public static void onRelation(ChatRoomView<?> view, int type, BaseRelationBean bean) {
    }

    /**
     * The bean is not read.
     */
    public static void onHatFight(ChatRoomView<?> view, HatFightBean bean) {
    }

    /**
     * The msg is dropped.
     */
    public static void onFanstemMsg(ChatRoomView<?> view, FanstemMsg9129 msg) {
    }

    /**
     * No effect.
     */
    public static void onPersonZan(ChatRoomView<?> view, ChatRoomPersonZan zan) {
    }

    /**
     * The bean is ignored.
     */
    public static void onTeamFight(ChatRoomView<?> view, TeamFightBean bean) {
    }

    /**
     * No effect.
     */
    public static void onPkReset(ChatRoomView<?> view) {
    }

    /**
     * Same as onPersonExitRoom: nothing is done.
     */
    public static void onPersonExit(ChatRoomView<?> view, ChatRoomPersonExit exit) {
    }

    /**
     * The bean is not read.
     */
    public static void onAutoExit(ChatRoomView<?> view, ChatRoomAutoExitBean bean) {
    }

    /**
     * No effect.
     */
    public static void onOpenNobility(ChatRoomView<?> view, ChatRoomOpenNobility nobility) {
    }

    /**
     * Nothing here is paired with onGameEnded.
     */
    public static void onGameStarted(ChatRoomView<?> view) {
    }

    /**
     * The change is dropped.
     */
    public static void onPersonTopicChange(ChatRoomView<?> view, ChatRoomPersonTopicChange change) {
    }

    /**
     * The path is not read.
     */
    public static void onDrawIndex(ChatRoomView<?> view, IndexPath path) {
    }

    /**
     * The bean is ignored.
     */
    public static void onPersonGameStatus(ChatRoomView<?> view, ChatRoomPersonGameStatusBean bean) {
    }

    /**
     * The bean and the text are both dropped.
     */
    public static void onWallpaper(ChatRoomView<?> view, ChatRoomWallpaperBean bean, String text) {
    }

    /**
     * The event and the raw list are not read.
     */
    public static void onPersonSeatsChange(ChatRoomView<?> view, ChatRoomPersonSeatsChange.SeatEvent event, List list) {
    }

    /**
     * The bean is ignored.
     */
    public static void onReceiveGiftEffect(ChatRoomView<?> view, ChatRoomReceiveGiftBean bean) {
    }

    /**
     * No effect.
     */
    public static void onGameEnded(ChatRoomView<?> view) {
    }

    /**
     * The cmd is not read.
     */
    public static void onCmd9516(ChatRoomView<?> view, CMD9516 cmd) {
    }

    /**
     * The bean is ignored.
     */
    public static void onVod(ChatRoomView<?> view, ChatRoomVodBean bean) {
    }

    /**
     * Same as onAuctionUpdate: nothing is done.
     */
    public static void onAuctionInfo(ChatRoomView<?> view, AuctionInfoBean bean) {
    }

    /**
     * The cmd is not read.
     */
    public static void onCmd9035(ChatRoomView<?> view, CMD9035 cmd) {
    }

    /**
     * The only default here that gives the user feedback.
     */
    public static void onToastMessage(ChatRoomView<?> view, String text) {
        // TextUtils.isEmpty is true for null and for "", so neither shows an empty toast.
        if (!TextUtils.isEmpty(text)) {
            // Only the text is used; the view is not needed to show it.
            ToastUtil.s(text);
        }
    }

    /**
     * The bean is ignored.
     */
    public static void onClockIn(ChatRoomView<?> view, ChatRoomClockInBean bean) {
    }

    /**
     * No effect.
     */
    public static void onWedding(ChatRoomView<?> view, WeddingEntity entity) {
    }

    /**
     * The cmd is not read.
     */
    public static void onCmd9517(ChatRoomView<?> view, CMD9517 cmd) {
    }

    /**
     * No effect.
     */
    public static void onMicQueueChanged(ChatRoomView<?> view) {
    }

    /**
     * The tips are dropped.
     */
    public static void onRoomModelChangedTips(ChatRoomView<?> view, CMDRoomModelChangedTips tips) {
    }

    /**
     * The user id and the state are ignored.
     */
    public static void onUserMicChanged(ChatRoomView<?> view, long userId, int state) {
    }

    /**
     * The bean is not read.
     */
    public static void onPersonTopic(ChatRoomView<?> view, ChatRoomPersonTopicBean bean) {
    }

    /**
     * The change is dropped.
     */
    public static void onPersonNoticeChanged(ChatRoomView<?> view, ChatRoomPersonNoticeChanged changed) {
    }

    /**
     * No effect.
     */
    public static void onPersonAuth(ChatRoomView<?> view, ChatRoomPersonAuth auth) {
    }

    /**
     * The value is not read.
     */
    public static void onOtherPlatformJoinIn(ChatRoomView<?> view, ChatRoomOtherPlatformJoinIn in) {
    }

    /**
     * The level is ignored.
     */
    public static void onGiftLevel(ChatRoomView<?> view, GiftLevel level) {
    }

    /**
     * The info is dropped.
     */
    public static void onRoomPkInfo(ChatRoomView<?> view, RoomPKInfo info) {
    }

    /**
     * No effect.
     */
    public static void onSeatHotNumber(ChatRoomView<?> view, SeatHotNumber number) {
    }

    /**
     * The bean is ignored.
     */
    public static void onMatchQscg(ChatRoomView<?> view, ChatRoom4MatchQSCGBean bean) {
    }

    /**
     * No effect.
     */
    public static void onPersonEncrypt(ChatRoomView<?> view, ChatRoomPersonEncrypt encrypt) {
    }

    /**
     * Nothing is paired with onMatchCancelled.
     */
    public static void onMatchStarted(ChatRoomView<?> view) {
    }

    /**
     * The bean is not read.
     */
    public static void onUnderCoverSync(ChatRoomView<?> view, ChatRoomUnderCoverSyncBean bean) {
    }

    /**
     * No effect.
     */
    public static void onMatchCancelled(ChatRoomView<?> view) {
    }

    /**
     * The result is dropped.
     */
    public static void onAuctionResult(ChatRoomView<?> view, AuctionResultBean bean) {
    }

    /**
     * Same as onSeatExchangeResultTips: nothing is done.
     */
    public static void onSeatExchangeTips(ChatRoomView<?> view, SeatExchangeTipsEntity entity) {
    }

    /**
     * The count and the type are ignored.
     */
    public static void onOnlineCountChanged(ChatRoomView<?> view, int count, int type) {
    }

    /**
     * Neither the text nor the bean reaches the view.
     */
    public static void onChatMessage(ChatRoomView<?> view, String text, ChatRoomMsgBean bean) {
    }

    /**
     * The bean is ignored.
     */
    public static void onBossRequire(ChatRoomView<?> view, ChatRoomBossRequireBean bean) {
    }

    /**
     * No effect.
     */
    public static void onMeetMvp(ChatRoomView<?> view, MeetMvpBean bean) {
    }

    /**
     * The bean is not read.
     */
    public static void onSpeakerShow(ChatRoomView<?> view, RoomSpeakerShowBean bean) {
    }

    /**
     * The bean is ignored.
     */
    public static void onAuctionUpdate(ChatRoomView<?> view, AuctionInfoBean bean) {
    }

    /**
     * No effect.
     */
    public static void onRoomReopened(ChatRoomView<?> view) {
    }

    /**
     * The entity is dropped.
     */
    public static void onSeatExchange(ChatRoomView<?> view, SeatExchangeEntity entity) {
    }

    /**
     * No effect.
     */
    public static void onScreenOpened(ChatRoomView<?> view) {
    }

    /**
     * The bean is ignored.
     */
    public static void onCloseReminder(ChatRoomView<?> view, ChatRoomCloseReminderBean bean) {
    }

    /**
     * The cmd is not read.
     */
    public static void onCmd92223Update(ChatRoomView<?> view, CMD92223 cmd) {
    }

    /**
     * The entity is ignored.
     */
    public static void onSeatExchangeResultTips(ChatRoomView<?> view, SeatExchangeTipsEntity entity) {
    }

    /**
     * The time is not used.
     */
    public static void onCountdown(ChatRoomView<?> view, long time) {
    }

    /**
     * The type and the cmd are ignored.
     */
    public static void onBigFight(ChatRoomView<?> view, int type, BigFightCmd cmd) {
    }

    /**
     * No effect.
     */
    public static void onPkEnd(ChatRoomView<?> view, ChatRoomPKEndBean bean) {
    }

    /**
     * No effect.
     */
    public static void onWallpaperReset(ChatRoomView<?> view) {
    }

    /**
     * The view is not touched.
     */
    public static void onRoomFrozen(ChatRoomView<?> view) {
    }

    /**
     * The bean is ignored.
     */
    public static void onVipLevelTip(ChatRoomView<?> view, VipLevelTipBean bean) {
    }

    /**
     * The raw list is not read.
     */
    public static void onPersonList(ChatRoomView<?> view, List list) {
    }

    /**
     * No effect.
     */
    public static void onPersonApplyListUpdate(ChatRoomView<?> view, ChatRoomPersonApplyList list) {
    }

    /**
     * The mic data is dropped.
     */
    public static void onPersonMic(ChatRoomView<?> view, ChatRoomPersonMic mic) {
    }

    /**
     * The group is ignored.
     */
    public static void onMahjongLeaderGroup(ChatRoomView<?> view, MahjongDetail.LeaderGroup group) {
    }

    /**
     * The type and the bean are ignored.
     */
    public static void onFmGameConfirmEnd(ChatRoomView<?> view, int type, ChatRoomFMGameConfirmEndBean bean) {
    }

    /**
     * The text and the time are dropped.
     */
    public static void onBossDownTime(ChatRoomView<?> view, String text, BossDownTime time) {
    }

    /**
     * No effect.
     */
    public static void onBossLeft(ChatRoomView<?> view) {
    }

    /**
     * The exit is not read.
     */
    public static void onPersonExitRoom(ChatRoomView<?> view, ChatRoomPersonExit exit) {
    }

    /**
     * Unlike onToastMessage, the text is not shown.
     */
    public static void onRoomAnnouncement(ChatRoomView<?> view, String text) {
    }

    /**
     * The entity is ignored.
     */
    public static void onBarrierBuf(ChatRoomView<?> view, BarriarBufEntity entity) {
    }

    /**
     * The cmd is not read.
     */
    public static void onCmd9520(ChatRoomView<?> view, CMD9520 cmd) {
    }

    /**
     * The text, the type and the extra are all dropped.
     */
    public static void onUserTip(ChatRoomView<?> view, String text, int type, String extra) {
    }

    /**
     * No effect.
     */
    public static void onPkTimeout(ChatRoomView<?> view) {
    }

    /**
     * The flag is ignored.
     */
    public static void onRoomLockChanged(ChatRoomView<?> view, boolean locked) {
    }

    /**
     * The bean is not read.
     */
    public static void onAppointmentByeBye(ChatRoomView<?> view, ChatRoomAppointmentByeByeBean bean) {
    }

    /**
     * No effect.
     */
    public static void onPlayGameZan(ChatRoomView<?> view, ChatRoomPlayGameZanBean bean) {
    }

    /**
     * The type and the bean are ignored.
     */
    public static void onFmGameRoomId(ChatRoomView<?> view, int type, ChatRoomRoomIDBean bean) {
    }

    /**
     * The bean is dropped.
     */
    public static void onVipPropNotice(ChatRoomView<?> view, VipPropNoticeCmdBean bean) {
    }

    /**
     * The flag is ignored.
     */
    public static void onMarryStateChanged(ChatRoomView<?> view, boolean married) {
    }

    /**
     * Both flags are dropped.
     */
    public static void onSeatLockChanged(ChatRoomView<?> view, boolean locked, boolean muted) {
    }

    /**
     * No effect.
     */
    public static void onOrderChangedUpdate(ChatRoomView<?> view, ChatRoomOrderChanged changed) {
    }

    /**
     * The bean is not read.
     */
    public static void onSeatExtDataUpdate(ChatRoomView<?> view, SeatExtDataUpdateBean bean) {
    }

    /**
     * The bean is ignored.
     */
    public static void onPlayGameSync(ChatRoomView<?> view, ChatRoomPlayGameSyncBean bean) {
    }

    /**
     * The cmd is not read.
     */
    public static void onCmd9518(ChatRoomView<?> view, CMD9518 cmd) {
    }

    /**
     * The info is dropped.
     */
    public static void onMatchUserSelect(ChatRoomView<?> view, MatchUserSelectInfo info) {
    }

    /**
     * The path is ignored.
     */
    public static void onDrawingPath(ChatRoomView<?> view, DrawingPath path) {
    }

    /**
     * No effect.
     */
    public static void onUnderCoverProp(ChatRoomView<?> view, ChatRoomUnderCoverPropBean bean) {
    }

    /**
     * Unlike onToastMessage, the text is dropped.
     */
    public static void onGameNotice(ChatRoomView<?> view, String text) {
    }

    /** A game page leaving its game mode: the room's game is dropped (see app.core.chatroom.util.ChatRoomUtil). */
    public static void resetGameMode(Object view) {
        // Takes Object, not ChatRoomView, so any page type can be passed on to leaveGame
        // unchanged.
        app.core.chatroom.util.ChatRoomUtil.leaveGame(view);
    }
}
