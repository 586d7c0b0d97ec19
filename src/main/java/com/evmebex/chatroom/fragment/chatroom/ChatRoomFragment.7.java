package com.evmebex.chatroom.fragment.chatroom;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.StringRes;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.entity.GiftRaffleResultEntity;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.redpacket.fragment.giftraffle.GiftRaffleResultDialog;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogApplySeatQueue;
import com.evmebex.chatroom.at.AtManager;
import com.evmebex.chatroom.entity.ChatRoomDialogMsg;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.entity.MeInQueueNumber;
import com.evmebex.chatroom.fragment.ChatRoomCannotInFragment;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.view.rollingview.ChatRoomRollingView;
import com.evmebex.chatroom.view.valentineview.ValentineView;
import com.evmebex.chatroom.widgets.ChatRoomGiftAnimLayout;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllRoomNofityView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.chatroom.widgets.words.HotWordsLayout;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.valrodex.android.game.hatfight.HatFightView;
import com.valrodex.android.game.numberbomb.GamePlayView;

import app.core.account.UserSession;
import app.core.account.net.LoadingObserver;
import app.core.audio.AudioPlayerManager;
import app.core.chatroom.action.RoomActionCallback;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.cache.message.MessageCache;
import app.core.chatroom.combo.ComboCoverLayer;
import app.core.chatroom.contract.ChatRoomBasePresenter;
import app.core.chatroom.contract.ChatRoomPlayView;
import app.core.chatroom.contract.RoomSeatView;
import app.core.chatroom.expression.ExpressionPagerAdapter;
import app.core.chatroom.expression.ImageLoader2;
import app.core.chatroom.input.state.InputStateManager;
import app.core.chatroom.manager.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.notice.RoomNoticeCallback;
import app.core.chatroom.popup.SeatMenuPopup;
import app.core.chatroom.reply.ReplyCallback;
import app.core.chatroom.reply.ReplyLayoutManager;
import app.core.chatroom.view.callback.RoomViewCallback;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.common.view.state.OverlayState;
import app.core.emoticon.binder.EmoticonsBinder;
import app.core.params.ParamsBuilder;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.toast.ToastHelper;
import app.core.track.EventTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.MessageListener, ChatMessageManager.StateListener, ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.ItemListener, RoomSeatView, SubscribedItemOnClick, ExpressionPagerAdapter.PageListener, ExpressionPagerAdapter.SelectListener, ReplyCallback, ImageLoader2, RoomViewCallback, RoomNoticeCallback, RoomActionCallback {

    /**
     * The room id is sent as a string in mic state requests and as a number in the notification
     * params.
     */
    public long roomId;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public Seat seat;
    public ChatRoomCannotInFragment cannotInFragment;
    public CommonDarkListDialog darkListDialog;
    public long lastActionTime;
    public ViewStub gamePlayStub;
    public View gamePlayLayout;
    public TextView marqueeText;
    public GamePlayView gamePlayView;

    public ViewStub viewStub;
    public View rootView;
    public ValentineView valentineView;
    public ImageView iconView;
    public TextView titleText;
    public View allRoomMarryLayout;

    public ChatRoomRollingView rollingView;

    public ChatRoomBottomToolsView bottomToolsView2;

    public ChatRoomEntity roomEntity;

    public View dividerView;
    public ViewStub contentStub;
    public HatFightView hatFightView;
    public View indicatorView;
    public ViewStub noticeStub;

    /**
     * 跟谁说话管理类
     */
    public AtManager atManager;

    /**
     * buff条
     */
    public BarrierBufView barrierBufView;

    public HotWordsLayout hotWordsLayout;

    public GiftAllRoomNofityView giftNotifyView; // 礼物全服通知

    public GiftAllAssembleView giftAssembleView;

    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;

    public ComboCoverLayer comboCoverLayer;

    public ChatRoomGiftAnimLayout giftAnimLayout;

    public ImageButton closeButton2;

    public ImageButton giftButton2;

    public ImageView funnyGiftIcon;

    public Button applySeatButton1;

    public Button applySortButton1;

    public Button applyBossSeatButton1;

    public Button applyMicButton;

    public Button applyListButton;
    /**
     * 申请排麦列表
     */
    public Button applySortButton;

    public ImageButton micButton;

    public ImageButton micButton1;

    public ImageButton collapseButton;

    /**
     * The dialog is held weakly, so get() may return null once it is gone. The field itself is
     * null until a dialog is stored.
     */
    public WeakReference<BottomDialogApplySeatQueue> applySeatQueueDialogRef = null;

    public WeakReference<GiftViewDialog> giftViewDialogRef = null;

    public final void trackClickUp() {
        prepareSeatAction();
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            // Room types 5, 15, 16 and 98 send "DispatchShiying" with the presenter and "room_id".
            // Every other type sends "ClickUp" with "chatroomID". Nothing is sent without room
            // info.
            if (ChatRoomManager.getInstance().getRoomType() == 5 || ChatRoomManager.getInstance().getRoomType() == 15 || ChatRoomManager.getInstance().getRoomType() == 16 || ChatRoomManager.getInstance().getRoomType() == 98) {
                EventTracker tracker = new EventTracker();
                tracker.setEventName("DispatchShiying");
                tracker.put("presenterID", ChatRoomManager.getInstance().getPresenterId());
                tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
                tracker.put("room_id", getRoomInfo().getRoom().getId());
                tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                tracker.send();
            } else {
                // 事件追踪上麦
                EventTracker tracker = new EventTracker();
                tracker.setEventName("ClickUp");
                tracker.put("roomoperation", "上麦按钮");
                tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomTypeName());
                tracker.put("chatroomID", getRoomInfo().getRoom().getId());
                tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                tracker.send();
            }
        }
    }

    public void updateOfficialTipAndDismiss(int type, @StringRes int msgResId) {
        if (!ChatRoomManager.getInstance().isCurrentMode(type)) {
            List<ChatRoomListMsgBean> beans = ChatMessageManager.getInstance().getMessageList();
            if (beans != null && beans.size() > 0) {
                ChatRoomListMsgBean msgTips = null;
                for (ChatRoomListMsgBean bean : beans) {
                    if (bean.getMsgType() == 1) {
                        msgTips = bean;
                        break;
                    }
                }
                // The whole message list is cleared. Only the first message with type 1 survives,
                // and only if one exists, so afterwards the list holds at most that one tip. A
                // null or empty list is left untouched.
                ChatMessageManager.getInstance().clearMessages();
                // the official tip is kept and put back after the list is cleared
                if (msgTips != null && msgTips.getMsgType() == 1) {
                    if (!ChatRoomManager.getInstance().isCurrentMode(type)) {
                        if (msgTips.getChatRoomOfficialTipsBean() != null) {
                            // The kept tip gets its text replaced by msgResId only when it has an
                            // official tips bean.
                            msgTips.getChatRoomOfficialTipsBean().setContent(ResUtil.getString(msgResId));
                        }
                    }
                    ChatMessageManager.getInstance().getMessageList().add(msgTips);
                }
            }
        }
        // The popup is dismissed whether or not the mode matched.
        if (giftNumPopup != null) giftNumPopup.dismiss();
    }

    public final void initHatFightView() {
        if (contentStub == null)
            contentStub = (ViewStub) findViewById(R.id.viewStub_hatfight);
        try {
            // A ViewStub can be inflated only once. dividerView being set marks it as done, so
            // repeat calls do nothing.
            if (dividerView == null && contentStub != null) {
                dividerView = contentStub.inflate();
                hatFightView = (HatFightView) dividerView.findViewById(R.id.hatFightView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the fields stay null, so hatFightView may still be null after this call.
            if (contentStub != null) contentStub.setVisibility(View.VISIBLE);
        }
    }


    /**
     * isUnMute is unboxed, so it must not be null. Nothing happens when the current user holds no
     * seat.
     */
    public final void setMicMuted(Boolean isUnMute) {
        Seat mySeat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
        if (mySeat == null) {
            return;
        }
        if (isUnMute) { // unmute

            if (micButton != null && micButton.getTag() == null)
                micButton.setTag("unmute");
            if(micButton1 != null && micButton1.getTag() == null) micButton1.setTag("unmute");
            if(giftButton2!=null && giftButton2.getTag()==null) giftButton2.setTag("unmute");

            // no "unmute" flag on the mic buttons and none stored: request the mic first
            boolean needPrimaryAccost = false;
            // micButton's tag is never null here, because the lines above set it whenever it was
            // missing. So when micButton exists and had no tag before, this check passes and the
            // mic is not requested first.
            if (micButton == null || !"unmute".equals(micButton.getTag().toString())) {
                if ((bottomToolsView2 == null || !"unmute".equals(bottomToolsView2.ibMicTag())) && !SPHelper.contains("unmute")) {
                    needPrimaryAccost = true;
                }
            }

            // A request with state 1 goes out only when micButton is missing or its tag is not
            // "unmute", the bottom tools mic tag is not "unmute", and no "unmute" key is stored.
            // Otherwise local audio is enabled and state 2 is sent.
            if (needPrimaryAccost) {
                ChatRoomApi.getInstance().setMicState(this, String.valueOf(roomId), mySeat.getId(), 1, new LoadingObserver<>(getMvpView(),result -> {},
                        t -> {
                            onMicUnmuted(mySeat, t);
                        }, e -> {
                    onEarResetError(e);
                }));
            } else {
                // earOpend stays false when there is no engine or when enableLocalAudio throws. In
                // that case no state 2 request is sent; the user gets a toast and the button text
                // is reset.
                boolean earOpend = false;
                if (AudioManagerHolder.getInstance().getEngine() != null) {
                    try{
                        // "chatroomInEar" is written as 0 before local audio is enabled, and it is
                        // written even if enabling then fails.
                        SPHelper.apply("chatroomInEar", 0);
                        earOpend=AudioManagerHolder.getInstance().getEngine().enableLocalAudio();
                    }catch (Exception e){
                       LogUtils.showException(e);
                    }
                }
                if (earOpend ) {
                    ChatRoomApi.getInstance().setMicState(this, String.valueOf(roomId), mySeat.getId(), 2, new LoadingObserver<>(getMvpView(),result -> {},
                            t -> {
                                onMicOpened(mySeat, t);
                            }, e -> {
                        onMicCloseError(e);
                    }));
                } else {
                    ToastUtil.showShort(R.string.a_1883);
                    updateMaiButtonText(false, true);
                }

            }

        } else {
            if (bottomToolsView2 != null) bottomToolsView2.btnMicVisible(View.VISIBLE, false);
            resetSeatState();
            if (micButton != null) micButton.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
            if (micButton1 != null) micButton1.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
            if (giftButton2 != null) giftButton2.setImageResource(R.drawable.icon_chatroom_voice_mute_press);
        }
    }


    public void registerListeners() {
        // The current message snapshot goes to the cache before this fragment becomes the
        // listener. Messages that arrive after registration are then delivered on top of that
        // snapshot.
        MessageCache.getInstance().update(ChatMessageManager.getInstance().getSnapshot());
        ChatMessageManager.getInstance().setMessageListener(this);
        ChatMessageManager.getInstance().setStateListener(this);
        ChatRoomManager.getInstance().setMinimized(false);
        ExpressionPagerAdapter.getInstance().setItemListener(this);
        ExpressionPagerAdapter.getInstance().setPageListener(this);
        ExpressionPagerAdapter.getInstance().setSelectListener(this);
        // The adapter gets whatever giftAnimLayout holds at call time, so the layout must be bound
        // before this runs.
        ExpressionPagerAdapter.getInstance().setAnimLayout(giftAnimLayout);
        ExpressionPagerAdapter.getInstance().addListener(this);
    }


    public final void refreshRoomSeatState() {
        updateSeatState(ChatRoomManager.getInstance().isOnSeat());
    }


    public void setSeatButtonsVisibility(int visibility, boolean isDown) {
        Button applyMicBtn = applyMicButton;
        Button applyBtn = applySeatButton1;
        // Both buttons share bg_res. The down-seat background is used only when isDown is true and
        // the user is on a seat.
        int bg_res = R.drawable.ic_chatroom_up_seat_selector;
        if (applyMicBtn != null) {
            // shouldHideSeatButton overrides the requested visibility with GONE.
            if (ChatRoomManager.shouldHideSeatButton(isDown)) { // 隐藏
                applyMicBtn.setVisibility(View.GONE);
            } else {
                applyMicBtn.setVisibility(visibility);
            }
            if (isDown) {
                if (ChatRoomManager.getInstance().isOnSeat()) {
                    bg_res = R.drawable.ic_chatroom_down_seat_selector;
                }
            }
            applyMicBtn.setBackgroundResource(bg_res);
        }

        if (applyBtn != null) {
            if (ChatRoomManager.shouldHideSeatButton(isDown)) { // 隐藏
                applyBtn.setVisibility(View.GONE);
            } else {
                applyBtn.setVisibility(visibility);
            }
            if (isDown) {
                if (ChatRoomManager.getInstance().isOnSeat()) {
                    bg_res = R.drawable.ic_chatroom_down_seat_selector;
                }
            }
            applyBtn.setBackgroundResource(bg_res);
        }
    }


    public void onSeatItemClick(View view, int position, final Seat seat) {
        if (seat == null) return;

        // An occupied seat (it has a user and a nonzero room id) opens the user path. An empty
        // seat asks for permission first and then goes to onSeatPermissionResult.
        if (!seat.isNoUser() && seat.getRoomId() != 0)
        {
            if(interceptSeatClick(view, position, seat))return;
            ChatRoomDialogMsg dialogMsg = new ChatRoomDialogMsg();
            dialogMsg.setSeat(seat);
            dialogMsg.setEight(true);
            dialogMsg.setIsFrom(1);
            if (seat.getType() == 2) {
                dialogMsg.setBoss(true);
            }
            if (!isAlived()) {
                return;
            }
            // In room type 12, clicking your own seat sends a room message only for the room
            // owner. Anyone else gets the seat menu popup instead.
            if (ChatRoomManager.getInstance().getRoomType() == 12 && UserSession.isSelf(seat.getUser().getId())) {
                if (ChatRoomManager.getInstance().isRoomOwner())
                    sendRoomMessage(seat.getUser().getId());
                else
                    new SeatMenuPopup(getContext(), view, seat, this);
            } else
                sendRoomMessage(seat.getUser().getId());
        } else {
            PermissionHelper.request(getActivity(), new PermissionCallback() {
                @Override
                public void onPermissionGranted(boolean granted) {
                    onSeatPermissionResult(view, position, seat, granted);
                }
            });
        }
    }

    public final void initAllRoomMarryView() {
        if (viewStub == null)
            viewStub = (ViewStub) findViewById(R.id.viewStub_layoutAllRoomShowMarry);
        try {
            if (viewStub != null && allRoomMarryLayout == null) {
                allRoomMarryLayout = viewStub.inflate();
                rootView = allRoomMarryLayout.findViewById(R.id.layoutAllRoomShowMarry);
                if (rootView != null && rootView.getLayoutParams() != null)
                    ((RelativeLayout.LayoutParams) rootView.getLayoutParams()).topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity()) + DensityUtil.dip2px(10.0F);
                titleText = (TextView) allRoomMarryLayout.findViewById(R.id.tv_streamer_content);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (viewStub != null) viewStub.setVisibility(View.VISIBLE);
        }
    }

    public void onKeyBoardHide(int height) {
        LogUtils.e("=onKeyBoardHide==height==" + height);
        // The keyboard flag is cleared first. Then an open voice or emotion panel keeps the
        // keyboard height and takes its place. With neither open, the widgets are reset and
        // hidden.
        InputStateManager.getInstance().setKeyboardShowing(false);
        if (keyBoardWidgets != null && keyBoardWidgets.isVoiceShowing()) {
            onKeyboardHeightChanged(height);
            keyBoardWidgets.showVoiceKeyboard();
        } else if (keyBoardWidgets != null && keyBoardWidgets.isEmotionShowing()) {
            onKeyboardHeightChanged(height);
            keyBoardWidgets.showMoreMenu();
        } else {
            restoreLayout();
            if (keyBoardWidgets != null && keyBoardWidgets.getVisibility() == View.VISIBLE) {
                keyBoardWidgets.reset();
                keyBoardWidgets.setPadding(0, 0, 0, 0);
                keyBoardWidgets.setVisibility(View.GONE);
            }
        }
        //@+面板隐藏
        if (hotWordsLayout != null) {
            hotWordsLayout.setVisibility(View.GONE);
        }
        ReplyLayoutManager.getInstance().hide();

        AudioPlayerManager.getInstance().reset();

        ChatRoomPanelManager.getInstance().setInputCollapsed(true);
    }

    public void setCollapseIcon(boolean isCollapse) {
        // collapseButton has no null check, so it must be bound before this is called.
        collapseButton.setImageResource(isCollapse ? R.drawable.icon_chat_room_quit
                : R.drawable.chatroom_icon_up_collapse);
    }

    public void updateSeatState(boolean isOnSeat) {
        if (isOnSeat) { // 在麦上
            // The cancel listener is removed before dismissing, so closing the queue dialog here
            // does not reach it. The reference is then cleared and nulled, so later calls skip
            // this block.
            if (applySeatQueueDialogRef != null) {
                if (applySeatQueueDialogRef.get() != null) {
                    applySeatQueueDialogRef.get().setOnSeatCancelListener(null);
                    applySeatQueueDialogRef.get().dismissAllowingStateLoss();
                }
                applySeatQueueDialogRef.clear();
                applySeatQueueDialogRef = null;
            }

            ChatRoomManager.getInstance().setApplyState(false, null);
            // 隐藏申请上麦按钮
            setSeatButtonsVisibility(View.GONE, true);
            boolean isCurrentAndBossRoom = ChatRoomManager.getInstance().isDownSeatHidden();

            if (!isCurrentAndBossRoom)
            {
                updateApplySeatButtons(View.VISIBLE, true);
            } else
            {
                updateApplySeatButtons(View.GONE, true);
            }

            if (ChatRoomManager.isHost()) {
                setMicListButtons(View.GONE, 0);
                hideTipView();
            } else {
                Seat mySeat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
                // A non-host keeps the mic list hidden when no seat type is restricted (0) or when
                // the allowed type matches their own seat. Otherwise the tip view is shown.
                boolean isSelfType = mySeat != null && ChatRoomManager.getInstance().getAllowedSeatType() == mySeat.getType();
                if (ChatRoomManager.getInstance().getAllowedSeatType() == 0 || isSelfType) {
                    setMicListButtons(View.GONE, 0);
                    hideTipView();
                } else
                {
                    showTipView();
                }
            }

        } else {
            if (ChatRoomManager.getInstance().isQueueMode()) {
                setSeatButtonsVisibility(View.GONE, false);
                if (canShowMicQueue()) {
                    MeInQueueNumber queueNumber = ChatRoomManager.getInstance().getMyQueueNumber();
                    // Room type 19 shows the queue count, while other queue rooms show the user's
                    // own number. Both fall back to 0 when there is no queue number.
                    if (ChatRoomManager.getInstance().getRoomType() == 19) {
                        setMicListButtons(View.VISIBLE, queueNumber != null ? queueNumber.getCount() : 0);
                    } else {
                        setMicListButtons(View.VISIBLE, queueNumber != null ? queueNumber.getNumber() : 0);
                    }
                }
                updateApplySeatButtons(View.GONE, false);
            } else {
                setSeatButtonsVisibility(View.GONE, false);
                if (ChatRoomManager.getInstance().getRoomType() == 5 || ChatRoomManager.getInstance().getRoomType() == 15 || ChatRoomManager.getInstance().getRoomType() == 16 || ChatRoomManager.getInstance().getRoomType() == 98 || ChatRoomManager.getInstance().getRoomType() == 3 || ChatRoomManager.getInstance().getRoomType() == 20) {
                    if (!ChatRoomManager.getInstance().isOnSeat() && ChatRoomManager.getInstance().isFreeMicMode()) {
                        updateApplySeatButtons(View.VISIBLE, false);
                    } else {
                        updateApplySeatButtons(View.VISIBLE, ChatRoomManager.getInstance().isOnSeat());
                    }
                } else {
                    updateApplySeatButtons(View.VISIBLE, ChatRoomManager.getInstance().isOnSeat());
                }
                setMicListButtons(View.GONE, 0);
                if (!ChatRoomManager.getInstance().keepsTipView()) hideTipView();
            }
            if (bottomToolsView2 != null)
                bottomToolsView2.refreshGameRedPoint();
        }

        // 只有房主才启用
        if (ChatRoomManager.isHost()) {
            if (applyListButton != null && applyListButton.getTag() != null) {
                try {
                    // The pending apply count comes from the button tag. A tag that is not an
                    // Integer throws and falls back to 0.
                    int count = (int) applyListButton.getTag();
                    updateMikeButtons(View.VISIBLE, count);
                } catch (Exception e) {
                    e.printStackTrace();
                    updateMikeButtons(View.VISIBLE, 0);
                }
            } else if (bottomToolsView2 != null && bottomToolsView2.getBtnApplyList() != null && bottomToolsView2.getBtnApplyList().getTag() != null) {
                try {
                    // Here a failed cast leaves the mike buttons unchanged; unlike the branch
                    // above, there is no fallback to 0.
                    int count = (int) bottomToolsView2.getBtnApplyList().getTag();
                    updateMikeButtons(View.VISIBLE, count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                updateMikeButtons(View.VISIBLE, 0);
            }
            setHostToolsVisibility(View.VISIBLE);
        } else {
            // A non-host in room mode 9 still sees the mike buttons when their role is 15, 10 or
            // 11.
            if (ChatRoomManager.getInstance().getRoomMode() == 9) {
                int seatType = ChatRoomManager.getInstance().getUserRole(UserSession.getUserId());
                if (seatType == 15 || seatType == 10 || seatType == 11) {
                    updateMikeButtons(View.VISIBLE, 0);
                } else {
                    updateMikeButtons(View.GONE, 0);
                }
            } else {
                updateMikeButtons(View.GONE, 0);
            }
            setHostToolsVisibility(View.GONE);
        }

        // This runs last, after every button above has been updated for the new seat state.
        onSeatStateUpdated();
    }

    @Override
    public void closeGiftViewDialog() {
        // This only refreshes the knapsack of an open gift dialog and does not dismiss it. If the
        // dialog was collected or never set, nothing happens.
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null) {
            giftViewDialogRef.get().refreshKnapsack();
        }
    }

    @Override
    public void onMicListClick() {
        // Fast double taps are dropped before any tracking or dialog is shown.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        if (!isAlived())
            return;
        trackRoomOperation("麦序");
        if (ChatRoomManager.getInstance().getRoomType() == 19) {
            sendChatMessage();
            final AuctionTakenDialogFragment dialog = AuctionTakenDialogFragment.newInstance(roomEntity.getId(), 0);
            dialog.show(getChildFragmentManager(), "takenDialog");
            dialog.setDismissListener(new AuctionTakenDialogFragment.DismissListener() {
                @Override
                public void onDismiss() {
                    dialog.dismissAllowingStateLoss();
                    // The room is refreshed on dismiss only while room info and its room are still
                    // present.
                    if (ChatRoomManager.getInstance().getRoomInfo() != null
                            && ChatRoomManager.getInstance().getRoomInfo().getRoom() != null) {
                        refreshRoomFromFragment(ChatRoomFragment.this);
                    }
                }
            });
        } else {
            showApplySeatQueue();
        }
    }


    @Override
    public void showGiftRaffleResult(GiftRaffleResultEntity giftRaffleResultEntity) {
        if (giftRaffleResultEntity == null) return;
        GiftRaffleResultDialog giftRaffleResultDialog = GiftRaffleResultDialog.newInstance(giftRaffleResultEntity);
        giftRaffleResultDialog.show(getChildFragmentManager(), giftRaffleResultDialog.getFragmentTag());
    }

    public void setMicListButtons(int visibility, int count) {

        // The host never sees the mic list buttons, whatever visibility is passed in.
        if (ChatRoomManager.isHost()) {
            visibility = View.GONE;
        }

        if (bottomToolsView2 != null)
            bottomToolsView2.btnApplySortVisible(visibility, count);

        Button micSortBtn = applySortButton;
        Button micSortBtn1 = applySortButton1;

        if (micSortBtn != null) {

            micSortBtn.setVisibility(visibility);
            // A count of 0 or less shows the label; a positive count shows the number on the count
            // background.
            if (count > 0) {
                micSortBtn.setText(String.valueOf(count));
                micSortBtn.setBackgroundResource(R.drawable.icon_chat_room_round_corner_num_bg);
            } else {
                micSortBtn.setText(R.string.chat_room_mic_list);
                micSortBtn.setBackgroundResource(R.drawable.icon_chat_room_round_corner_bg);
            }
        }

        if (micSortBtn1 != null) {

            micSortBtn1.setVisibility(visibility);
            if (count > 0) {
                micSortBtn1.setText(String.valueOf(count));
                micSortBtn1.setBackgroundResource(R.drawable.icon_chat_room_round_corner_num_bg);
            } else {
                micSortBtn1.setText(R.string.chat_room_mic_list);
                micSortBtn1.setBackgroundResource(R.drawable.icon_chat_room_round_corner_bg);
            }
        }
    }

    public void onSeatPermissionResult(View view, int position, Seat seat, boolean granted) {
        // A denied permission does nothing.
        if (granted) {
            boolean onMic = ChatRoomManager.getInstance().isOnSeat();

            // In room type 100, a user already on the mic ignores seat clicks while the seat lock
            // is on.
            if (ChatRoomManager.getInstance().getRoomType() == 100 && onMic) {
                if (InputStateManager.getInstance().isSeatLocked()) {
                    return;
                }
            }

            // The clicked seat is stored before dispatching. Seat type 99 goes to the mic handler,
            // 1 to the menu, 3 to the seat click, 2 to the boss seat, and any other type to the
            // long click handler.
            this.seat = seat;
            if (seat.getType() == 99) {
                onSeatMicClick(view, seat);
            } else if (seat.getType() == 1) {
                showSeatMenu(view, seat);
            } else if (seat.getType() == 3) {
                onSeatClick(view, seat);
            } else if (seat.getType() == 2) {
                onBossSeatClick(view, seat);
            } else {
                onSeatLongClick(view, seat);
            }
        }
    }


    public final void initValentineView() {
        if (noticeStub == null) {
            noticeStub = (ViewStub) findViewById(R.id.viewStub_valentineView);
        }
        try {
            // If the stub is not found, inflate throws and the catch leaves indicatorView and
            // valentineView null.
            if (indicatorView == null) {
                indicatorView = noticeStub.inflate();
                valentineView = (ValentineView) indicatorView.findViewById(R.id.valentineView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (noticeStub != null) noticeStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 软键盘
     */
    public void onKeyBoardShow(int height) {
        LogUtils.e("=onKeyBoardShow==height==" + height);
        // There are four early exits: keyboard blocked, the gift number window open in the gift
        // dialog, an overlay showing, or input disabled. In each case the hot words row stays as
        // it was.
        if (InputStateManager.getInstance().isBlockingKeyboard()) {
            return;
        }
        //礼物面板弹出时，且数字键盘在弹出，不显示键盘
        if (giftViewDialogRef != null && giftViewDialogRef.get() != null
                && giftViewDialogRef.get().isGiftNumberWindowShowing()) {
            return;
        }

        if (OverlayState.INSTANCE.isShowing()) {
            return;
        }

        if (!ChatRoomPanelManager.getInstance().isInputEnabled())
            return;

        // This is false only when the widgets are not in their initial state and both the emotion
        // and voice panels are showing. For example, with only the emotion panel showing, the
        // input keyboard still replaces it.
        if (keyBoardWidgets != null && (keyBoardWidgets.isInitialKeyboard() || (!keyBoardWidgets.isEmotionShowing() || !keyBoardWidgets.isVoiceShowing()))) {
            keyBoardWidgets.showInputKeyboard();
            // The bottom padding equals the keyboard height, which keeps the input row above the
            // soft keyboard.
            keyBoardWidgets.setPadding(0, 0, 0, height);
        }

        //@面板显示的时候
        if (hotWordsLayout != null) {
            hotWordsLayout.setVisibility(View.VISIBLE);
        }

        onKeyboardShown(height);
    }


    public void sendRnNotification(String action, Map<String, Object> roomParamsMap) {
        // The notification is sent only in game mode 7 with the "modetype" flag set, or in room
        // mode 20.
        if ((ChatRoomManager.getInstance().getGameMode() == 7 && SPHelper.readBoolean("modetype", false)) || ChatRoomManager.getInstance().getRoomMode() == 20) {
            Map<String, Object> params = new HashMap<>();
            params.put("roomId", roomId);
            // roomParamsMap must not be null. It is added after roomId, so its own "roomId" entry
            // wins.
            params.putAll(roomParamsMap);
            String paramStr = GSON.create().json(params);
            LogUtils.e("==setRNCNotification===" ,paramStr);
            ParamsBuilder builder = ParamsBuilder.create();
            builder.put("action", action);
            // The params travel as one JSON string under "params", next to "action".
            builder.put("params", paramStr);
            NativeCallRn.event("kLYRNCommonNotification", builder.build());
        }


    }


    public void refreshRollingView() {
        if (rollingView != null) {
            rollingView.directlyRequest(true);
        }
    }


    /**
     * 显示禁言提示
     */
    @Override
    public void showSpeakForbiddenTip(boolean isTip, String tips) {
        if (isTip) {
            // An empty or null tips string falls back to the default cannot-speak text. When isTip
            // is false nothing is shown.
            ToastHelper.make(getContext(), StringUtils.isEmptyOrNullStr(tips) ?
                    getString(R.string.chat_room_error_cannot_speak) : tips, -1).show();

        }
    }

}
