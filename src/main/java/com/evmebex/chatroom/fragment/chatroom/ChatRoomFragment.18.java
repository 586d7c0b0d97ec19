package com.evmebex.chatroom.fragment.chatroom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.GameInfoEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.dld.BigFightCmd;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.views.GiftDoubleClickDialog;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.chatroom.activity.ChatRoomCloseActivity;
import com.evmebex.chatroom.at.AtManager;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomCloseReminderBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.entity.ChatRoomDecorates;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.message.ChatRoomMsgListAdapter2;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.view.pk.PKDecoratesDialogFragment;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.gift.GiftAllSeatView;
import com.evmebex.chatroom.widgets.gift.GiftNewRocketView;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.widgets.BadgeView;
import com.valrodex.android.game.cat.dialog.PersonCatModeFragment;
import com.valrodex.android.game.dld.DldView;
import com.valrodex.android.game.numberbomb.GamePlayView;
import com.valrodex.android.game.pk.room.ChatRoomPk;
import app.extra.game.dld.data.BigFightDataManager;
import app.main.account.UserSession;
import app.main.emoji.binder.EmoticonsBinder;
import app.main.gift.data.manager.GiftStateManager;
import app.main.room.adapter.ExpressionPagerAdapter;
import app.main.room.adapter.ImageLoader2;
import app.main.room.audio.AudioManagerHolder;
import app.main.room.audio.AudioService;
import app.main.room.callback.RoomCallback;
import app.main.room.manager.ChatMessageManager;
import app.main.room.manager.ChatRoomManager;
import app.main.room.mvp.ChatRoomBasePresenter;
import app.main.room.mvp.DialogCallback;
import app.main.room.mvp.RoomEventListener;
import app.main.room.mvp.UserState;
import app.main.room.router.UrlRouter;
import app.main.room.seat.ComboCoverLayer;
import app.main.room.seat.SeatClickListeners;
import app.main.room.seat.SeatItemView;
import app.main.room.state.RoomStateListener;
import app.main.room.track.event.TrackEvent;
import app.main.room.util.DialogHelper;
import app.main.room.util.LoadingHelper;
import app.main.room.util.RoomUtils;
import app.main.room.util.WakeLockManager;
import app.main.stats.EventTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomFragment extends BaseMvpFragment<UserState, ChatRoomBasePresenter> implements ChatMessageManager.MessageListener,
        ChatMessageManager.ConnectionListener,
        UserState,
        EmoticonsBinder.EmoticonsListener,
        ExpressionPagerAdapter.ItemListener,
        RoomEventListener,
        SubscribedItemOnClick,
        ExpressionPagerAdapter.ClickListener,
        ExpressionPagerAdapter.PageListener,
        RoomCallback,
        ImageLoader2,
        TrackEvent,
        RoomStateListener,
        UrlRouter {
    public CommonDialog commonDialog;
    public String userTime;
    public Map extraMap;
    public long roomId;
    public EmoticonsBinder imHelper;
    public ChatRoomMsgListAdapter2 msgListAdapter;
    public RecyclerView recyclerView;
    public ChatRoomBottomToolsView bottomToolsView2;
    public View overlayView;
    public TextView newMsgTipView;
    public ComboCoverLayer comboCoverLayer;
    public boolean hasAtMsg;
    public SeatClickListeners seatAdapter;
    public AtManager atManager;
    public TextView rdNumView;
    public ImageButton giftButton;
    public BroadcastReceiver broadcastReceiver;
    public GamePlayView gamePlayView;
    public long lastActionTime;
    public AuctionTakenDialogFragment auctionTakenDialog;
    public boolean giftButtonsShown;
    public RainbowTextView rainbowTextView;
    public BadgeView badgeView;
    public ChatRoomEntity roomEntity;
    public ViewStub viewStub;
    public boolean isCountingDown;
    public ImageView bannerIcon;
    public View loadingView;
    public GiftNewRocketView rocketView;
    public GiftAllSeatView allSeatView;
    public ChatRoomPk pkRoomView;
    public GiftAllRoomNofityView giftNotifyView;
    public Button actionButton;
    public ImageButton closeButton2;
    public boolean isFloatShowing;
    public TextView titleTextView;
    public ViewStub bannerStub;
    public DldView dldView;
    public ImageButton chatButton;
    public RelativeLayout rootLayout;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public boolean isInitialized = false;
    public WeakReference<BottomDialogApplySeatQueue> applySeatQueueRef = null;
    public boolean skipNextResume = false;
    public String userId = "0";
    public boolean autoScrollEnabled = true;
    public WeakReference<GiftViewDialog> giftViewDialogRef = null;
    public WeakReference<GiftDoubleClickDialog> doubleClickDialogRef = null;
    public PKDecoratesDialogFragment pkDecoratesDialog = null;
    public int pkMode = 0;
    public List<GiftEntity> giftEntities = null;

    @Override
    public void startSendGift(boolean isAll) {
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
            giftViewDialogRef.get().startSendGift(isAll);
        }
        // The double-click dialog also has to be attached to a host before it can send a preview
        // gift.
        if (doubleClickDialogRef != null && doubleClickDialogRef.get() != null && doubleClickDialogRef.get().isAdded()) {
            doubleClickDialogRef.get().sendPreviewGift(isAll);
        }
    }

    @Override
    public void onCloseRoomClick() {
        // 活动
        ChatRoomInfo crInfo = ChatRoomManager.getInstance().getCurrentRoomInfo();
        // Both checks run before the confirm dialog, so a blocked close never asks; activity
        // status 1 and pkMode 1 or 2 block closing.
        if (crInfo != null && crInfo.getActivityInfo() != null) {
            if (crInfo.getActivityInfo().getActivityStatus() == 1) {
                ToastUtil.s(ResUtil.getString(R.string.chat_room_close_pk_toast));
                return;
            }
        }
        if (pkMode > 0 && pkMode < 3) {
            ToastUtil.s("pk状态下无法关闭房间，请联系官方运营");
            return;
        }
        DialogHelper.showConfirmDialog(AppManager.getAppManager().tokenActivity(), 12, "", new DialogCallback(){

            @Override
            public void onConfirm() {
                // Written before the close request goes out, so the flag is set even if closing
                // later fails.
                SPHelper.apply("isUserCloseChatRoom", true);

                // A fresh map on each confirm, so the request body only ever carries room_id.
                extraMap = new HashMap<>();
                ChatRoomFragment fragment = ChatRoomFragment.this;
                fragment.extraMap.put("room_id", ChatRoomFragment.roomEntityOf(fragment).getId());
                ((ChatRoomBasePresenter) ChatRoomFragment.presenterOf(ChatRoomFragment.this)).closeRoom(JSON.toJSONString(extraMap));
                showLoadingDialog(getActivity());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 显示供房间使用的房主pk装饰的界面
     * */
    public final void showPkDecoratesDialog(ChatRoomDecorates decorates){
        // A null decorates object or a float id of 0 means there is nothing to show.
        if(decorates==null||decorates.getRoomFloatId()==0)return;
        // Only a dialog that is actually showing blocks a new one; one whose dialog is not created
        // yet is replaced.
        if(pkDecoratesDialog!=null&&pkDecoratesDialog.getDialog()!=null&&pkDecoratesDialog.getDialog().isShowing()){
            //dialog已经打开并显示的
            return;
        }
        // Shown on the top activity, not this fragment's host, and only while the fragment is
        // added.
        if(isAdded()) {
            pkDecoratesDialog = PKDecoratesDialogFragment.newInstance(decorates);
            pkDecoratesDialog.show(AppManager.getAppManager().topActivity(), "pkDecoratesDialogFragment");
        }
    }

    public final void setPasswordIconVisible(boolean isSetPassword){
        if (titleTextView != null) {
            if(isSetPassword){
                Drawable topDrawable = ResUtil.getDrawable(R.drawable.icon_chat_room_psd);
                // setCompoundDrawables draws nothing without bounds; the icon goes in the left
                // slot, not the top.
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                titleTextView.setCompoundDrawables(topDrawable,null,null,null);
            }else{
                titleTextView.setCompoundDrawables(null,null,null,null);
            }
        }
    }

    public void onPresenterRefresh() {
        if(presenter != null) {
            ((ChatRoomBasePresenter) presenter).refresh();
        }
    }

    public void rejoinRoomById(long roomId) {
        dismissMenus();
        rejoinRoom(ValueOf.toString(roomId));
    }

    @Override
    public void onRoomClosed(ChatRoomCloseReminderBean bean) {
        // The close screen opens only when there is still a current room, but audio teardown,
        // reset and finish always run.
        if (ChatRoomManager.getInstance().getCurrentRoom() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ChatRoomInfo info = getRoomInfo();
            // Stays empty when the room info or its room is missing.
            String chatRoomTime = "";
            if (info != null && info.getRoom() != null) {
                chatRoomTime = info.getRoom().getT();
            }
            if (bean != null) {
                bean.setChatRoomType(ChatRoomManager.getInstance().getChatRoomType());
            }
            try {
                intent.setClass(getContext(), ChatRoomCloseActivity.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putParcelable("closeBean", bean);
            bundle.putString("userId", userId);
            bundle.putString("userTime", userTime);
            bundle.putString("chatRoomTime", chatRoomTime);
            intent.putExtras(bundle);
            startActivity(intent);
            overrideTransition(R.anim.picture_up_in, 0);
        }
        AudioService audioService = AudioManagerHolder.getInstance().getService();
        if (audioService != null) {
            try {
                audioService.leaveRoom();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Room state is cleared before the fragment finishes, so nothing reads the old session tag
        // after leaving.
        resetRoomState2();
        dismissLoading();
        finish();
    }

    @Override
    public void onLoadingStart() {
        LoadingHelper.show(getActivity());
    }

    /**
     * seatBean is dereferenced in every handled case and must not be null.
     */
    public void onSeatChange(int operation, ChatRoomChangeSeatBean seatBean) {
        boolean updateHeart = false;
        switch (operation) {
            case 2: {
                // Operation 2: clear the seat's speaking state, reset a boss countdown, refresh
                // the heart at once in room type 14, and stop local speaking if the bean is the
                // current user.
                if (!StringUtils.isEmptyOrNullStr(seatBean.getSeatId())
                        && ChatRoomManager.getInstance().getSeatMap() != null) {
                    Seat beforeSeat = ChatRoomManager.getInstance().getSeatMap().get(seatBean.getSeatId());
                    if (seatAdapter != null && beforeSeat != null) {
                        seatAdapter.notifySpeaking(beforeSeat, false);
                    }
                    // getSeatIndex may get a null seat here; the null check on the next line keeps
                    // that result unused.
                    final int previousIndex = ChatRoomManager.getInstance().getSeatIndex(beforeSeat);
                    // seat type 2 is the boss seat; these room types run its countdown
                    if (beforeSeat != null && beforeSeat.getType() == 2 && previousIndex >= 0) {
                        if (ChatRoomManager.getInstance().getChatRoomType() == 5 ||
                                ChatRoomManager.getInstance().getChatRoomType() == 15 ||
                                ChatRoomManager.getInstance().getChatRoomType() == 16 ||
                                ChatRoomManager.getInstance().getChatRoomType() == 98) {
                            if (seatAdapter != null) {
                                SeatItemView view = seatAdapter.findView(previousIndex);
                                if(view != null) {
                                    view.bossCountDownReset();
                                }
                            }
                        }
                    }
                }
                if (ChatRoomManager.getInstance().getRoomType() == 14) {
                    refreshCpHeart();
                }
                // Only the current user's own audio is stopped; other users' seats change just on
                // screen.
                if (UserSession.isSelf(seatBean.getUserId())) {
                    AudioService audioService = AudioManagerHolder.getInstance().getService();
                    if (audioService != null) {
                        try {
                            audioService.stopSpeaking();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            }
            case 5: {
                // Without a seat map there is no seat to clear.
                if (ChatRoomManager.getInstance().getSeatMap() == null) {
                    break;
                }
                Seat seat = ChatRoomManager.getInstance().getSeatMap().get(seatBean.getSeatId());
                if (seatAdapter != null && seat != null) {
                    seatAdapter.notifySpeaking(seat, false);
                }
                break;
            }
            case 9:
            case 1: {
                // Operations 1 and 9 take the same path.
                if(ChatRoomManager.getInstance().getChatRoomType() == 5 ||
                        ChatRoomManager.getInstance().getChatRoomType() == 15 ||
                        ChatRoomManager.getInstance().getChatRoomType() == 16 ||
                        ChatRoomManager.getInstance().getChatRoomType() == 98) {
                    // an empty boss seat resets its countdown; otherwise the changed boss seat starts it
                    boolean hasBossSeat = false;
                    int hasBossSeatIndex = -1;
                    Seat beforeSeat = null;
                    if(ChatRoomManager.getInstance().getSeatMap() != null){
                        beforeSeat = ChatRoomManager.getInstance().getSeatMap().get(seatBean.getSeatId());
                        // Stops at the first empty boss seat; if several exist, the map's
                        // iteration order decides which one.
                        for(Map.Entry<String ,Seat> entry : ChatRoomManager.getInstance().getSeatMap().entrySet()){
                            if(entry.getValue() == null) continue;
                            if(entry.getValue().getType() == 2 && entry.getValue().isNoUser()){
                                hasBossSeat = true;
                                hasBossSeatIndex = ChatRoomManager.getInstance().getSeatIndex(entry.getValue());
                                break;
                            }
                        }
                    }
                    if(hasBossSeat){
                        // The reset still needs the changed seat to exist, even though it targets
                        // the empty boss seat's index.
                        if(beforeSeat != null && hasBossSeatIndex >= 0) {
                            if (seatAdapter != null) {
                                SeatItemView view = seatAdapter.findView(hasBossSeatIndex);
                                if(view != null){
                                    view.bossCountDownReset();
                                }
                            }
                        }
                    }else{
                        final int previousIndex = ChatRoomManager.getInstance().getSeatIndex(beforeSeat);
                        // The countdown starts only when the changed seat itself is a boss seat.
                        if (beforeSeat != null && beforeSeat.getType() == 2 && previousIndex >= 0) {
                            if (seatAdapter != null) {
                                SeatItemView view = seatAdapter.findView(previousIndex);
                                if(view != null) {
                                    view.bossCountDownStart();
                                }
                            }
                        }
                    }
                }
                if (ChatRoomManager.getInstance().getRoomType() == 14) {
                    updateHeart = true;
                }
                break;
            }
            default:
                break;
        }
        // For operations 1 and 9 the heart refresh waits until the switch is done.
        if (updateHeart) {
            refreshCpHeart();
        }
    }

    public void resetRoomState2() {
        // Undoes the in-room setup: init flag, wake lock, float view and session tag, so a later
        // join starts from a blank state.
        isInitialized = false;
        WakeLockManager.getInstance().setActive(false);
        hideFloatView();
        ChatRoomManager.getInstance().setSessionTag("");
        refreshSeatViews();
        RoomUtils.reset();
    }

    public void rejoinRoom(String roomId) {
        dismissMenus();
        enterRoom(roomId);
    }

    @Override
    public void onError(Exception exc) {
        // The old connection is dropped before reconnecting; room type 20 goes through the auction
        // reconnect.
        ChatMessageManager.getInstance().disconnect();
        if(ChatRoomManager.getInstance().getRoomType() == 20){
            ChatMessageManager.getInstance().reconnectAuctionRoom();
        }else{
            ChatMessageManager.getInstance().reconnect();
        }
    }

    @Override
    public void onRoomHotChanged(long hot) {
        // The hot value is shown only when the room data and its label both exist.
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null && rdNumView != null) {
            updateHotValue(hot);
        }
    }

    @Override
    public void onGameClick() {
        // Fast repeat taps are dropped before any other check.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        if (!isAlived()) {
            return;
        }
        try {
            if (ChatRoomManager.getInstance().hasNewGame()) {
                // Copying the current guide marker into game_guide_new marks the new game as seen,
                // then the red point is redrawn.
                SPHelper.write("game_guide_new", SPHelper.readString("game_guide_isNew"));
                ChatRoomBottomToolsView view = bottomToolsView2;
                if (view != null) {
                    view.refreshGameRedPoint();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showGamePanel();
    }

    @Override
    public void onBigFightCmd(int cmdType, BigFightCmd cmd) {
        // Command 9231 only clears the stored fight data; nothing else runs for it.
        if (cmdType == 9231) {
            BigFightDataManager.getInstance().setData(null);
        } else {
            // Only a positive escape difference triggers the spike.
            if (cmd != null && cmd.getEscape_diff() > 0L) {
                if (dldView != null) {
                    dldView.escapeDiffSpike(cmd.getEscape_diff());
                }
            }
            // snap_invoke 2 syncs from the command itself; any other value, or a null command,
            // refreshes state instead.
            if (cmd != null && cmd.getSnap_invoke() == 2) {
                if (dldView != null) {
                    dldView.syncBigFightData(roomId, cmd);
                }
            } else {
                refreshDldState(false);
            }
        }
    }

    @Override
    public void onMessageInserted(int position, ChatRoomListMsgBean bean) {
        RecyclerView view = recyclerView;
        boolean hasList = view != null;
        if (hasList) {
            // The list's animator must be a SimpleItemAnimator or the cast below throws.
            RecyclerView.ItemAnimator itemAnimator = view.getItemAnimator();
            if (itemAnimator != null) {
                // Inserts animate over 180 ms; resetItemAnimator runs 80 ms later and restores the
                // normal settings.
                itemAnimator.setAddDuration(180L);
                itemAnimator.setChangeDuration(180L);
                itemAnimator.setMoveDuration(180L);
                itemAnimator.setRemoveDuration(180L);
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(true);
            }
        }
        RecyclerView.Adapter adapter = msgListAdapter;
        if (adapter != null) {
            adapter.notifyItemInserted(position);
        }
        // While auto-scroll is off, only message types 2 and 15 raise the tip; other messages
        // arrive without one.
        if (autoScrollEnabled) {
            scrollToBottom();
        } else if (bean != null && (bean.getMsgType() == 2 || bean.getMsgType() == 15)) {
            hasAtMsg = true;
            if (newMsgTipView != null) {
                newMsgTipView.setVisibility(View.VISIBLE);
                // The tip says "@ message" while an @-message is pending, otherwise "new message".
                if (ChatMessageManager.getInstance().getAtMessage() != null) {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_at_msg));
                } else {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_new_msg));
                }
                animateView(newMsgTipView, true);
            }
        }
        if (hasList) {
            ViewGroup group = recyclerView;
            if (group != null) {
                group.postDelayed(() -> resetItemAnimator(), 80L);
            }
        }
    }

    public void trackRoomOperation(@NonNull String operation) {
        EventTracker tracker = new EventTracker();
        tracker.setEventName("r_rm_op");
        tracker.put("operationType", operation);
        tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
        tracker.put("chatroomID", this.roomId);
        // An empty name is sent when there is no room entity.
        tracker.put("chatroomName", getRoomEntity() != null ? getRoomEntity().getTitle() : "");
        tracker.send();
    }

    public void refreshRoom2(){
        refreshRoomInfo(false);
    }

    public void onRoomResume() {
        if( !isAlived()) return;
        // Set after picking an @ user, so the resume that follows skips one full refresh; the flag
        // is used once.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        ChatRoomInfo info = getRoomInfo();
        // Missing or empty seats flag the room for a full refresh and load gifts without
        // auto-select.
        if (info != null && info.getSeats() != null && !info.getSeats().isEmpty()) {
            setGiftList(true);
        } else {
            ChatRoomManager.getInstance().setNeedRefresh(true);
            setGiftList(false);
        }
        // Listeners are registered on every resume that gets past the checks above.
        registerListeners();
        updateSubscribeButtonVisibility();
        refreshRoomSeatState();
        updateMicState(true);
        refreshBottomTools();
    }

    public final void stopPkRoom() {
        // Without the PK view nothing is cleared, including the shared PK gift list.
        if (pkRoomView != null) {
            pkRoomView.pkRoomStop();
            if (giftEntities != null) {
                giftEntities.clear();
                giftEntities = null;
            }
            // The shared PK gift list is cleared too, so gift state holds no PK gifts once PK
            // stops.
            GiftStateManager.getInstance().setPkGiftList(null);
            pkRoomView.setVisibility(View.GONE);
        }
    }

    public void handleGameInfo(GameInfoEntity entity) {
        if (entity == null) {
            return;
        }
        String gameId = entity.getGame_id();
        // A switch on a null String throws, so game_id must be set; only game "4" is handled.
        switch (gameId) {
            case "4":
                showCatGame(entity);
                break;
        }
    }

    @Override
    public void onGiftDataChanged() {
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
            giftViewDialogRef.get().refresh();
        }
    }

    @Override
    public void onReceiveGift(ChatRoomReceiveGiftBean bean) {
        refreshGiftEffects();
        GiftAllSeatView seatView = allSeatView;
        GiftNewRocketView rocket = rocketView;
        // The seat gift loop runs only when no float view is up and the rocket is attached and
        // idle, so the two effects do not overlap.
        if (seatView != null && rocket != null && !isFloatShowing && rocket.isAttachedToWindow() && !rocket.isRunning()) {
            seatView.looperGift();
        }
    }

    /**
     * 重新显示并启用被隐藏的按钮
     * */
    public final void commitChatMessage(){
        // Does nothing unless the buttons were hidden; clearing the flag makes repeat calls
        // no-ops.
        if(!giftButtonsShown)return;

        if (giftButton != null) {
            giftButton.setVisibility(View.VISIBLE);
            giftButton.setClickable(true);
        }
        if (chatButton != null) {
            chatButton.setVisibility(View.VISIBLE);
            chatButton.setClickable(true);
        }
        if (closeButton2 != null) {
            closeButton2.setVisibility(View.VISIBLE);
            closeButton2.setClickable(true);
        }

        giftButtonsShown = false;
    }

    public void refreshRoomInfo(boolean isAutoSet) {
        // With no room info, a refresh is requested and gifts load without auto-select.
        if (getRoomInfo() == null) {
            ChatRoomManager.getInstance().setNeedRefresh(true);
            setGiftList(false);
        } else {
            setGiftList(isAutoSet);
        }
    }

    public final void handleSeatUserIntent(Intent data) {
        // data must not be null; only the extras bundle is checked.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            ChatRoomUserEntity chatroomUser = bundle.getParcelable("seatUser");
            // Selection resets to index 0 and no user before the seat user is passed on, which may
            // itself be null.
            GiftStateManager.getInstance().setSelectedIndex(0);
            GiftStateManager.getInstance().setSelectedUser(null);
            this.onUserGiftClick(chatroomUser, ResUtil.getString(R.string.a_1000103), false);
        }
    }

    public final void clearImageView(ImageView imageView) {
        if (imageView != null) {
            // A transparent 1px image replaces both source and background before hiding, so the
            // old image is no longer drawn.
            imageView.setImageResource(R.drawable.trans_1px);
            imageView.setBackgroundResource(R.drawable.trans_1px);
            imageView.setVisibility(View.GONE);
        }
    }

    public void showCatGame(GameInfoEntity entity) {
        // A single shared instance; it is shown only when not showing, and each show sets a new
        // listener.
        PersonCatModeFragment personCatModeFragment = PersonCatModeFragment.getInstance();
        if (!personCatModeFragment.isShowing()) {
            personCatModeFragment.setListener(mode -> requestCatMode(personCatModeFragment, mode));
            personCatModeFragment.show(getChildFragmentManager(), personCatModeFragment.getFragmentTag());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17: a user was picked to be @-mentioned
        if (resultCode == Activity.RESULT_OK && requestCode == 17 && data != null) {
            Bundle bundle = data.getExtras();
            if(bundle != null) {
                ChatRoomUserEntity user = bundle.getParcelable("chatRoomUserEntity");
                if(user != null) {
                    if(atManager != null) {
                        // Set before the user is added so the coming resume does not redo the full
                        // refresh; it happens only when an AtManager exists.
                        skipNextResume = true;
                        atManager.addAtUser(user.getId(), user.getNickName());
                        refreshDelayed();
                    }
                }
            }
        }
    }
}
