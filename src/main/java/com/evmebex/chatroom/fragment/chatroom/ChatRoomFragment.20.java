package com.evmebex.chatroom.fragment.chatroom;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import com.evmebex.android.boss.BossDownTime;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.gift.views.GiftDoubleClickDialog;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.app.SubscribedItemOnClick;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.vip.VipLevelTipBean;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.bottommenu.ChatRoomBottomToolsMenu;
import com.evmebex.chatroom.cmd.bean.ChatRoomPKStartBean;
import com.evmebex.chatroom.dialog.BottomGameCommonlyDialog;
import com.evmebex.chatroom.entity.Speaking;
import com.evmebex.chatroom.utils.BossTimeOutDialogTip;
import com.evmebex.chatroom.view.auction.AuctionTakenDialogFragment;
import com.evmebex.chatroom.view.barrier.BarrierBufView;
import com.evmebex.chatroom.view.bottomview.ChatRoomBottomToolsView;
import com.evmebex.chatroom.view.nobilityview.NobilityTagPendantView;
import com.evmebex.chatroom.view.nobilityview.NobilityTagView;
import com.evmebex.chatroom.widgets.ChatRoomGiftAnimLayout;
import com.evmebex.chatroom.widgets.ChatRoomNewGiftNumPopup;
import com.evmebex.chatroom.widgets.gift.GiftAllAssembleView;
import com.evmebex.chatroom.widgets.gift.GiftAllScreenBrocastingView;
import com.evmebex.chatroom.widgets.keyboard.AbsChatRoomKeyBoardWidgets;
import com.evmebex.htextview.RainbowTextView;
import com.evmebex.member.notice.VipUpgradeChatRoomNotice;
import com.valrodex.android.game.pk.room.ChatRoomPk;
import com.valrodex.android.game.pk.ting.ChatRoomPkProgress;
import io.reactivex.observers.DisposableObserver;
import app.core.analytics.EventBuilder;
import app.core.base.net.ApiRequest;
import app.core.chatroom.adapter.ExpressionPagerAdapter;
import app.core.chatroom.adapter.ImageLoader2;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.callback.RoomCallback;
import app.core.chatroom.contract.ChatRoomBasePresenter;
import app.core.chatroom.contract.ChatRoomPlayView;
import app.core.chatroom.contract.SeatView;
import app.core.chatroom.exit.RoomExitHelper;
import app.core.chatroom.manager.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.messenger.ChatRoomMessenger;
import app.core.chatroom.pk.PkListener;
import app.core.chatroom.router.UrlRouter;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.stat.StatHelper;
import app.core.chatroom.track.event.TrackEvent;
import app.core.common.gift.state.GiftStateManager;
import app.core.media.PlayerHelper;
import app.core.role.RoleConfigStore;
import app.core.service.PaymentService;
import app.core.service.ServiceLocator;
import app.core.service.UrlHandler;
import app.core.ui.emoticon.EmoticonsBinder;
import app.core.ui.keyboard.SoftKeyboardUtil;
import app.extra.voice.engine.room.VoiceRoomManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat room screen. Broadcast receivers are registered in onViewCreated and removed in
 * onDestroyView, where PK state is also torn down.
 */
