package com.evmebex.chatroom.fragment.chatroom;
import android.content.BroadcastReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.bigkoo.pickerview.panel.DrawingPath;
import com.bigkoo.pickerview.panel.IndexPath;
import com.evmebex.android.boss.BossSeatSwitchBean;
import com.evmebex.android.chatroom.Seat;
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
import com.evmebex.android.chatroom.newplay.ChatRoomPersonZan;
import com.evmebex.android.cmd.CMD92223;
import com.evmebex.android.compare.CMD9035;
import com.evmebex.android.compare.CMD9517;
import com.evmebex.android.compare.CMD9518;
import com.evmebex.android.compare.CMD9520;
import com.evmebex.android.compare.FanstemMsg9129;
import com.evmebex.android.effect.ComboEffectView;
import com.evmebex.android.gift.fragments.combine.GiftCombineFragment;
import com.evmebex.android.gift.views.GiftDoubleClickDialog;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.android.teamfight.TeamFightBean;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.cmd.bean.ChatRoom4MatchQSCGBean;
import com.evmebex.chatroom.cmd.bean.ChatRoom4PlayHugSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentByeByeBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomAppointmentDealBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomBossRequireBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomClockInBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomFMTopicBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomMarryTipsBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomOrderChanged;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKEndBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameSystemNotify;
import com.evmebex.chatroom.cmd.bean.ChatRoomPlayGameZanBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomUnderCoverPropBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomVodBean;
import com.evmebex.chatroom.cmd.bean.MatchUserSelectInfo;
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;
import com.evmebex.chatroom.cmd.bean.SeatExchangeTipsEntity;
import com.evmebex.chatroom.cmd.bean.SeatExtDataUpdateBean;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean;
import com.evmebex.chatroom.entity.ChatRoomPlayGuessWordEntity;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionResultBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPersonGroup;
import com.evmebex.chatroom.newbigemoj.BigExpressionV2Dialog;
import com.evmebex.chatroom.view.allroomshow.RoomAssembleMarqueeView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.widgets.MySurfaceView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.role.PermissionTypeEnum;
import com.evmebex.widgets.BadgeView;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmEndBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameWaitConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomRoomIDBean;
import com.valrodex.android.game.danmu.room.RoomDanmuView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import app.core.emoticon.binder.EmoticonsBinder;
import app.core.room.callback.RoomCallback;
import app.core.room.popup.SeatMicPopup;
import app.core.room.track.event.TrackEvent;
import app.core.room.router.UrlRouter;
import app.core.room.listener.RoomEventListener;
import app.core.room.expression.ExpressionPagerAdapter;
import app.core.room.expression.ImageLoader2;
import app.core.room.seat.SeatClickListeners;
import app.core.room.contract.RoomMessageListener;
import app.core.room.contract.ChatRoomBasePresenter;
import app.core.room.contract.ChatRoomPlayView;
import app.core.room.manager.ChatMessageManager;
import app.core.room.manager.anim.AnimHolder;
import app.core.room.manager.ChatRoomManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Most listener and view callbacks in this class are empty, so those events are received and
 * ignored here. Only seat mic clicks, gift dialog dismissal and the combo view margin do real
 * work.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.MessageListener,
        ChatMessageManager.ConnectionListener,

        ChatRoomPlayView,
        EmoticonsBinder.EmoticonsListener,
        ExpressionPagerAdapter.OnItemClickListener,
        RoomMessageListener, SubscribedItemOnClick,
        ExpressionPagerAdapter.OnPageChangeListener,
        ExpressionPagerAdapter.OnDeleteListener, RoomCallback, ImageLoader2, TrackEvent, RoomEventListener, UrlRouter {

    public ImageButton micButton;

    public RoomAssembleMarqueeView marqueeView;

    public View dividerView;

    public Button applySortButton;

    public boolean isFloatShowing;

    public View dragView;

    public View gamePlayLayout;

    public RecyclerView recyclerView;

    public ImageButton emojiImageButton;

    public ChatRoomBottomToolsView bottomToolsView;

    /**
     * These dialog and fragment references are weak, so this fragment does not keep them alive
     * after they are dismissed.
     */
    public WeakReference<BigExpressionV2Dialog> bigExpressionDialogRef;

    public TextView newMsgTipView;

    public SeatClickListeners seatAdapter;

    /**
     * Holds the original layout params of comboEffectView while the assemble margin is in effect.
     * It is null when no margin change is active.
     */
    public ViewGroup.LayoutParams layoutParams;

    public BroadcastReceiver broadcastReceiver;

    public GamePlayView gamePlayView;

    public ViewStub gamePlayStub;

    public View floatView;

    public long lastActionTime;

    public ViewStub floatStub;

    public TextView nameText;

    public RainbowTextView rainbowTextView;

    public RainbowTextView idTextView;

    public BadgeView badgeView;

    public ImageView avatarImage;

    public GiftAllSeatView allSeatView;

    public ImageButton chatButton;

    public View bottomPanel;

    public boolean isMicOpen;

    public RoomDanmuView danmuView;

    public View rootView;

    public TextView tipView;

    public ComboEffectView comboEffectView;

    public ImageButton bigEmojiButton;

    public ImageButton micButton2;

    public View contentView;

    public MySurfaceView surfaceView;

    public Button applyBossSeatButton;

    /**
     * Starts true, so the data is treated as ready before any load has happened.
     */
    public boolean dataReady = true;

    public AnimHolder animHolder = null;

    public WeakReference<GiftCombineFragment> combineFragmentRef = null;

    public WeakReference<GiftViewDialog> giftViewDialogRef = null;

    public WeakReference<GiftDoubleClickDialog> doubleClickDialogRef = null;

    /**
     * Starts as an empty string, not null, so reads need no null check.
     */
    public String inputContent = "";

    /**
     *
     * 点击麦位
     * @param view
     * @param seat
     */
    public void onSeatMicClick(View view, Seat seat) {
        // Without the OpenOrCloseMic permission, a click on a mic seat does nothing at all.
        if (ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) {
            // The owner is shown the mic list of the current room instead of the per-seat popup.
            if (ChatRoomManager.getInstance().isOwner()) {
                requestRoomMicList(ChatRoomManager.getInstance().getRoomId());
            } else {
                // The popup is anchored to the clicked view. This fragment is passed as its
                // callback.
                new SeatMicPopup(getContext(), view, seat, this);
            }
        }
    }

    /**
     * Stops any running gift combo or countdown. Each dialog is reached through a weak reference,
     * which may be unset or already cleared, so both cases are checked before use.
     */
    public void dismissGiftDialogs() {
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
            giftViewDialogRef.get().interruptDoubleHit();
        }
        // The countdown is stopped only while the double-click dialog is still added to its
        // fragment manager.
        if (doubleClickDialogRef != null && doubleClickDialogRef.get() != null && doubleClickDialogRef.get().isAdded()) {
            doubleClickDialogRef.get().stopCountDown();
        }
    }

    /**
     * 调整连击特效视图的底部边距，关闭时恢复原布局参数
     */
    public void setBottomLayoutMargin(boolean isAssemble, boolean isAssemble2) {
        // The first call with isAssemble true saves the view's own layout params. Later true calls
        // keep that saved copy and do not overwrite it with the RelativeLayout params set here. A
        // false call puts the saved params back and clears the field, so the next true call saves
        // again.
        try {
            if (isAssemble) {
                if (this.comboEffectView != null) {
                    if (this.layoutParams == null) {
                        // This is saved only once per assemble cycle, so the value put back on
                        // close is the original and not one of the RelativeLayout params set
                        // below.
                        this.layoutParams = this.comboEffectView.getLayoutParams();
                    }
                }
                // New params are built on every call, bottom-anchored with full width. The bottom
                // margin then lifts the combo view above the bottom. The two modes differ by 40dp
                // (450 against 410). The parent of comboEffectView has to be a RelativeLayout for
                // these rules to apply.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                if (isAssemble2) {
                    relativeParams.bottomMargin = DensityUtil.dip2px(450.0F);
                } else {
                    relativeParams.bottomMargin = DensityUtil.dip2px(410.0F);
                }
                if (this.comboEffectView != null) {
                    this.comboEffectView.setLayoutParams(relativeParams);
                }
            } else {
                if (this.comboEffectView != null) {
                    this.comboEffectView.setLayoutParams(this.layoutParams);
                    // Clearing this lets the next assemble call capture whatever params the view
                    // has at that point.
                    this.layoutParams = null;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBossSeatSwitch(BossSeatSwitchBean data) {

    }

    @Override
    public void onTipText(String content) {

    }

    @Override
    public void onHugSeat(ChatRoom4PlayHugSeatBean data) {

    }

    @Override
    public void onGameWaitConfirm(int cmd, ChatRoomFMGameWaitConfirmBean data) {

    }

    public void updateMemberCount(@NonNull String roomId) {

    }

    @Override
    public void onDataRefresh() {

    }

    @Override
    public void onRoomRefresh() {

    }

    @Override
    public void onMarryTips(ChatRoomMarryTipsBean marryTipsBean) {

    }

    @Override
    public void onGameConfirm(int cmd, ChatRoomFMGameConfirmBean data) {

    }

    @Override
    public void onAppointmentDeal(ChatRoomAppointmentDealBean po) {

    }

    @Override
    public void onOrderChanged(ChatRoomOrderChanged orderChanged) {

    }

    @Override
    public void onThrowType(@NonNull ChatRoomPlayGameSystemNotify.ThrowType throwType) {

    }

    public void refreshSeats(){

    }

    @Override
    public void onManagerInfoChanged(ChatRoomPersonManagerInfoChanged data) {

    }

    @Override
    public void onSeatVisibleChanged(ChatRoomPersonSeatVisibleChanged data) {

    }

    @Override
    public void onTopicChanged(ChatRoomFMTopicBean musicBean) {

    }

    @Override
    public void onSessionEnd() {

    }

    @Override
    public void onGuessWord(@NonNull ChatRoomPlayGuessWordEntity entity) {

    }

    @Override
    public void onApplyList(ChatRoomPersonApplyList data) {

    }

    public void setSeatCount(int seatCount){

    }

    @Override
    public void onCmd92223Room(CMD92223 data) {

    }

    @Override
    public void onFanstemMsg(FanstemMsg9129 data) {

    }

    @Override
    public void onZan(ChatRoomPersonZan data) {

    }

    public void clearDanmu(){}

    @Override
    public void onTeamFight(TeamFightBean data) {

    }

    @Override
    public void onAuctionInfo(@NonNull AuctionInfoBean auctionInfo){

    }

    @Override
    public void onSeatsCleared() {

    }

    @Override
    public void hideAllPanels() {

    }

    @Override
    public void onPersonExit(ChatRoomPersonExit po) {

    }

    @Override
    public void onIndexSelected(@NonNull IndexPath indexPath) {

    }

    @Override
    public void onGameStatus(ChatRoomPersonGameStatusBean data) {

    }

    @Override
    public void onSeatsChanged(ChatRoomPersonSeatsChange.SeatEvent event, List<Seat4NewPersonGroup> seatGroups) {

    }

    @Override
    public void onVodChanged(ChatRoomVodBean po) {

    }

    @Override
    public void onSyncDone() {

    }

    public void setPkPanelVisible(boolean isVisible){

    }

    public void resetSeatState(){

    }

    @Override
    public void onReconnect() {

    }

    @Override
    public void onAuctionUpdate(AuctionInfoBean auctionInfoBean) {

    }

    @Override
    public void onCmd9035(CMD9035 cmd9035) {

    }

    @Override
    public void onSystemText(String text) {

    }

    public void showBottomTools(){

    }

    /**
     * Always true here; this class never blocks sending a message.
     */
    public boolean canSendMessage(){
        return true;
    }

    @Override
    public void onClockIn(ChatRoomClockInBean data) {

    }

    @Override
    public void onCmd9517(CMD9517 data) {

    }

    /**
     * Returns false, so a long click on a seat is not consumed here.
     */
    public boolean onSeatLongClick(@Nullable View view, int seatIndex, @Nullable Seat seatModel) {
        return false;
    }

    /**
     * Always false; this class never reports PK mode.
     */
    public boolean isInPkMode(){
        return false;
    }

    /**
     * Always true; opening a seat is never refused here.
     */
    public boolean canOpenSeat(){return true;}

    @Override
    public void onSeatStateChanged(long userId, int seatIndex) {

    }

    @Override
    public void onTopic(ChatRoomPersonTopicBean data) {

    }

    @Override
    public void onNoticeChanged(ChatRoomPersonNoticeChanged data) {

    }

    @Override
    public void onAuth(ChatRoomPersonAuth data) {

    }

    /**
     * Always true; effects are never blocked by this class.
     */
    public boolean canUseEffect(){
        return true;
    }

    public void onRoomNoticeChanged(String roomNotice) {

    }

    @Override
    public void onMatchQscg(ChatRoom4MatchQSCGBean po){

    }

    @Override
    public void onEncrypt(ChatRoomPersonEncrypt data) {

    }

    /**
     * Always false here, whatever seat is involved.
     */
    public boolean isOwnerSeat(){
        return false;
    }

    @Override
    public String getFragmentTag() {
        // A fixed tag string that identifies this fragment type.
        return "normal_chatroom";
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id, String item) {
    }

    /**
     * Always true; inviting is never refused here.
     */
    public boolean canInvite(){return true;}

    public void updateSeatView(View rootView, boolean couldInviteUser, boolean isPlaying) {

    }

    @Override
    public void onAuctionResult(AuctionResultBean auctionResultBean) {

    }

    @Override
    public void onExchangeTips(SeatExchangeTipsEntity data) {

    }

    public void showGiftPanel(){

    }

    @Override
    public void onGiftCountChanged(int giftCount, int type) {

    }

    @Override
    public void onListMsg(ChatRoomListMsgBean data) {

    }

    public void updateMicState(int state){
    }

    @Override
    public void onBossRequire(ChatRoomBossRequireBean bean) {

    }

    @Override
    public void onMeet(MeetMvpBean data) {

    }

    @Override
    public void onAuctionChanged(AuctionInfoBean auctionInfoBean) {

    }

    /**
     * Always true; the gift display is never suppressed here.
     */
    public boolean canShowGift(){return true;}

    public void updateRankIndex(int index){

    }

    @Override
    public void onSeatExchange(SeatExchangeEntity data) {

    }

    @Override
    public void onRoomClosed() {

    }

    public void onRoomStatus(int status){

    }

    @Override
    public void onSeatCmd92223(CMD92223 data) {

    }

    @Override
    public void onMicListChanged() {

    }

    @Override
    public void onSeatExchangeTips(SeatExchangeTipsEntity data) {

    }

    public void hideDanmuView(){

    }

    public void showFloatView() {

    }

    @Override
    public void muteOnClick(boolean on) {

    }

    @Override
    public void onPkEnd(ChatRoomPKEndBean data) {

    }

    @Override
    public void onRoomReset() {

    }

    /**
     * Always reports supported.
     */
    @Override
    public boolean isSupported(){return true;}

    @Override
    public void onAnimEnd() {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }

    @Override
    public void onApplyUpdate(ChatRoomPersonApplyList data) {

    }

    @Override
    public void onPersonMic(ChatRoomPersonMic data) {

    }

    @Override
    public void onLeaderGroup(MahjongDetail.LeaderGroup re) {

    }

    @Override
    public void onGameConfirmEnd(int cmd, ChatRoomFMGameConfirmEndBean data) {

    }

    @Override
    public void onSeatsUpdate(int[] data) {

    }

    @Override
    public void onVoiceChanged() {

    }

    public void hideFloatView() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onPersonLeave(ChatRoomPersonExit po) {

    }

    /**
     *
     * 显示数字报警音
     */
    @Override
    public void playAudioHit() {
    }

    @Override
    public void onCmd9520(CMD9520 data) {

    }

    @Override
    public void onHideAllPanel() {

    }

    @Override
    public void onSeatLockChanged(boolean isLocked) {

    }

    @Override
    public void onAppointmentCancel(ChatRoomAppointmentByeByeBean po) {

    }

    @Override
    public void onGameZan(ChatRoomPlayGameZanBean data) {

    }

    /**
     * Always false, so the floating view is reported as disabled here.
     */
    @Override
    public boolean isFloatEnabled(){return false;}

    @Override
    public void onRoomIdChanged(int cmd, ChatRoomRoomIDBean data) {

    }

    public void setRoomLocked(boolean isLocked){

    }

    @Override
    public void onPanelClosed() {

    }

    @Override
    public void onOrderUpdate(ChatRoomOrderChanged orderChanged) {

    }

    @Override
    public void onSeatExtUpdate(SeatExtDataUpdateBean data) {

    }

    public void setMicEnabled(boolean isEnable) {

    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onCmd9518(CMD9518 data) {

    }

    @Override
    public void onMatchSelect(MatchUserSelectInfo po) {

    }

    @Override
    public void onDrawingPath(@NonNull DrawingPath path) {

    }

    @Override
    public void onUnderCoverProp(ChatRoomUnderCoverPropBean bean) {

    }

    /**
     * Callback with one method, called when the task it is handed to has completed.
     */
    public interface Callback2 {

        void onComplete2();
    }
}
