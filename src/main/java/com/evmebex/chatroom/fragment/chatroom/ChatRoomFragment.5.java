package com.evmebex.chatroom.fragment.chatroom;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.CloseScreenBean;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.RoomModelBean;
import com.evmebex.android.compare.CMD9034;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.role.PermissionTypeEnum;
import com.evmebex.webview.views.PendantsWebView;
import com.valrodex.android.game.dld.DldView;
import com.valrodex.android.game.pk.room.ChatRoomPk;
import com.valrodex.android.game.pk.ting.ChatRoomPkProgress;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.core.analytics.EventTracker;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.callback.ChatRoomCallback;
import app.core.chatroom.expression.ExpressionPagerAdapter;
import app.core.chatroom.expression.ImageLoader2;
import app.core.chatroom.listener.RoomStateListener;
import app.core.chatroom.manager.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.anim.AnimHolder;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.core.chatroom.mvp.ChatRoomPlayView;
import app.core.chatroom.mvp.ChatRoomSeatView;
import app.core.chatroom.router.UrlRouter;
import app.core.chatroom.track.event.TrackEvent;
import app.core.chatroom.ui.SeatMenuPopup;
import app.core.chatroom.ui.StatHelper;
import app.core.emoticon.binder.EmoticonsBinder;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.user.UserSession;
import app.core.util.ListUtils2;
import app.core.util.RdNumFormatter;
import app.core.util.ToastHelper;
import app.game.hatfight.room.manager.HatFightManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat room screen that acts as the presenter's view and as the listener for message loading,
 * seat, emoticon, PK and room-state callbacks, keeping the related widgets in the fields below.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements ChatMessageManager.MessageListener, ChatMessageManager.LoadListener, ChatRoomPlayView, EmoticonsBinder.EmoticonsListener, ExpressionPagerAdapter.PageCallback, ChatRoomSeatView, SubscribedItemOnClick, ExpressionPagerAdapter.ActionCallback, ExpressionPagerAdapter.ItemCallback, ChatRoomCallback, ImageLoader2, TrackEvent, RoomStateListener, UrlRouter {

    public String backgroundUrl;
    public Button applySeatButton1;
    public Button applyListButton1;
    public boolean enabledFlag;
    public long roomId;
    public Button applySortButton1;
    public PendantsWebView pendantsWebView;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    public ChatRoomBottomToolsView bottomToolsView;
    public ViewStub viewStub;
    public TextView newMsgTipView;
    public boolean tipSuppressed;
    public boolean newMsgPending;
    public TextView rdNumView;
    public BarrierBufView barrierBufView;
    public View extraContentView;
    public Seat seat;
    public boolean hasLoaded;
    public CommonDarkListDialog darkListDialog;
    public Button subscribeButton;
    public long lastActionTime;
    public AuctionTakenDialogFragment auctionTakenDialog;
    public ChatRoomPkProgress pkProgress;
    public ChatRoomEntity roomEntity;
    public Button applyListButton;
    public Button applySortButton;
    public GiftAllAssembleView giftAllAssembleView;
    public Button applyMicButton;
    public ChatRoomPk pkRoomView;
    public Button actionButton;
    public ViewStub extraViewStub;
    public DldView dldView;
    public TextView infoTextView;
    public ChatRoomNewGiftNumPopup giftNumPopup;
    public ImageView roomIconView;
    public Button applyBossSeatButton1;
    /**
     * Keyed by room id; getGiftTotal reads the entry for the current roomId.
     */
    public ConcurrentHashMap<Long, Long> pendingRdNums = new ConcurrentHashMap<>();
    public AnimHolder animHolder = null;
    /**
     * Stays "0" until updateRoomMasterInfo finds an owner with a non-null id.
     */
    public String masterUserId = "0";
    public boolean autoScrollEnabled = true;
    /**
     * Held weakly, so this field alone does not keep the dialog reachable; refreshGiftDialog does
     * nothing once it is cleared.
     */
    public WeakReference<GiftViewDialog> giftViewDialogRef = null;
    public String inputText = "";
    public int pkMode = 0;

    /**
     * Only users with TakeHostMic get the seat menu; others see a toast instead.
     */
    public void showSeatMenu(View view, Seat seat) {
        if (ChatRoomManager.hasPermission(PermissionTypeEnum.TakeHostMic)) {
            new SeatMenuPopup(getContext(), view, seat, this);
        } else {
            ToastHelper.makeToast(getContext(), R.drawable.chatroom_icon_mai_n, R.string.chat_room_hug_piss, ResUtil.getColor(R.color.white)).show();
        }
    }

    /**
     * Empty messages, or a missing room, send nothing. The owner seat sending a custom action goes
     * out directly; every other message waits for the user profile from UserSession first.
     */
    public void sendMessage(@NonNull String message, boolean isCustomAction, int emojiType) {
        if (!StringUtils.isEmpty(message) && getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            StatHelper.getInstance().track("sendMsg");
            if (isOwnerSeat() && isCustomAction) {
                sendDirectMessage(message);
            } else {
                UserSession.getUser(bean -> sendChatMessage(isCustomAction, message, emojiType, bean));
            }
        }

    }

    /**
     * Shows or hides the apply, action, sort and list buttons for the current seat state. With
     * compare true, seat state is cleared and all apply buttons hidden before the sort buttons are
     * decided.
     */
    public void updateSeatButtons(boolean compare) {
        if (compare) {
            ChatRoomManager.getInstance().clearSeatState(false, null);
            if (applyMicButton != null) {
                applyMicButton.setVisibility(View.GONE);
            }
            if (applySeatButton1 != null) {
                applySeatButton1.setVisibility(View.GONE);
            }
            if (actionButton != null) {
                actionButton.setVisibility(View.GONE);
            }
            if (applyBossSeatButton1 != null) {
                applyBossSeatButton1.setVisibility(View.GONE);
            }
            if (applySortButton != null) {
                if (!ChatRoomManager.getInstance().isBoss()) {
                    boolean isBan = false;
                    Seat seat = ChatRoomManager.getInstance().getSeatByUserId(UserSession.getUserId());
                    // A seat type of 0 imposes no rule; otherwise a user with no seat, or with a
                    // seat of another type, gets showSeatButtons instead of having the sort
                    // buttons hidden.
                    if (ChatRoomManager.getInstance().getSeatType() != 0) {
                        if (seat == null) {
                            isBan = true;
                        } else if (ChatRoomManager.getInstance().getSeatType() != seat.getType()) {
                            isBan = true;
                        }
                    }
                    if (!isBan) {
                        applySortButton.setVisibility(View.GONE);
                        if (applySortButton1 != null) {
                            applySortButton1.setVisibility(View.GONE);
                        }
                        hideTipView();
                    } else {
                        showSeatButtons();
                    }
                } else {
                    applySortButton.setVisibility(View.GONE);
                    if (applySortButton1 != null) {
                        applySortButton1.setVisibility(View.GONE);
                    }
                    hideTipView();
                }
            }
        } else {
            if (ChatRoomManager.getInstance().isSeatPlaying()) {
                if (applyMicButton != null) {
                    applyMicButton.setVisibility(View.GONE);
                }
                if (applySeatButton1 != null) {
                    applySeatButton1.setVisibility(View.GONE);
                }
                if (actionButton != null) {
                    actionButton.setVisibility(View.GONE);
                }
                if (applyBossSeatButton1 != null) {
                    applyBossSeatButton1.setVisibility(View.GONE);
                }
                if (applySortButton != null) {
                    // canShowActionButtons can only turn the sort buttons on here; when it is
                    // false their current visibility is kept.
                    if (canShowActionButtons()) {
                        applySortButton.setVisibility(View.VISIBLE);
                    }
                }
                if (applySortButton1 != null) {
                    if (canShowActionButtons()) {
                        applySortButton1.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (applyMicButton != null) {
                    if (!ChatRoomManager.getInstance().isOnMic() && canUseMic()) {
                        applyMicButton.setVisibility(View.VISIBLE);
                    } else {
                        applyMicButton.setVisibility(View.GONE);
                    }
                }
                if (applySeatButton1 != null) {
                    if (!ChatRoomManager.getInstance().isOnMic() && canUseMic()) {
                        applySeatButton1.setVisibility(View.VISIBLE);
                    } else {
                        applySeatButton1.setVisibility(View.GONE);
                    }
                }
                if (actionButton != null) {
                    // Only these room types show the action button
                    if (ChatRoomManager.getInstance().getRoomType() == 5 || ChatRoomManager.getInstance().getRoomType() == 15 || ChatRoomManager.getInstance().getRoomType() == 16 || ChatRoomManager.getInstance().getRoomType() == 98 || ChatRoomManager.getInstance().getRoomType() == 3 || ChatRoomManager.getInstance().getRoomType() == 20) {
                        if (!ChatRoomManager.getInstance().isOnMic() && ChatRoomManager.getInstance().canDisplayAction()) {
                            actionButton.setVisibility(View.VISIBLE);
                            // The boss-seat button follows the action button's visibility in every
                            // branch below.
                            if (applyBossSeatButton1 != null) {
                                applyBossSeatButton1.setVisibility(View.VISIBLE);
                            }
                        } else {
                            actionButton.setVisibility(View.GONE);
                            if (applyBossSeatButton1 != null) {
                                applyBossSeatButton1.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        actionButton.setVisibility(View.GONE);
                        if (applyBossSeatButton1 != null) {
                            applyBossSeatButton1.setVisibility(View.GONE);
                        }
                    }
                }
                if (applySortButton != null) {
                    applySortButton.setVisibility(View.GONE);
                    if (applySortButton1 != null) {
                        applySortButton1.setVisibility(View.GONE);
                    }
                    // While the room is time-limited the tip view is left as it is.
                    if (!ChatRoomManager.getInstance().isTimeLimited()) {
                        hideTipView();
                    }
                }
            }
        }
        // In mic mode updateMikeButtons(0, 0) decides the buttons; otherwise the list buttons are
        // visible only in room mode 9 with seat status 15, 10 or 11, and every other case ends
        // with both GONE.
        if (ChatRoomManager.isMicMode()) {
            updateMikeButtons(0, 0);
        } else {
            if (applyListButton != null) {
                boolean needShow = false;
                if (ChatRoomManager.getInstance().getRoomMode() == 9) {
                    int status = ChatRoomManager.getInstance().getSeatStatus(UserSession.getUserId());
                    if (status == 15 || status == 10 || status == 11) {
                        applyListButton.setVisibility(View.VISIBLE);
                        if (applyListButton1 != null) {
                            applyListButton1.setVisibility(View.VISIBLE);
                        }
                    } else {
                        needShow = true;
                    }
                } else {
                    needShow = true;
                }
                if (needShow) {
                    applyListButton.setVisibility(View.GONE);
                    if (applyListButton1 != null) {
                        applyListButton1.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void resetMicState() {
        updateMicState(false);
    }

    /**
     * A null bean is ignored; the status is persisted under "switchCloseScreen", and the toast
     * shows only when its text is non-empty.
     */
    @Override
    public void onCloseScreenChanged(CloseScreenBean bean) {
        if (bean == null) {
            return;
        }
        bean.getStatus();
        SPHelper.write("switchCloseScreen",bean.getStatus());
        if (!StringUtils.isEmptyOrNullStr(bean.getToast())) {
            ToastUtil.s(bean.getToast());
        }
    }

    @Override
    public void showKeyboard() {
        // Other panels are hidden before the keyboard widget is shown.
        hidePanels();
        RelativeLayout keyboardLayout = keyBoardWidgets;
        if (keyboardLayout != null) {
            keyboardLayout.setVisibility(View.VISIBLE);
            keyBoardWidgets.showKeyboardView();
            keyBoardWidgets.showVoiceKeyboard();
        }
    }

    /**
     * Fast double taps are dropped. The request uses the top activity, and the follow-up runs only
     * when permission is granted.
     */
    public void onPermissionClick() {
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        PermissionHelper.request(AppManager.getAppManager().topActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean permission) {
                if (permission) {
                    ChatRoomFragment.afterPermissionGranted(ChatRoomFragment.this);
                }
            }
        });
    }

    /**
     * Returns "" when inputText is empty. Example: inputText "share", roomId 42, user "7", owner
     * "9" gives "share?roomId=42&userId=7&roomOwnerId=9"; roomOwnerId stays "" when the room or
     * owner is missing.
     */
    public String getShareUrl() {
        ChatRoomInfo chatRoomInfo = this.getRoomInfo();
        String i = "";
        String roomOwnerId = "";
        if (chatRoomInfo != null && chatRoomInfo.getRoom() != null && chatRoomInfo.getRoom().getOwner() != null) {
            roomOwnerId = chatRoomInfo.getRoom().getOwner().getId();
        }
        if (!TextUtils.isEmpty(this.inputText)) {
            i = this.inputText + "?roomId=" + this.roomId + "&userId=" + UserSession.getUserIdStr() + "&roomOwnerId=" + roomOwnerId;
        }
        return i;
    }

    /**
     * Users with mic-management permission who are not the seat owner get the seat menu; otherwise
     * only holders of TakeStreamerMic apply for the seat, and users with neither get no response.
     */
    public void onSeatClick(View view, Seat seat) {
        if ((ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic) || ChatRoomManager.hasPermission(PermissionTypeEnum.SetNormalMicOrBossMic)) && !ChatRoomManager.getInstance().isSeatOwner()) {
            new SeatMenuPopup(getContext(), view, seat, this);
        } else {
            if (ChatRoomManager.hasPermission(PermissionTypeEnum.TakeStreamerMic)) {
                applySeat(seat);
                if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                    EventTracker event = new EventTracker();
                    event.setEvent("ClickUp");
                    event.put("roomoperation", "其他");
                    event.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                    event.put("chatroomID", getRoomInfo().getRoom().getId());
                    event.put("chatroomName", getRoomInfo().getRoom().getTitle());
                    event.report();
                }
            }
        }
    }

    /**
     * Aligns the seat area and pendant web view with the PK views. When any of the three PK views
     * is visible the margins depend on the PK layout's measured position, so they are set in a
     * layout listener; otherwise the web view's top margin is reset to 0.
     */
    public final void updatePkLayout() {
        boolean pkRoomShow = pkRoomView != null && pkRoomView.getVisibility() == View.VISIBLE;
        boolean pkProgressShow = pkProgress != null && pkProgress.getVisibility() == View.VISIBLE;
        boolean pkDldShow = dldView != null && dldView.getVisibility() == View.VISIBLE;
        if (pkRoomShow || pkProgressShow || pkDldShow) {
            RelativeLayout objectRl = (RelativeLayout) findViewById(R.id.pk_view_layout);
            RelativeLayout seatbelow = (RelativeLayout) findViewById(R.id.seatBelowLine);
            if (seatbelow != null && objectRl != null) {
                objectRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (objectRl != null) {
                            // The listener removes itself before doing anything, so it runs once
                            // per call; each call to updatePkLayout registers a fresh one.
                            objectRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int topMargin = (int) (objectRl.getY() + objectRl.getHeight() + DensityUtil.dp2px(5f));
                            ((RelativeLayout.LayoutParams) seatbelow.getLayoutParams()).topMargin = topMargin;
                            RelativeLayout webViewLayout = ChatRoomFragment.this.pendantsWebView;
                            if (webViewLayout != null) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webViewLayout.getLayoutParams();
                                params.topMargin = objectRl.getHeight();
                                ChatRoomFragment.this.pendantsWebView.setLayoutParams(params);
                            }
                        }
                    }
                });
            }
        } else {
            RelativeLayout webViewLayout = pendantsWebView;
            if (webViewLayout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webViewLayout.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(0f);
                pendantsWebView.setLayoutParams(params);
            }
            adjustSeatBelowLineMargin();
        }
    }

    @Override
    public void refreshGiftDialog() {
        if (giftViewDialogRef != null) {
            if (giftViewDialogRef.get() != null) {
                giftViewDialogRef.get().isSendGiftSuccess();
            }
        }
    }

    /**
     * Reports a tracking event first: the room types listed send DispatchDiandan, all others
     * ClickUp. Unlike updateSeatButtons, type 20 is not in this list.
     */
    public final void onUpSeatClick() {
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            if (ChatRoomManager.getInstance().getRoomType() == 5 || ChatRoomManager.getInstance().getRoomType() == 15 || ChatRoomManager.getInstance().getRoomType() == 16 || ChatRoomManager.getInstance().getRoomType() == 98 || ChatRoomManager.getInstance().getRoomType() == 3) {
                EventTracker event = new EventTracker();
                event.setEvent("DispatchDiandan");
                event.put("presenterID", ChatRoomManager.getInstance().getPresenterId());
                event.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                event.put("room_id", getRoomInfo().getRoom().getId());
                event.put("chatroomName", getRoomInfo().getRoom().getTitle());
                event.report();
            } else {
                EventTracker event = new EventTracker();
                event.setEvent("ClickUp");
                event.put("roomoperation", "下单按钮");
                event.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                event.put("chatroomID", getRoomInfo().getRoom().getId());
                event.put("chatroomName", getRoomInfo().getRoom().getTitle());
                event.report();
            }
        }
        // Room type 7 goes to the gift flow and never requests a seat.
        if (ChatRoomManager.getInstance().getRoomType() == 7) {
            checkPermissionAndOpenGift();
        } else {
            if (ChatRoomManager.getInstance().isTimeLimited()) {
                // In time-limited rooms a new tap is accepted only when DateUtil.differTime
                // reports more than 3 since the last accepted one; lastActionTime is stored in
                // server time, and a rejected tap shows a toast and sends nothing.
                if (DateUtil.differTime(lastActionTime) > 3) {
                    lastActionTime = TimeManager.getInstance().getServiceTime();
                } else {
                    ToastUtil.s(ResUtil.getString(R.string.chat_room_up_seat_error));
                    return;
                }
            }

            // Without a presenter nothing changes; hasLoaded and seat are reset only when the
            // request is actually sent.
            if (getPresenter() != null) {
                hasLoaded = true;
                seat = null;
                getPresenter().requestUpSeat(roomId);
            }
        }
    }

    /**
     * Returns 0 when the current room has no entry.
     */
    public final long getGiftTotal() {
        Long gtv = pendingRdNums.get(roomId);
        if (gtv != null)
            return ValueOf.toLong(gtv);
        return 0;
    }

    /**
     * Unlike onSeatClick, this does not check isSeatOwner or TakeStreamerMic before opening the
     * menu or applying.
     */
    public void onSeatLongClick(View view, Seat seat) {
        if (ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic) || ChatRoomManager.hasPermission(PermissionTypeEnum.SetNormalMicOrBossMic)) {
            new SeatMenuPopup(getContext(), view, seat, this);
        } else {
            applySeat(seat);
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventTracker event = new EventTracker();
                event.setEvent("ClickUp");
                event.put("roomoperation", "其他");
                event.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                event.put("chatroomID", getRoomInfo().getRoom().getId());
                event.put("chatroomName", getRoomInfo().getRoom().getTitle());
                event.report();
            }
        }
    }

    /**
     * Custom content is capped at 20 chars as counted by String.length, so a 21-char entry is
     * rejected with a toast. With no presenter the message is dropped silently.
     */
    public void sendCustomMessage(@NonNull String message) {
        if (!StringUtils.isEmpty(message) && getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            if (!StringUtils.isEmptyOrNullStr(message) && message.length() > 20) {
                ToastUtil.s("自定义内容超过20个字符规定长度，请重新输入");
                return;
            }
            MvpPresenter currentPresenter = presenter;
            if (currentPresenter != null) {
                ((ChatRoomBasePresenter) currentPresenter).sendText(message, ChatRoomManager.getInstance().getCurrentUserId());
            }
        }
    }

    /**
     * The rd number label's right margin is 6 dp when the subscribe button is visible, else 14 dp.
     * masterUserId and backgroundUrl change only when the owner id is non-null, and the subscribe
     * button is refreshed even when roomEntity is null.
     */
    public void updateRoomMasterInfo() {
        LogUtils.d("updateRoomMasterInfo");
        if (roomEntity != null) {
            refreshRoomIdLabel();
            ChatRoomInfo roomInfo = getRoomInfo();
            if (rdNumView != null && roomInfo != null) {
                rdNumView.setText(RdNumFormatter.format(ValueOf.toLong(roomInfo.getChatRoomRdNum()), Integer.valueOf(1)));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rdNumView.getLayoutParams();
                if (subscribeButton != null) {
                    layoutParams.rightMargin = DensityUtil.dip2px(subscribeButton.getVisibility() == View.VISIBLE ? 6.0f : 14.0f);
                }
            }
            if (roomEntity != null) {
                if (roomEntity.getOwner() != null) {
                    if (roomEntity.getOwner().getId() != null) {
                        masterUserId = roomEntity.getOwner().getId();
                        backgroundUrl = roomEntity.getOwner().getT();
                    }
                }
            }
        }
        updateSubscribeButtonVisibility();
    }

    /**
     * A non-empty result replaces the current list, since resetList runs before the messages are
     * added at position 0. Without an adapter the result is dropped and the loading state is left
     * unchanged.
     */
    @Override
    public final void onChatMessagesLoaded(@Nullable List<ChatRoomListMsgBean> beans) {
        if (ListUtils2.isNotEmpty(beans)) {
            if (ChatMessageManager.getInstance().getAdapter() == null) {
                return;
            }
            ChatMessageManager.getInstance().resetList();
            if (ChatRoomManager.getInstance().getRoomMode() == 20) {
                ChatMessageManager.getInstance().showHint();
            } else {
                ChatMessageManager.getInstance().hideHint();
            }
            ChatMessageManager.getInstance().addMessages(0, beans);
            // The scroll to the newest message is posted 800 ms later rather than run at once.
            UIHandler.get().postDelayed(this::scrollToBottom, 800L);
        } else {
            // An empty or null result ends loading; room mode 20 shows the hint in both paths,
            // other modes show the end marker here.
            ChatMessageManager.getInstance().hideLoading();
            if (ChatRoomManager.getInstance().getRoomMode() == 20) {
                ChatMessageManager.getInstance().showHint();
            } else {
                ChatMessageManager.getInstance().showEnd();
            }
        }
    }

    @Override
    public void onChatListMsg(ChatRoomListMsgBean bean) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void onRecordPermissionRequested() {
        requestRecordPermission();
    }

    @Override
    public void onCmdMenuDismiss(CMD9034 cmd) {
        dismissMenus();
    }

    /**
     * With auto-scroll on, new messages scroll to the bottom; otherwise the tip view is shown, and
     * an @ message takes precedence over the plain new-message text, which also requires
     * newMsgPending and not tipSuppressed.
     */
    @Override
    public void onNewMessage() {
        if (autoScrollEnabled) {
            scrollToBottom();
        } else {
            TextView tipView = newMsgTipView;
            if (tipView != null) {
                tipView.setVisibility(View.VISIBLE);
                if (ChatMessageManager.getInstance().getAtMessage() != null) {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_at_msg));
                    animateTipView(newMsgTipView, true);
                } else if (newMsgPending && !tipSuppressed) {
                    newMsgTipView.setText(ResUtil.getString(R.string.chat_room_new_msg));
                    animateTipView(newMsgTipView, true);
                }
            }
        }
    }

    /**
     * shouldHideApplyButton overrides the requested visibility for both buttons. The down-seat
     * background is used only when isUp is true and the user is on mic.
     */
    public void btnApplyBossSeatVisible(int visibility, boolean isUp) {
        LogUtils.e("btnApplyBossSeatVisible visible:" + visibility + " up:" + isUp);
        ChatRoomBottomToolsView toolsView = bottomToolsView;
        if (toolsView != null) {
            toolsView.btnApplySeatVisible("上麦", visibility, isUp);
        }
        Button actionBtn = this.actionButton;
        Button bossSeatBtn = this.applyBossSeatButton1;
        if (actionBtn != null) {
            if (ChatRoomManager.shouldHideApplyButton(isUp)) {
                actionBtn.setVisibility(View.GONE);
            } else {
                actionBtn.setVisibility(visibility);
            }
            if (isUp && ChatRoomManager.getInstance().isOnMic()) {
                actionBtn.setBackgroundResource(R.drawable.ic_chatroom_down_seat_selector);
            } else {
                actionBtn.setBackgroundResource(R.drawable.ic_chatroom_up_seat_selector);
            }
        }
        if (bossSeatBtn != null) {
            if (ChatRoomManager.shouldHideApplyButton(isUp)) {
                bossSeatBtn.setVisibility(View.GONE);
            } else {
                bossSeatBtn.setVisibility(visibility);
            }
            if (isUp && ChatRoomManager.getInstance().isOnMic()) {
                bossSeatBtn.setBackgroundResource(R.drawable.ic_chatroom_down_seat_selector);
            } else {
                bossSeatBtn.setBackgroundResource(R.drawable.ic_chatroom_up_seat_selector);
            }
        }
    }

    /**
     * Stores the PK state in both this fragment and ChatRoomManager before acting on it. States 1
     * to 3 fetch PK info asynchronously; any other state hides the PK progress view.
     */
    public void updatePkInfo(ChatRoomInfo data) {
        if (data == null) {
            return;
        }
        this.pkMode = data.getPk_state();
        ChatRoomManager.getInstance().setPkState(this.pkMode);
        int pkMode = this.pkMode;
        if (pkMode > 0 && pkMode < 4) {
            // Only onNext is handled; errors and completion are ignored, so a failed fetch leaves
            // the PK views as they were.
            ChatRoomApi.getInstance().getPkInfo(null, roomId, new Observer<RoomPKInfo>() {
                @Override
                public void onNext(RoomPKInfo roomPKInfo) {
                    ChatRoomFragment.this.updatePkRoomInfo(roomPKInfo, true);
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onSubscribe(Disposable d) {

                }
            });
        } else {
            if (pkProgress != null) {
                pkProgress.setVisibility(View.GONE);
            }
        }
        if (data.getRoom() != null) {
            RoomModelBean roomModel = data.getRoom().getRoomModel();
            if (roomModel != null) {
                int roomModelType = roomModel.getModelType();
                // Model type 8 loads a PK snapshot and 15 enters the mic queue; other types do
                // nothing here.
                switch (roomModelType) {
                    case 8:
                        loadPkSnapshot();
                        break;
                    case 15:
                        enterMicQueue(true);
                        break;
                }
            }
        }
        // Runs immediately, before the asynchronous PK info can arrive.
        updatePkLayout();
    }

    /**
     * Acts only on model type 17; it sets the shared ChatRoomManager.roomModelType before turning
     * on hat-fight mode and loading its data.
     */
    public final void checkHatFightMode(ChatRoomInfo data) {
        if (data != null) {
            if (data.getRoom() != null) {
                RoomModelBean roomModelBean = data.getRoom().getRoomModel();
                if (roomModelBean != null) {
                    int roomModelType = roomModelBean.getModelType();
                    if (roomModelType == 17) {
                        ChatRoomManager.getInstance();
                        ChatRoomManager.roomModelType = roomModelType;
                        setHatFightMode(true);
                        HatFightManager.getInstance().loadHatFight(roomId, bean -> {
                            handleHatFight(bean);
                        });
                    }
                }
            }
        }
    }

    /**
     * Uses the same room check and "sendMsg" tracking as sendMessage, but always fetches the user
     * profile first.
     */
    public void sendHatFight() {
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            StatHelper.getInstance().track("sendMsg");
            UserSession.getUser(bean -> sendUserInfoMessage(bean));
        }
    }

}