public class ChatRoomFragment extends BaseMvpFragment<ChatRoomPlayView, ChatRoomBasePresenter> implements
        ChatMessageManager.OnMessageListener, ChatMessageManager.OnRoomStateListener, ChatRoomPlayView,
        ExpressionPagerAdapter.ClickListener, ExpressionPagerAdapter.PageListener, RoomCallback,ExpressionPagerAdapter.LongClickListener,SeatView,EmoticonsBinder.EmoticonsListener , SubscribedItemOnClick
        , ImageLoader2 , TrackEvent, UrlRouter,PkListener  {

    public ChatRoomNewGiftNumPopup giftNumPopup;

    public Seat seat;
    public AbsChatRoomKeyBoardWidgets keyBoardWidgets;
    /**
     * When true, the next onResume only starts the PK held in pkStartBean and then clears both.
     */
    public boolean isAutoScroll;
    public ChatRoomPKStartBean pkStartBean;

    public RainbowTextView rainbowTextView, idTextView;
    public ImageView avatarImage;
    public ImageView bannerIcon;

    public Button applyListButton, applyListButton1;
    public ImageButton bigEmojiButton, closeButton2, giftButton, giftButton2;
    public GiftAllAssembleView giftAssembleView;
    public GiftAllScreenBrocastingView screenBroadcastView;
    public ChatRoomGiftAnimLayout giftAnimLayout;
    public NobilityTagPendantView nobilityPendantView;
    public TextView newMsgTipView;
    public Button actionButton;
    public TextView titleTextView;
    public ChatRoomPkProgress pkProgress;
    public ChatRoomPk pkRoomView;
    public ViewStub viewStub,pkEffectStub,gamePlayStub;
    public SeatClickListeners seatAdapter;
    public ChatRoomBottomToolsView bottomToolsView2;
    public boolean isFloatViewClosed = false;
    /**
     * The dialog and the menu are held weakly, so these fields never keep them alive.
     */
    public WeakReference<GiftDoubleClickDialog> doubleClickDialogRef = null;
    public WeakReference<ChatRoomBottomToolsMenu> toolsMenuRef = null;
    public List<GiftEntity> giftEntities = null;
    public DisposableObserver disposableObserver;
    public NobilityTagView nobilityTagView;
    public BarrierBufView barrierBufView;
    public EditText chatEditText;
    public String pageSource;
    public BottomGameCommonlyDialog gameCommonlyDialog;
    public AuctionTakenDialogFragment auctionTakenDialog;
    public BroadcastReceiver broadcastReceiver;
    public long roomId;
    public boolean isTipShown;
    public BossTimeOutDialogTip bossTimeOutDialog = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {

        // Room teardown runs first, then the player is released and the user card float dismissed.
        // super.onDestroy comes last.
        destory();
        PlayerHelper.release();
        dismissUserCardFloat();
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        if (pkProgress != null){
            pkProgress.onDestroy();
        }
        // Gift entities and the gift state listener are cleared only when the PK room view exists.
        if (pkRoomView != null){
            pkRoomView.pkRoomStop();
            if (this.giftEntities != null) {
                this.giftEntities.clear();
                this.giftEntities = null;
            }
            GiftStateManager.getInstance().setListener(null);

            pkRoomView.setVisibility(View.GONE);
        }

        // The receiver is removed from every listed action before super.onDestroyView runs.
        BroadcastCenter.getInstance().unregisterReceiver(broadcastReceiver,
                "CloseFloatView",
                "REFRESH_UNREAD_COUNT",
                "ON_USER_CARD_SEND_GIFT_CLICK",
                "ON_USER_CARD_NOTIFY_CLICK",
                "ACTION_SHARE_TO_FRIEND_RESULT",
                "action_send_red_package",
                "action_send_gift_dialog",
                "action_gift_combine",
                "action_gift_weekly",
                "action_gift_suipian",
                "action_show_gift_pannel",
                "action_gift_pannel",
                "action_gift_pannel_mahjong",
                "closeRoom",
                "revocationRoom",
                "subscriptionRoom",
                "rnAtSomeone",
                "ACTION_REPLY",
                "ACTION_VOICE",
                "ACTION_ADDONE",
                "ACTION_SUONAORBROCAST",
                "ACTION_msgclick_908086",
                "ACTION_USERCARD",
                "refreshSeatView",
                "packet_funnyGift",
                "floating_chatroom",
                "RNUserCard",
                "gift_detailview_show",
                "highhick_right",
                "reqUserBalance",
                "dld_timeout",
                "dld_timeout_streak",
                "dld_enter_room",
                "dld_escapse");
        super.onDestroyView();

    }


    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first closes an open gift dialog and consumes the key. Otherwise the room collapses
        // but false is still returned, so the key is not marked consumed. Other keys always return
        // false.
        if (android.view.KeyEvent.KEYCODE_BACK == keyCode) {
            if (hideGiftDialog()) {
                return true;
            }
            collapseRoomView();
        }
        return false;
    }

    @Override
    public void onPause() {

        super.onPause();
        // Stays true from a pause until a normal resume clears it. The PK-only resume path leaves
        // it true.
        isTipShown = true;

        // The leave check runs 500 ms later, and only when the pause did not come from the whole
        // app going to the background.
        if (!AppMaster.getInstance().isAppBackground()) {
            getHandler().postDelayed(() -> checkRoomLeave(), 500);
        }
    }

    @Override
    public void onResume() {
        // Role config is fetched again on every resume, including the PK-only path below. The
        // result callback ignores what comes back.
        RoleConfigStore.Companion.fetch(ValueOf.toLong(roomId), result -> null);

        // When a PK start is pending, resume only far enough to start it. The bean and the flag
        // are cleared so the PK starts once. For this pass the room resume, messenger resume,
        // red-point refresh and the isTipShown reset are all skipped.
        if (isAutoScroll) {
            super.onResume();
            startPk(pkStartBean);
            pkStartBean = null;
            isAutoScroll = false;
            return;
        }
        isTipShown = false;

        // The normal path resumes the room and the messenger before super.onResume. Red points are
        // refreshed only if the bottom tools view exists.
        onRoomResume();
        ChatRoomMessenger.getInstance().resume();
        super.onResume();
        if (null != bottomToolsView2) {
            bottomToolsView2.refreshRedPoint();
            bottomToolsView2.refreshGiftRedPoint();
            bottomToolsView2.refreshGameRedPoint();
        }
    }

    @Override
    public void onStop() {


        if (null != giftAnimLayout) {
            giftAnimLayout.stop();
        }
        super.onStop();
        // The manager is flagged as in background after super.onStop. The keyboard is hidden only
        // when the chat edit text exists.
        ChatRoomManager.getInstance().setInBackground(true);
        if (null != keyBoardWidgets && null != keyBoardWidgets.getEtChat()){
            keyBoardWidgets.setVisibility(View.GONE);
            SoftKeyboardUtil.hideSoftInput(keyBoardWidgets.getEtChat());
        }

    }

    @Override
    public void onViewClick(View view) {
        // Any click hides the new-message tip before it is dispatched.
        if (newMsgTipView != null) {
            newMsgTipView.setVisibility(View.GONE);
        }
        int id = view.getId();
        if (id == R.id.tvId) {
            uploadLogsAfterClicks();
            showRoomNotice();
        } else if (id == R.id.tvChat || id == R.id.tvChat1 || id == R.id.tvChat2) {
            showChatInput();
        } else if (id == R.id.ibToolMenu || id == R.id.ibToolMenu1) {
            showToolMenu();
        } else if (id == R.id.ibMic || id == R.id.ibMic1 || id == R.id.ibMic2) {
            onMicClick();
        } else if (id == R.id.ibCollapse) {
            collapseRoomView();
        } else if (id == R.id.ibClose) {
            // Fast repeat clicks are ignored. The event is sent only when room info exists, and
            // the more dialog opens only in room mode 12.
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventBuilder builder = new EventBuilder();
                builder.setEvent("clickMore");
                builder.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
                builder.put("chatroomID", getRoomInfo().getRoom().getId());
                builder.put("chatroomName", getRoomInfo().getRoom().getTitle());
                builder.send();
            }
            if (ChatRoomManager.getInstance().getRoomMode() == 12) {
                StatHelper.getInstance().showMoreDialog(this);
            }
        } else if (id == R.id.ibShare) {
            shareRoom();
        } else if (id == R.id.ibGift || id == R.id.ibGift1 || id == R.id.ibGift2) {
            showGiftPanel();
        } else if (id == R.id.ibBigEmoji || id == R.id.ibBigEmoji1) {
            showBigEmojiDialog();
        } else if (id == R.id.btn_send) {
            // The input is reset only after the message is committed.
            sendChatMessage();
            resetChatInput();
        } else if (id == R.id.btnApplyList || id == R.id.btnApplyList1 || id == R.id.btn_seat_order) {
            showApplyList();
        } else if (id == R.id.btnApplySeat || id == R.id.btnApplySeat1) {
            // Seat and boss seat applications both go through the same permission check.
            checkPermissionAndStart();
        } else if (id == R.id.btnApplyBossSeat || id == R.id.btnApplyBossSeat1) {
            checkPermissionAndStart();
        } else if (id == R.id.btnApplySort || id == R.id.btnApplySort1) {
            onMicListClick();
        } else if (id == R.id.tvTitle) {
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }
            // The title does not open the notice in room modes 12 and 100, nor once the fragment
            // is no longer alive.
            if (ChatRoomManager.getInstance().getRoomMode() != 12 && ChatRoomManager.getInstance().getRoomMode() != 100) {
                if (!isAlived()) {
                    return;
                }
                showRoomNotice();
            }
        } else if (id == R.id.tvNotice) {
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }
            if (!isAlived()) {
                return;
            }
            showRecommendRoomDialog();
        } else if (id == R.id.nobility_tag_view) {
            if (nobilityTagView != null && nobilityTagView.isCanClick()) {
                showNobilityDialog();
            }
        } else if (id == R.id.fullscreenRecyclerViewBackground) {
            resetKeyboard();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Arguments are parsed before super.onViewCreated runs.
        parseArguments(getArguments());
        super.onViewCreated(view, savedInstanceState);
        dismissUserCardFloat();
        // CHATROOM_PK_START is listened for here and again on the local channel below, so a PK
        // start can arrive through either.
        ProcessBroadcastCenter.getInstance().registerReceiver(getContext(), getActionReceiver(),
                "SERVICE_CREATED",
                "SERVICE_ON_START_COMMAND",
                "SERVICE_ON_REBIND",
                "SHENG_WANG_CONNECTED",
                "SHENG_WANG_CONNECT_FAILED",
                "CHATROOM_PK_START",
                "com.evmebex.chatroom.update.GiftLoaderManage",
                "com.evmebex.android.pay.activity.gotoPrepaidActivity.suc",
                "ACTION_LUCKY_WISH_BALANCE");
        BroadcastCenter.getInstance().registerReceiver(actionReceiver2,
                "CHATROOM_PK_START",
                "CHATROOM_SET_SUCCESS",
                "CHATROOM_CANNER_SUCCESS",
                "ACTION_USERCARD",
                "floating_chatroom",
                "RNUserCard");
    }

    @Override
    public void closeWithAnimation() {
        // The transition is set and the room state reset before finish.
        setTransition(R.anim.picture_up_in, 0);
        resetRoomState2();
        finish();
    }

    @Override
    public void showVipUpgradeNotice(VipLevelTipBean bean) {
        if (bean == null) {
            return;
        }
        // The notice is shown only while the fragment is attached.
        if (isAdded()) {
            VipUpgradeChatRoomNotice.newInstance(bean).show(getActivity(), "VipUpgradeChatRoomNotice");
        }
    }

    @Override
    public void notifySeatsChanged(List<String> seatIds) {
        // Null or empty seat id lists cause no refresh.
        if (seatAdapter != null && seatIds != null && !seatIds.isEmpty()) {
            seatAdapter.notifyDataChanged4SeatIds(seatIds);
        }
    }

    @Override
    public void openUrl(String url) {
        // An empty URL is ignored without collapsing. Otherwise the room collapses even when no
        // URL handler is registered.
        if (StringUtils.isEmptyOrNullStr(url)) {
            return;
        }
        UrlHandler urlHandler = ServiceLocator.getInstance().getUrlHandler();
        if (urlHandler != null) {
            urlHandler.open(AppManager.getAppManager().topActivity(), url, "", null);
        }
        collapseRoomView();
    }

    public void sendChatMessage() {
        commitChatMessage();
    }

    public void onJoinRoomError(Throwable throwable) {
        if (throwable != null && throwable instanceof ApiException) {
            ApiException exception = (ApiException) throwable;
            // Error code 1107 broadcasts CLICK_UPDATE_APK with the server message instead of a
            // toast. Other API errors toast the server message, or the default join error if it is
            // empty. Non-API errors always toast the default.
            if (exception != null && exception.getErrorCode() == 1107) {
                final Intent intent2 = new Intent("CLICK_UPDATE_APK");
                final Bundle bundle = new Bundle();
                bundle.putString("joinRoomErrorMsg", exception.getErrorMsg());
                bundle.putBoolean("isFromJoinRoomClick", true);
                intent2.putExtras(bundle);
                ProcessBroadcastCenter.getInstance().intent(intent2)
                        .broadcast(getContext());
            } else {
                ToastUtil.s(StringUtils.isEmptyOrNullStr(exception.getErrorMsg()) ? ResUtil.getString(R.string.chat_room_error_join) : exception.getErrorMsg());
            }
        } else {
            ToastUtil.s(R.string.chat_room_error_join);
        }
    }

    public final void performSendClickDelayed() {
        // With the emoji button present, the send click runs after 500 ms on that view. Without
        // it, only the chat input is shown after 500 ms.
        if (null != bigEmojiButton) {
            bigEmojiButton.postDelayed(() -> performSendClick(),500);
        }else {
            UIHandler.get().postDelayed(this::showChatInput,500);
        }

    }

    /**
     * Nothing changes when room info is null. In both branches the avatar and idTextView stay
     * hidden; only the banner and the colouring of the id text differ.
     */
    public final void updateRoomIdView() {
        String idString = "";
        if (getRoomInfo() != null) {
            ChatRoomEntity room = getRoomInfo().getRoom();
            if (room != null) {
                idString = idString + room.getId();
            }
            // The shown ID prefers getShowId and falls back to the numeric room id. An empty show
            // id with room id 123 gives " ID:123"; with no room and no show id the text is just "
            // ID:". This local shadows the roomId field.
            String roomId = getRoomInfo().getShowId();
            roomId = !StringUtils.isEmptyOrNullStr(roomId) ? roomId : idString;
            idString = " ID:" + roomId;
            if (!isSpecialEffectRoom()) {//自定义特效房关闭
                if (bannerIcon != null)
                    bannerIcon.setVisibility(View.GONE);
                if (rainbowTextView != null) {
                    rainbowTextView.setListColors(null);
                    rainbowTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
                    rainbowTextView.setText(idString);
                }
                if (avatarImage != null)
                    avatarImage.setVisibility(View.GONE);

                if (idTextView != null) {
                    idTextView.setVisibility(View.GONE);
                    idTextView.setListColors(null);
                    idTextView.setTextColor(Color.parseColor("#FFFFFFFF"));
                    idTextView.setText(idString);
                }

            } else {
                // Special-effect rooms show the banner and animate the id through three fixed
                // colours. The other branch sets the colour list to null and uses plain white
                // text.
                if (bannerIcon != null)
                    bannerIcon.setVisibility(View.VISIBLE);
                List<String> listColors = new ArrayList<>();
                listColors.add("#ffa8ad");
                listColors.add("#fffab3");
                listColors.add("#ffb9a7");
                if (rainbowTextView != null) {
                    rainbowTextView.setListColors(listColors);
                    rainbowTextView.setAnimationText(idString);
                }
                if (avatarImage != null)
                    avatarImage.setVisibility(View.GONE);
                if (idTextView != null) {
                    idTextView.setVisibility(View.GONE);
                    idTextView.setListColors(listColors);
                    idTextView.setAnimationText(idString);
                }

            }
        }
    }

    public final void showBottomToolsMenu() {
        // Any earlier menu is dismissed before the reference is replaced.
        dismissMenus();
        // The new menu is reachable only through the weak reference, so get() can return null
        // before it is shown. In that case the show is skipped.
        toolsMenuRef = new WeakReference<>(new ChatRoomBottomToolsMenu());
        if (toolsMenuRef != null && toolsMenuRef.get() != null) {
            toolsMenuRef.get().setMenuCallback(this);
            toolsMenuRef.get().show(getChildFragmentManager(), "ChatRoomBottomToolsMenu");
        }
    }

    @Override
    public void onSpeaking(final Speaking speakingInfo) {
        // Only the newest speaking snapshot should reach onNext, so a computation still pending
        // from an earlier update is disposed first.
        if (null != disposableObserver && !disposableObserver.isDisposed()) {
            disposableObserver.dispose();
        }
        disposableObserver = RxUtils.computation(this, new RxUtils.RxSimpleTask<List<String>>() {
            @Override
            public List<String> doSth(Object... params) {
                if (null != speakingInfo && null != speakingInfo.getSpeakingHashMap()
                        && !speakingInfo.getSpeakingHashMap().isEmpty()) {
                    List<String> userIdList = new ArrayList<>();
                    // Speaking keys are mapped to seats. Keys with no seat, or whose seat has an
                    // empty id, are dropped. Three speakers of whom one has no seat give a two-id
                    // list.
                    for (Map.Entry<String, Long> entry : speakingInfo.getSpeakingHashMap().entrySet()) {
                        Seat seat = ChatRoomManager.getInstance().getSeat(entry.getKey());
                        if (seat != null && !StringUtils.isEmptyOrNullStr(seat.getId())) {
                            userIdList.add(seat.getId());
                        }
                    }
                    return userIdList;
                }
                return getDefault();
            }

            @Override
            public List<String> getDefault() {
                return new ArrayList<>();
            }

            @Override
            public void onNext(List<String> userIdList) {
                // An empty list sends nothing, so neither the voice-print event nor the seat
                // highlight fires when no seated user is speaking.
                if (null == userIdList || userIdList.size() == 0)
                    return;
                Map<String, Object> params = new HashMap<>();
                params.put("userIds", userIdList);
                sendRnNotification("emitterUserVoicePrint", params);
                if (null != seatAdapter)
                    seatAdapter.notifySpeaking(userIdList);
            }
        });
    }

    @Override
    public void openPayment() {
        PaymentService payment = ServiceLocator.getInstance().getPaymentService();
        // Nothing opens if no payment service is registered.
        if (payment != null)
            payment.open(AppManager.getAppManager().topActivity());
    }

    public void exitRoom() {
        // The stored heart room id is deleted before leaving. When a confirm is needed, both
        // confirm and cancel dismiss, release the messenger and finish, so the room is left either
        // way.
        SPHelper.delete("heart_c_roomid");
        if (ChatRoomManager.getInstance().isExitConfirmNeeded()) {
            RoomExitHelper.getInstance().showExitConfirm(new RoomExitHelper.Callback() {
                @Override
                public void onConfirm() {
                    RoomExitHelper.getInstance().dismiss();
                    ChatRoomMessenger.getInstance().release();
                    finish();
                }

                @Override
                public void onCancel() {
                    RoomExitHelper.getInstance().dismiss();
                    ChatRoomMessenger.getInstance().release();
                    finish();
                }
            });
        } else {
            ChatRoomMessenger.getInstance().release();
            finish();
        }
    }

    public void loadRoomTemplateExt(int flag) {
        // The template ext result is passed to openRuleUrl. Both failure callbacks only print the
        // stack trace.
        ChatRoomApi.getInstance().getRoomTemplateExt(this, flag,new ApiRequest<>(this,
                ext -> openRuleUrl(ext),Throwable::printStackTrace, Throwable::printStackTrace));

    }

    public void collapseRoomView() {
        exitAndBroadcast();
    }

    public final void updateRoomTitle() {
        String titleStr = "";
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            String roomtitle = getRoomInfo().getRoom().getTitle();
            titleStr = !StringUtils.isEmptyOrNullStr(roomtitle) ? roomtitle : "";
        }
        if (titleTextView != null) {
            titleTextView.setText(titleStr);
            // Selecting the view lets a marquee-ellipsized TextView scroll. The title becomes
            // empty when there is no room or title.
            titleTextView.setSelected(true);
        }
    }

    public void syncVoiceRoom() {
        VoiceRoomManager.getInstance().syncRoom(roomId, null);
    }

    @Override
    public void onRefreshRoom() {
        refreshRoom();
    }

    @Override
    public void updateApplyCount(int type) {
        // When the apply list may not be shown, the mike buttons are hidden with a count of 0.
        // Otherwise each apply button carries the type as its tag.
        if (ChatRoomManager.canShowApplyList()) {
            if (applyListButton != null) {
                applyListButton.setTag(type);
            }
            if (applyListButton1 != null) {
                applyListButton1.setTag(type);
            }
            if (null != bottomToolsView2 && bottomToolsView2.getBtnApplyList() != null) {
                bottomToolsView2.getBtnApplyList().setTag(type);
            }
            updateMikeButtons(View.VISIBLE, type);
        }else {
            updateMikeButtons(View.GONE, 0);
        }
    }

    @Override
    public void onBossDownTime(String code, BossDownTime time) {
        // Null times and empty codes are ignored, as are codes other than 9239 and 9238.
        if (time == null || StringUtils.isEmptyOrNullStr(code))
            return;
        // 9239 toasts the content only when it is non-empty.
        if (code.equalsIgnoreCase("9239")) {
            if (!StringUtils.isEmptyOrNullStr(time.getContent()))
                ToastUtil.s(time.getContent());
        } else if (code.equalsIgnoreCase("9238")) {
            // 9238 opens the timeout dialog unless one is already showing.
            if (null != bossTimeOutDialog && bossTimeOutDialog.isShowing())
                return;
            bossTimeOutDialog = BossTimeOutDialogTip.newInstance(time.getContent());
            bossTimeOutDialog.show(AppManager.getAppManager().topActivity(),"BossTimeOutDialogTips");

        }
    }

    public void finishRoom() {
        // Finish runs first, then ACTIVITY_FINISHED is broadcast, then the room is marked as
        // entered.
        finish();
        ProcessBroadcastCenter.getInstance()
                .action("ACTIVITY_FINISHED")
                .broadcast(getContext());
        markRoomEntered();
    }

    public void openReactNativePage(Context context, String json, String routeName) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.evmebex.reactnative.activity.LYGRNActivity");
        Bundle bundle = new Bundle();
        bundle.putString("routeName", routeName);
        bundle.putString("json", json);
        //这是非Activity通过context直接打开一个新的Activity的时候需要，如果不是则忽略可能报错
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtras(bundle);
        // If the React Native activity is not present, startActivity throws
        // ActivityNotFoundException and a toast is shown instead.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.s("not rn apk");
        }

    }

    public void collapse() {
        collapseRoomView();
    }
}
