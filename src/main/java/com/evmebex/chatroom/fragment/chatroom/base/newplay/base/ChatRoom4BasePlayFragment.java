/*
 * Base chat-room play screen. It finds the shared widgets (root, background, seats, seat cover,
 * gift animation layer, gift video view, particle view) and wires them together. It registers with
 * the room's message and gift event managers, and it routes user actions such as chat text,
 * expressions, gifts, mic and join or exit to the presenter field. Results come back through the
 * view callbacks, which update the gift panel, hide the loading image, toast errors and report
 * tracking events. The gift panel and combo dialog are owned here: showGiftDialog replaces any
 * earlier panel, and exit, re-join and destroy release it. Many hooks are left empty for
 * subclasses.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.base;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.SeatHotNumber;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.epf.MP4View;
import com.evmebex.android.game.GamePendantEntity;
import com.evmebex.android.gift.bean.GiftBoardList;
import com.evmebex.android.gift.views.GiftDoubleClickDialog;
import com.evmebex.android.gift.views.GiftViewDialog;
import com.evmebex.android.leonids.ParticleView;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.NotchScreenUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;
import com.evmebex.chatroom.cmd.bean.SeatExchangeTipsEntity;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.fragment.ChatRoomCannotInFragment;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.ChatRoom4NewPlayFragment;
import com.evmebex.chatroom.widgets.ChatRoomGiftAnimLayout;
import com.evmebex.chatroom.widgets.FixedSeatViewCover;
import com.evmebex.chatroom.widgets.SeatsLayout4NewPerson;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.reactnative.utils.NativeCallRn;

import app.module.gift.panel.callback.GiftCallbackHelper;
import app.module.gift.panel.callback.GiftViewCallback;
import lib.common.gift.panel.state.GiftPanelStateManager;
import app.core.common.gift.panel.GiftStateManager;
import app.module.gift.listener.GiftPanelListener;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.common.router.RechargeNavigator;
import app.core.user.UserSession;
import app.core.chatroom.background.ChatRoomBgLoader;
import app.common.chatroom.util.StatHelper;
import app.module.chatroom.util.RoomUtils;
import app.module.chatroom.gift.GiftEventManager;
import app.core.chatroom.message.ChatRoomMessenger;
import app.module.chatroom.fragment.room.base.play.presenter.BasePlayPresenter;
import app.module.chatroom.fragment.room.base.play.presenter.BasePlayView;
import app.module.chatroom.fragment.room.base.play.presenter.BasePlayPresenterImpl;
import core.chat.room.message.ChatMessageManager;
import app.module.chatroom.manager.ChatRoomEventHelper;
import app.core.chatroom.manager.RoomStateHelper;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.track.EventTracker;
import app.core.params.ParamsBuilder;
import app.core.network.NetworkUtils;
import app.common.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoom4BasePlayFragment<P extends BasePlayPresenter> extends ChatRoom4NewPlayFragment<P> implements BasePlayView<P>, ChatMessageManager.ChatRoomEventListener, GiftEventManager.GiftEventListener{

    public RelativeLayout rootLayout;
    public ImageView backgroundView;
    public ImageView loadingView;

    /**
     * Last balance pushed through onBalanceUpdated; it is handed to each new gift panel and used
     * by the recharge shortcut, where null counts as 0.
     */
    public BalanceEntity userBalance;
    public SeatsLayout4NewPerson seatsLayout;
    public ChatRoomGiftAnimLayout giftAnimLayout;
    public MP4View bigGiftView;
    public ParticleView pinballView;
    public FixedSeatViewCover seatCover;

    /**
     * At most one gift panel is held: showGiftDialog destroys the old one first, and
     * destroyGiftView nulls the field so later callbacks skip it.
     */
    public GiftViewDialog giftViewDialog = null;
    /**
     * Combo dialog opened from the gift panel; a new one is made only when none exists or the old
     * one is no longer added.
     */
    public GiftDoubleClickDialog doubleClickDialog = null;

    @Override
    public BasePlayPresenter createPresenter() {
        return new BasePlayPresenterImpl<>(this);
    }

    @Override
    public void onPreInit() {
        // The loading image is made visible here and stays until onRoomInfoRefreshed posts
        // hideLoadingView. Any exception from loading it is only printed, so setup goes on.
        super.onPreInit();
        String loading = SourceWrapper.assets("loading.webp");
        try {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            ImageLoader2.load(loading).into(loadingView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBeforeExit() {
        // Runs after the parent's exit steps and drops the gift panel before the room utilities
        // are reset.
        super.onBeforeExit();
        destroyGiftView();
        RoomUtils.reset();
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // Views are looked up in dependency order: the seat cover attaches to the seats layout,
        // and the gift layer attaches to the seats, the cover and the video view, so all of these
        // must be found before they are attached.
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        backgroundView = (ImageView) findViewById(R.id.background);

        // Uses the notch height as the top margin so content sits below it; this is skipped when
        // the parent's params are not RelativeLayout ones.
        if (rootLayout != null && rootLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams)rootLayout.getLayoutParams()).topMargin = NotchScreenUtil.getNotchSizeHeight(getActivity());
        }
        initBackground();
        seatsLayout = (SeatsLayout4NewPerson) findViewById(R.id.personSeatLayout);
        bigGiftView = (MP4View) findViewById(R.id.pmp4GiftBig);
        if (bigGiftView != null) {
            // Gives the video a 414:852 width-to-height ratio based on screen width. For example,
            // a 1080 px screen gives 1080*852/414 = 2222 px, with integer division dropping the
            // fraction.
            bigGiftView.getLayoutParams().height = DeviceUtils.getScreenWidth(getActivity()) * 852 / 414;
        }
        seatCover = (FixedSeatViewCover) findViewById(R.id.pfixedSeatViewCover);
        if (seatCover != null) {
            seatCover.attach(seatsLayout);
        }
        giftAnimLayout = (ChatRoomGiftAnimLayout)findViewById(R.id.pgiftAnimLayout);
        if (giftAnimLayout != null) {
            giftAnimLayout.attach(seatsLayout,seatCover,bigGiftView);
        }
        initExtras();
        pinballView = (ParticleView) findViewById(R.id.pinball_layout);
    }

    public void initBackground() {
        // Loads a background only while the fragment is alive and a subclass returns a non-zero id
        // from getBackgroundRes; with the default 0, nothing is loaded.
        if (!isAlived()) {
            return;
        }
        if (backgroundView != null && getBackgroundRes() != 0) {
            ChatRoomBgLoader.getInstance().loadBackground(backgroundView,getBackgroundRes());
        }
    }

    public final void initExtras() {

    }

    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses return a drawable id here; 0 means no background.
     */
    public int getBackgroundRes() {
        return 0;
    }

    @Override
    public void onSeatHotNumber(SeatHotNumber hotNumber) {
        super.onSeatHotNumber(hotNumber);
    }

    @Override
    public final void onMessagesReceived(@Nullable List<ChatRoomListMsgBean> messages) {
        // A null batch is ignored; otherwise the messages are inserted at index 0 of the shared
        // message list.
        if (messages != null) {
            ChatMessageManager.getInstance().addMessages(0, messages);
        }
    }

    @Override
    public void onEventStart() {
        ChatRoomEventHelper.dispatchStart(this);
    }

    @Override
    public void onEventRefresh() {
        ChatRoomEventHelper.dispatchRefresh(this);
    }

    @Override
    public boolean isEventEnabled() {
        return true;
    }

    @Override
    public void onEventError(int code, String msg) {
        ChatRoomEventHelper.dispatchError(this, code, msg);
    }

    @Override
    public void onEventMessage(ChatRoomListMsgBean bean) {
        ChatRoomEventHelper.dispatchMessage(this, bean);
    }

    @Override
    public boolean canHandleEvent() {
        return ChatRoomEventHelper.isDispatchable(this);
    }


    @Override
    public void onBalanceUpdated(BalanceEntity balance) {
        // Stores the balance and pushes it into an open gift panel so the panel shows the same
        // amount.
        userBalance = balance;
        if (giftViewDialog != null) {
            giftViewDialog.setUserBalance(userBalance);
        }
    }

    @Override
    public void onEnterNewRoom() {
        super.onEnterNewRoom();
        // The presenter is read once into a local, so the null check and the call see the same
        // object. The room id comes from ChatRoomManager, not from the roomId field.
        BasePlayPresenter presenter = this.presenter;
        long roomId = ChatRoomManager.getInstance().getRoomId();
        if (presenter != null) {
            presenter.loadRoomMembers(roomId);
        }
    }

    @Override
    public void handleRoomInfo(boolean joined, @Nullable ChatRoomInfo chatRoomInfo) {
        super.handleRoomInfo(joined, chatRoomInfo);
        // Only when the info carries a room are gift events marked active for it, 3000 ms later on
        // the UI handler. Tracking and the room detail load below run at once in every case, even
        // when joined is false or the info is null.
        if (chatRoomInfo != null && chatRoomInfo.getRoom() != null) {
            UIHandler.get().postDelayed(() -> {
                long roomId2 = chatRoomInfo.getRoom().getId();
                GiftEventManager.getInstance().setRoomActive(true, roomId2);
            }, 3000);
        }
        trackRoomEnter();
        BasePlayPresenter presenter = this.presenter;
        long roomId = ChatRoomManager.getInstance().getRoomId();
        if (presenter != null) {
            presenter.loadRoomDetail(roomId);
        }
    }

    @Override
    public void checkFreeGift() {
        if (giftViewDialog != null) {
            giftViewDialog.hasFreeGift();
        }
    }

    @Override
    public void onGiftRefresh() {
        if (giftViewDialog != null) {
            giftViewDialog.refreshKnapsack();
        }
    }

    @Override
    public void registerRoomListeners() {
        super.registerRoomListeners();
        ChatMessageManager.getInstance().registerListener(this);
        GiftEventManager.getInstance().addGiftListener(this);
        if (giftAnimLayout != null) {
            GiftEventManager.getInstance().addGiftLayout(giftAnimLayout);
        }
    }

    public void destroyGiftView() {
        // The field is nulled after destroy, so a second call does nothing; exit, re-join, destroy
        // and showGiftDialog all rely on this.
        if (giftViewDialog != null) {
            giftViewDialog.destory();
            giftViewDialog = null;
        }
    }


    @Override
    public void resetJoinState(boolean isLock) {
        // The cannot-enter screen is shown only while the fragment is added and
        // getCannotInContainerId is non-zero. commitAllowingStateLoss lets the replace go through
        // even after state was saved.
        if (isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            ChatRoomCannotInFragment newPinRoomFragment = ChatRoomCannotInFragment.newInstance();
            if (getCannotInContainerId() != 0) {
                transaction.replace(getCannotInContainerId(), newPinRoomFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Subclasses return the container id; the default 0 turns the cannot-enter screen off.
     */
    @IdRes
    public int getCannotInContainerId() {
        return 0;
    }

    @Override
    public void onException(Exception e) {

    }

    @Override
    public void onJoinError(boolean nullData, Throwable throwable) {

    }

    public void trackRoomOperation(@NonNull String roomoperation) {
        // Reports the operation together with the room type, id and title; the title falls back to
        // an empty string when refreshRoomEntity returns null.
        EventTracker tracker = new EventTracker();
        tracker.setEventName("roomoperation");
        tracker.put("roomoperation", roomoperation);
        tracker.put("chatroomType", ChatRoomManager.getInstance().getRoomType());
        tracker.put("chatroomID", roomId);
        tracker.put("chatroomName", refreshRoomEntity() != null ? refreshRoomEntity().getTitle() : "");
        tracker.report();
    }

    public void trackRoomEnter() {
        // Passes the fixed code "17" and the current room id, which becomes a string by
        // concatenating it with an empty string.
        GiftStateManager.getInstance().reportEvent(getContext(), "17", "" + ChatRoomManager.getInstance().getRoomId(), null);
        GiftStateManager.getInstance().refreshRoom(getContext(), "" + ChatRoomManager.getInstance().getRoomId(), null);
    }

    @Override
    public void onGeneralError(int code, String errorMsg) {
        // Empty or null messages are not toasted.
        if(!StringUtils.isEmptyOrNullStr(errorMsg)){
            ToastUtil.s(errorMsg);
        }
    }

    @Override
    public void onSendMessageFailed(int code, String errorMsg, String content, int msgType) {
        // Toasts the error if there is one, then reports the failure. The type is mapped to a
        // label: 1 is 文字, 2 is 表情, 101 is 送礼, 102 is 背包, and any other value is empty. For
        // example, msgType 101 is tracked as 送礼. The errorCode sent is always "400", not the code
        // argument.
        if (!StringUtils.isEmptyOrNullStr(errorMsg)) {
            ToastUtil.s(errorMsg);
        }
        String msgTypeName;
        switch (msgType) {
            case 1:
                msgTypeName = "文字";
                break;
            case 2:
                msgTypeName = "表情";
                break;
            case 101:
                msgTypeName = "送礼";
                break;
            case 102:
                msgTypeName = "背包";
                break;
            default:
                msgTypeName = "";
                break;
        }
        EventTracker tracker = new EventTracker();
        tracker.setEventName("IMMsgSendFailureError");
        tracker.put("conTpye", "聊天室");
        tracker.put("msgTpye", msgTypeName);
        tracker.put("senderId", UserSession.getUserId());
        tracker.put("receiverId", String.valueOf(roomId));
        tracker.put("content", content);
        tracker.put("errorCode", "400");
        tracker.put("errorDes", errorMsg);
        tracker.put("netType", NetworkUtils.getNetworkType(getContext()));
        tracker.report();
    }

    public final void leaveRoomState() {
        // Drops the gift panel, then sets the state flag to true for the room id that
        // ChatRoomMessenger holds.
        destroyGiftView();
        RoomStateHelper.setRoomState(ChatRoomMessenger.getInstance().getRoomId(), true);
    }

    public final void exitAndLeave() {
        // The screen is finished before the room state is updated.
        finish();
        leaveRoomState();
    }
    @Override
    public void exitRoom() {
        exitAndLeave();
    }

    @Override
    public void onDestroy() {
        // Releases the panel, clears the app-wide send listener so it no longer calls into this
        // fragment, stops listening for messages, and stops and dismisses a combo dialog that is
        // still added.
        super.onDestroy();
        destroyGiftView();
        // 礼物赠送监听器
        GiftPanelStateManager.getInstance().setSendListener(null);
        ChatMessageManager.getInstance().unregisterListener(this);
        if(doubleClickDialog != null && doubleClickDialog.isAdded()) {
            doubleClickDialog.stopCountDown();
            doubleClickDialog.dismissAllowingStateLoss();
            doubleClickDialog = null;
        }
    }

    @Override
    public void onAudioLevelChanged(int level) {
        super.onAudioLevelChanged(level);
        // Shows the gift layers again and tags the animation layer as keyboard not showing;
        // onAudioStateChanged does the reverse.
        if(seatCover != null) {
            seatCover.setVisibility(View.VISIBLE);
        }
        if(bigGiftView != null) {
            bigGiftView.setVisibility(View.VISIBLE);
        }
        if(giftAnimLayout != null) {
            giftAnimLayout.setVisibility(View.VISIBLE);
            giftAnimLayout.setTag(R.id.isKeyboardShowing, false);
        }
    }

    @Override
    public void onAudioStateChanged(int audioState) {
        super.onAudioStateChanged(audioState);
        // Hides the seat cover, the gift video and the animation layer, and tags the layer as
        // keyboard showing.
        if(seatCover != null) {
            seatCover.setVisibility(View.GONE);
        }
        if(bigGiftView != null) {
            bigGiftView.setVisibility(View.GONE);
        }
        if(giftAnimLayout != null) {
            giftAnimLayout.setVisibility(View.GONE);
            giftAnimLayout.setTag(R.id.isKeyboardShowing, true);
        }
    }

    @Override
    public void onSeatExchange(SeatExchangeEntity seatExchange) {

    }

    @Override
    public void onSeatExchangeTips(SeatExchangeTipsEntity tipsEntity) {

    }

    @Override
    public void onRoomClosed() {

    }

    @Override
    public void onGiftMessage(ChatRoomReceiveGiftBean bean) {
        // Forwards to the onReceiveGift hook so subclasses can play the effect.
        onReceiveGift(bean);
    }

    /** A gift given in the room: screens with a gift effect play it here. */
    public void onReceiveGift(ChatRoomReceiveGiftBean bean) {
    }

    /** A request of the screen's presenter ended. */
    public void onRequestFinished(boolean success, @Nullable Throwable error) {
    }

    @Override
    public void onGamePendantChanged(GamePendantEntity entity) {

    }

    public void cancelPendingRequests() {
        // showGiftDialog calls this before it builds a new panel.
        if (presenter != null) {
            presenter.cancelRequests();
        }
    }

    @Override
    public String getFragmentTag() {
        return ChatRoom4BasePlayFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_base;
    }

    public final void sendGiftRequest(long[] receiverIds, long giftId, int comboNum,
                                 boolean isBackPack, long scope, String clientKey,
                                 int giftType) {
        // Nothing is sent without a presenter. A combo of 0 or less becomes 1: for example, 0
        // becomes 1 and 5 stays 5. giftType is not passed on; the presenter gets fixed 1 and 0
        // values in those places.
        long roomId = ChatRoomManager.getInstance().getRoomId();
        if (presenter != null) {
            int combo = comboNum <= 0 ? 1 : comboNum;
            presenter.sendGift(receiverIds, giftId, 1, roomId, combo, isBackPack, 0, scope, clientKey);
        }
    }

    public final void sendGiftBatchRequest(long[] receiverIds, long giftId, long giftNum,
                                      int comboNum, boolean isBackPack, boolean singleSend,
                                      long scope, String clientKey) {
        long roomId = ChatRoomManager.getInstance().getRoomId();
        if (presenter != null) {
            // singleSend is passed as 1 or 0. comboNum is passed unchanged, with no floor at 1,
            // unlike sendGiftRequest.
            presenter.sendGiftBatch(receiverIds, giftId, giftNum, 1, roomId, singleSend ? 1 : 0, comboNum, isBackPack, 0, scope, clientKey);
        }
    }

    @Override
    public void onRoomInfoRefreshed() {
        super.onRoomInfoRefreshed();
        // The loading image is hidden through a post, so it runs on the UI handler after the
        // current work.
        UIHandler.get().post(this::hideLoadingView);
    }

    public void trackMicToggle(boolean noSeat, boolean mic) {
        // mic true is tracked as 开麦, false as 关麦.
        trackRoomOperation(mic ? "开麦" : "关麦");
    }

    @Override
    public void onGiftReceived(ChatRoomReceiveGiftBean event) {
        // Null events are ignored. The combo is shown and 打赏连击 is tracked only while a panel
        // exists; the combo dialog is updated only while it is added.
        if (giftViewDialog != null && event != null) {
            giftViewDialog.showComboGift(event, event.getCombo());
            trackRoomOperation("打赏连击");
        }
        if(doubleClickDialog != null && doubleClickDialog.isAdded() && event != null) {
            doubleClickDialog.onComboUpdate(event, event.getCombo());
        }
    }

    @Override
    public void onMessageFlags(boolean systemMessage, boolean messageEnabled, ChatRoomListMsgBean message) {

    }

    @Override
    public void onMessageIndexed(int index, ChatRoomListMsgBean message) {

    }

    @Override
    public void onMessageListUpdated(List<ChatRoomListMsgBean> messages, ChatRoomListMsgBean lastMessage) {

    }

    @Override
    public void onSingleMessage(ChatRoomListMsgBean message) {

    }

    public void sendChatMessage(String message) {
        // Counts the send, then builds and sends the message inside the callback passed to
        // fetchUserInfo, so the send waits for that callback.
        StatHelper.getInstance().recordEvent("sendMsg");
        UserSession.fetchUserInfo(userInfo -> buildAndSendMessage(message, userInfo));
    }

    private void buildAndSendMessage(String message, UserInfoBean userInfo) {
        long roomId = ChatRoomManager.getInstance().getRoomId();
        // A room id of 0 or less means there is no room, so nothing is sent.
        if (roomId <= 0) {
            return;
        }
        // A capacity of 9 fits the five base entries plus the four VIP entries.
        Map<String, Object> extras = new HashMap<>(9);
        extras.put("ut", UserSession.getUt());
        extras.put("gouhao", UserSession.getGouhao());
        extras.put("username", UserSession.getUsername());
        extras.put("cr_s_role", ChatRoomManager.getInstance().getRole());
        extras.put("roomId", roomId);
        // VIP fields are added only when user info is present; without it, only the five base
        // entries go out.
        if (userInfo != null) {
            extras.put("vip_level", userInfo.getVipLevel());
            extras.put("vip_status", userInfo.getVipStatus());
            extras.put("vip_icon", userInfo.getVipIcon());
            extras.put("vip_frame", userInfo.getVipFrame());
        }
        String conversationId = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(), ValueOf.toString(roomId));
        Gson gson = new GsonBuilder().create();
        String extraStr = gson.toJson(extras);
        // The extras are serialized to JSON and sent with the room chat's conversation id, with
        // fixed 2 and 0 values.
        presenter.sendMessage(conversationId, message, extraStr, 2, 0, null);
    }

    public void sendRnNotification(final String event, Map<String, Object> extras) {
        // Does nothing unless the "modetype" preference is true.
        if (SPHelper.readBoolean("modetype", false)) {
            Map<String, Object> map = new HashMap<>();
            map.put("roomId", roomId);
            // roomId is put first, so an extras entry with the same key overrides it.
            map.putAll(extras);
            String json = GSON.create().json(map);
            LogUtils.e("==setRNCNotification===", event + "-----------------" + json);

            // The event name goes under action and the JSON under params to the React Native side.
            ParamsBuilder builder = ParamsBuilder.builder();
            builder.put("action", event);
            builder.put("params", json);
            NativeCallRn.event("kLYRNCommonNotification", builder.build());
        }
    }

    public void showGiftDialog(List<ChatRoomUserEntity> users, int type, long uid, String gouhao) {
        // Cancels pending requests and destroys any earlier panel before a new one is built.
        cancelPendingRequests();
        if (giftViewDialog != null) {
            giftViewDialog.destory();
            giftViewDialog = null;
        }
        GiftBoardList defaultConfig;

        String chatroom_gift_board = GiftStateManager.getInstance().getCachedScope();
        // A cached scope string becomes a one-entry board named "-" whose scope is that string
        // read as an int; without a cached scope, the manager's default board is used.
        if (!TextUtils.isEmpty(chatroom_gift_board)) {
            defaultConfig = new GiftBoardList();
            List<GiftBoardList.GiftBoard> list = new ArrayList<>(1);
            GiftBoardList.GiftBoard defaultScope = new GiftBoardList.GiftBoard();
            defaultScope.setName("-");
            defaultScope.setScope(ValueOf.toInt(chatroom_gift_board));
            list.add(defaultScope);
            defaultConfig.setList(list);
        } else {
            defaultConfig = GiftStateManager.getInstance().getDefaultGiftBoard();
        }

        long roomId2 = ChatRoomManager.getInstance().getRoomId();
        // No panel is made when there is no board, the board list is empty, or the room id is 0.
        if (defaultConfig == null || defaultConfig.getList().size() == 0 || roomId2 == 0) {
            return;
        }
        // The all-in value from the room info is passed only when room info exists.
        if (getChatRoomInfo() != null) {
            giftViewDialog = new GiftViewDialog(
                    roomId2, ChatRoomManager.getInstance().getRoomOwnerId(), ChatRoomManager.getInstance().getRoomFlag(),
                    type, gouhao, this, defaultConfig, userBalance, users, getChatRoomInfo().getAllin()
            );
        } else {
            giftViewDialog = new GiftViewDialog(
                    roomId2, ChatRoomManager.getInstance().getRoomOwnerId(), ChatRoomManager.getInstance().getRoomFlag(),
                    type, gouhao, this, defaultConfig, userBalance, users
            );
        }
        giftViewDialog.setBehavior(uid);
        // The panel is shown only while the fragment is added, but the callbacks below are set in
        // either case.
        if (isAdded()) {
            giftViewDialog.show(getChildFragmentManager(), "GiftViewPersonDialog");
        }
        giftViewDialog.setCallback(new GiftViewCallback() {
            @Override
            public void onDoubleClickRequested(Bundle args) {
                // Guards against stacking combo dialogs when the request comes again while one is
                // already added.
                if(ChatRoom4BasePlayFragment.this.doubleClickDialog == null || !doubleClickDialog.isAdded()) {
                    ChatRoom4BasePlayFragment.this.doubleClickDialog = GiftDoubleClickDialog.newInstance(args);
                    ChatRoom4BasePlayFragment.this.doubleClickDialog.show(getChildFragmentManager(), "GiftDoubleClickDialog");
                }
            }

            @Override
            public void onSendGiftRequested(long[] receiverIds, long giftId, int comboNum, boolean isBackPack, long scope, String clientKey, int giftType) {
                sendGiftRequest(receiverIds, giftId, comboNum, isBackPack, scope, clientKey, giftType);
            }

            @Override
            public void onSendGiftBatchRequested(long[] receiverIds, long giftId, long giftNum, int comboNum, boolean isBackPack, boolean singleSend, long scope, String clientKey) {
                sendGiftBatchRequest(receiverIds, giftId, giftNum, comboNum, isBackPack, singleSend, scope, clientKey);
            }

            @Override
            public void onChargeClick() {
                RechargeNavigator paymentNavigator = AppManager2.getInstance().getRechargeNavigator();
                // Opens recharge with the current balance, or 0 when it is unknown.
                paymentNavigator.openRecharge(getContext(), userBalance == null ? 0L : userBalance.getGou_liang_num(), 0L, 2, ResUtil.getString(R.string.a_1000102));
            }

            @Override
            public void onSchemeClick(String scheme) {
                if (StringUtils.isEmptyOrNullStr(scheme)) {
                    return;
                }
                LogUtils.e("GiftViewDialog","GiftViewDialog scheme"+scheme);
                ChatRoomNavigator chatRoomNavigator = AppManager2.getInstance().getChatRoomNavigator();
                if (chatRoomNavigator != null) {
                    // Links containing selectTabIndex are dropped. Other links go to handleScheme,
                    // and openFallback runs only when handleScheme returns false.
                    if(scheme != null && scheme.contains("evmebex://selectTabIndex")) {
                        return;
                    }
                    if (!chatRoomNavigator.handleScheme(getContext(), scheme, "", null)) {
                        chatRoomNavigator.openFallback(scheme);
                    }
                }
            }

            @Override
            public void onGiftTip(String desc) {
            }

            @Override
            public void onShow() {
                GiftCallbackHelper.notifyShow(this);
            }

            @Override
            public void onDismiss() {
            }
        });
        // Sets the app-wide send listener to this fragment's send methods; onDestroy clears it
        // again.
        GiftPanelStateManager.getInstance().setSendListener(new GiftPanelListener() {
            @Override
            public void onSendGift(@Nullable long[] receiverIds, @Nullable Long giftId, @Nullable Integer comboNum, @Nullable Boolean isBackPack, @Nullable Long scope, @Nullable String clientKey, @Nullable Integer giftType) {
                sendGiftRequest(receiverIds, giftId, comboNum, isBackPack, scope, clientKey, giftType);
            }

            @Override
            public void onSendGiftBatch(@Nullable long[] receiverIds, @Nullable Long giftId, @Nullable Long giftNum, @Nullable Integer comboNum, @Nullable Boolean isBackPack, @Nullable Boolean singleSend, @Nullable Long scope, @Nullable String clientKey) {
                sendGiftBatchRequest(receiverIds, giftId, giftNum, comboNum, isBackPack, singleSend, scope, clientKey);
            }
        });
    }

    public void requestJoinRoom(long id, boolean autoRequestSeat) {
        // Drops the gift panel first; the join is asked only of a ChatRoomActivity host, and any
        // other host does nothing.
        destroyGiftView();
        FragmentActivity activity = getActivity();
        if (activity instanceof ChatRoomActivity) {
            ((ChatRoomActivity) activity).joinRoomWithFlag(ValueOf.toLong(id), autoRequestSeat);
        }
    }

    /** The entry's source (where the user came from), tracked with the room's entry. */
    public void setRoomSource(String source) {
        whereFrom = source;
    }

    /** Sends a big expression (its id) to the room's chat. */
    public void sendExpressionMessage(String expressionId) {
        long roomId = ChatRoomManager.getInstance().getRoomId();
        // Nothing is sent without a room or an expression id.
        if (roomId <= 0 || StringUtils.isEmptyOrNullStr(expressionId)) {
            return;
        }
        // Five entries: unlike text messages, there are no ut or VIP fields, but the expression id
        // is added.
        Map<String, Object> extras = new HashMap<>(5);
        extras.put("gouhao", UserSession.getGouhao());
        extras.put("username", UserSession.getUsername());
        extras.put("cr_s_role", ChatRoomManager.getInstance().getRole());
        extras.put("roomId", roomId);
        extras.put("bigExpressionId", expressionId);
        String conversationId = IMUtil.createConversationId(MessageType.RoomChat, UserSession.getUserId(), ValueOf.toString(roomId));
        // The expression id is also the message body; the last number is 1 here where text
        // messages use 0.
        presenter.sendMessage(conversationId, expressionId, new GsonBuilder().create().toJson(extras), 2, 1, null);
    }

    /** Opens or closes the user's own voice stream. */
    public void switchLocalMic(boolean open) {
        // Without the audio service nothing happens. The mute flag is the inverse of open, and a
        // RemoteException from the remote service is only logged.
        if (AudioManagerHolder.getInstance().getService() != null) {
            try {
                AudioManagerHolder.getInstance().getService().muteLocalAudioStream(!open);
            } catch (RemoteException e) {
                LogUtils.e(e.getMessage());
            }
        }
    }

    /** The mic switch was answered: an allowed switch is tracked. */
    public void onMicSwitchResult(Boolean allowed, boolean closed) {
        // A null or false answer tracks nothing. closed true is tracked as 关麦 and closed false as
        // 开麦.
        if (Boolean.TRUE.equals(allowed)) {
            trackMicToggle(false, !closed);
        }
    }

    /** The room's mode changed on the server: its state is loaded again. */
    public void updateRoomMode(long roomId, boolean reload) {
        // Rejoins only when reload is set and the id matches the current room; for example, an
        // update for room 5 while in room 7 is ignored.
        if (reload && roomId == this.roomId) {
            joinChatRoom(false);
        }
    }

    /** A game left the room: it goes back to its standby (plain) mode. */
    public void standbyRoom(long roomId, boolean reload) {
        // The model type is set to 0 before updateRoomMode, so a rejoin already sees it.
        ChatRoomManager.getInstance().setModelType(0);
        updateRoomMode(roomId, reload);
    }

    /** A game view is shown only while the screen is attached. */
    public boolean canShowGame() {
        // Attached here means added to its activity.
        return isAdded();
    }

    /** Screens with a play view redraw it here when the seats' applications change. */
    public void refreshPlayView() {
    }
}
