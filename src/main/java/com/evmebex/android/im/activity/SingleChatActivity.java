/*
 * Runs the one-to-one private chat screen, adding order handling, voice calls, a game price banner
 * and peer profile display to the shared chat base class. On create it wires the order bar,
 * registers broadcast actions and the play-order callback, and loads order details; every resume
 * reloads quick-order state, follow relation, quick messages and the recharge menu. Order actions
 * from buttons, broadcasts and order cards go through OrderPresenter, whose results return through
 * onOrderActionResult and are matched to an order id before OrderMessageHelper handles them. The
 * fields playExt, chatContentMessage and currentOrderId carry the order card being acted on
 * between event handlers, dialogs and the comment flow. onDestroy and destory release the
 * presenter, callbacks, voice listener and receiver.
 */
package com.evmebex.android.im.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.core.parse.entity.base.UserDescBean;
import com.evmebex.android.events.EventRefreshOrderMsg;
import com.evmebex.android.friends.bean.FocusonState;
import com.evmebex.android.friends.bean.FollowRelation;
import com.evmebex.android.im.cmd.NewPlayOrderUtils;
import com.evmebex.android.im.model.NewUserDialogInfoBean;
import com.evmebex.android.im.view.ImInRoomView;
import com.evmebex.android.im.widgets.card.IMPlayOrderView;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.PopWindowUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.main.UserSquareMenuList;
import com.evmebex.android.replay.bean.GodPlayPrice;
import com.evmebex.android.replay.bean.GodServiceCompleteBean;
import com.evmebex.android.replay.bean.OrderDetailBean;
import com.evmebex.android.replay.bean.OrderOprationResultBean;
import com.evmebex.android.replay.bean.PlayExt;
import com.evmebex.android.replay.bean.gameaccount.GameAccount;
import com.evmebex.android.replay.bean.order.IMOrderDetail;
import com.evmebex.android.replay.bean.order.constants.IMPlayOrderResponse;
import com.evmebex.android.replay.entity.OrderMasterInfo;
import com.evmebex.android.replay.entity.OrderUserInfo;
import com.evmebex.android.replay.entity.QuickGodOrderBean;
import com.evmebex.android.replay.entity.QuickMessageEntity;
import com.evmebex.android.replay.entity.SortBean;
import com.evmebex.android.replay.entity.UserPlayGameEntity;
import com.evmebex.android.replay.utils.PlayUtil;
import com.evmebex.android.replay.view.AcceptInviteDialogFragment;
import com.evmebex.android.replay.view.CustomInputDialog;
import com.evmebex.android.voicecall.CallShowBean;
import com.evmebex.bean.OrderShareEntity;
import com.evmebex.chat.constant.ChatConsts;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.StrangerEntity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.IMUtil;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.oss.R;
import com.evmebex.pay.bean.ModifyPlayOrder;
import com.evmebex.voice.entity.Session;
import com.evmebex.voice.service.VoiceCallService;
import com.evmebex.widgets.banner.ConvenientBanner;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.base.http.HttpCallbacks;
import app.core.net.observer.LoadingObserver;
import app.core.biz.im.message.OrderMessageSender;
import app.core.biz.im.repo.UserDescRepository;
import app.core.biz.im.request.callback.OrderRequestCallback;
import app.core.biz.im.user.FollowRelationApi;
import app.core.biz.im.user.NewUserInfoRepository;
import app.core.biz.order.api.ChatApi;
import app.core.biz.order.api.GameAccountApi;
import app.core.biz.order.api.OrderApi;
import app.core.biz.order.banner.GamePriceHolder;
import app.core.biz.order.callback.HttpResultCallbacks;
import app.core.biz.order.callback.OrderOperation;
import app.core.biz.order.callback.ResultCallback;
import app.core.biz.order.dialog.OrderCommentDialog;
import app.core.biz.order.dialog.RejectReasonDialog;
import app.core.biz.order.message.OrderMessageHelper;
import app.core.biz.order.presenter.OrderPresenter;
import app.core.common.share.ShareHelper;
import app.core.biz.social.follow.FollowApi;
import app.core.common.util.AgreementNavigator;
import core.app.main.conversation.NameLookupHelper;
import modules.app.main.helper.OrderNotifier;
import app.core.biz.util.ShareDialogHelper;
import app.core.biz.util.UrlRouter;
import modules.app.main.helper.UserInfoStore;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.util.ListUtils2;
import modules.app.store.AccountStore;
import app.common.image.loader.ImageLoader2;
import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.service.ChatModule;
import app.core.router.ChatRoomNavigator;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.placeorder.ui.PlaceOrderNavigator;
import app.core.quickchat.adapter.QuickChatAdapter;
import app.core.square.api.SquareApi;
import app.core.track.EventTracker;
import app.core.voice.call.VoiceCallManager;
import app.core.voice.ui.VoiceCallLauncher;
import app.core.vip.resource.BitmapUtils;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements three callback interfaces: OrderOperation.Callback for presenter and order-card
 * results, VoiceCallManager.Listener for call events, and IMPlayOrderView.OrderActionListener for
 * buttons on the pinned order card. Many fields it reads, such as adapter, conversation,
 * chatTarget, chatType and the title views, come from the chat base class.
 */
public class SingleChatActivity extends IMChatActivity
        implements OrderOperation.Callback, VoiceCallManager.Listener, IMPlayOrderView.OrderActionListener {
    private ConvenientBanner bannerView;
    private CustomInputDialog inputDialog;
    private TextView leftButton;
    private TextView rightButton;
    private RelativeLayout orderBar;
    private IMPlayOrderView playOrderView;
    private ImInRoomView inRoomView;
    /**
     * Order id from the launching intent's "orderId" extra; the order bar, both order-bar buttons
     * and result types 3 and 4 act on it.
     */
    private String orderId;
    /**
     * Order of the card last acted on; set from refresh broadcasts and the confirm dialog, and
     * read for result types 1, 2, 5, 6 and 7.
     */
    private String currentOrderId;
    private RejectReasonDialog bottomDialog;
    /**
     * Passed as the third argument of changeOrderStatus: set to 1 before an accept with status 3,
     * and to 2 before the reason dialog that sends status 4.
     */
    private int orderType;
    /**
     * Last comment text entered in the input dialog; it is also passed to
     * OrderMessageHelper.handleOrderResult for every result type.
     */
    private String inputText;
    /**
     * Extension payload of the order card in use; openOrderDialog only reloads it from the message
     * store while it is null, so paths that want a fresh lookup set it to null first.
     */
    private PlayExt playExt;
    /**
     * Stored chat message that carries playExt; the comment dialog rewrites its ext with the
     * commented flag and saves it back to the message store.
     */
    private ChatContentMessage chatContentMessage;
    private CommonDialog fraudDialog;
    private CommonDialog confirmDialog;
    private CommonDialog pendingDialog;
    private CommonDialog gameInviteDialog;
    /**
     * Set when the activity object is built; onDestroy subtracts it from the current time to
     * report how many seconds the screen was open.
     */
    private final long createTime = System.currentTimeMillis();
    private String userName;
    /**
     * Peer number kept as a string; filled from the stored stranger or friend, then replaced by
     * the user description, and parsed with ValueOf.toLong wherever a number is needed.
     */
    private String gouhao;
    /**
     * Used only as the key for saved comment drafts in showInputDialog; nothing in this class
     * assigns it, so it keeps its default of 0.
     */
    private int gameId2;
    /**
     * Stops the share dialog from opening twice in one comment flow: onSuccess and onFailure clear
     * it, and onClose opens the share dialog only while it is still true, then sets it back to
     * true.
     */
    private boolean shouldRecordShare2 = true;
    private boolean isGod;
    private List<UserPlayGameEntity> playGameList;
    private List<SortBean> quickChatList;
    /**
     * Marks a price load in flight while quick order is off, so repeated refreshChatState calls do
     * not start a second load; both price callbacks set it back to false.
     */
    private boolean priceLoaded;
    /**
     * True only while the last quick-order response had a game and a true status; it limits the
     * banner to that one game.
     */
    private boolean isQuickOrderOn = false;
    /**
     * Last valid quick-order response; it is kept when quick order turns off, but
     * updateQuickOrderList reads it only while isQuickOrderOn is true.
     */
    private QuickGodOrderBean quickGodOrder;

    /**
     * One shared click listener, handed to every banner holder that createBannerHolder builds, so
     * each page click ends in onBannerEntityClick.
     */
    private final GamePriceHolder.OnEntityClickListener entityListener = entity -> onBannerEntityClick(entity);

    @Override
    public boolean canSend() {
        return true;
    }

    @Override
    public int getResourceId() {
        return 2131492990;
    }

    /**
     * Calls super first, so base fields such as adapter, conversation and chatTarget are set
     * before the views, receiver and order callbacks here use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerView = (ConvenientBanner) findViewById(R.id.banner);
        playOrderView = (IMPlayOrderView) findViewById(R.id.play_order_view);
        inRoomView = (ImInRoomView) findViewById(R.id.im_in_room_view);
        orderBar = (RelativeLayout) findViewById(R.id.order_bar);
        leftButton = (TextView) findViewById(R.id.left_btn_tv);
        rightButton = (TextView) findViewById(R.id.right_btn_tv);
        CircleImageView singleRedIV = (CircleImageView) findViewById(R.id.single_red_iv);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // onClick handles the order bar only while this tag is 1, so this line is what turns on
        // the order-detail entry.
        orderBar.setTag(R.id.view_tag, 1);
        if (adapter != null) {
            adapter.setTargetName(userName);
            adapter.setTargetNickname(userName);
        }

        // The four actions are handled in actionReceiver; the receiver is removed again in
        // onDestroy.
        BroadcastCenter.getInstance().registerReceiver(actionReceiver,
                "ACTION_IM_CHAT_RECEIVE_GIFT",
                "ACTION_UPDATE_ORDER_COMPLETE",
                "ACTION_IM_CHAT_REFRESH_ORDER",
                "ACTION_CLOSE_ACTIVITY");

        orderId = getIntent().getStringExtra("orderId");

        if (conversation != null) {
            // Links the intent's order id to this conversation; this is skipped when the base
            // class left conversation null.
            OrderMessageHelper.bindOrder(orderId, conversation.getId());
        }

        // chatTarget is parsed to an int for the peer id; only the first returned detail is kept,
        // through onOrderDetailLoaded, and load errors are ignored.
        ChatApi.getInstance().loadOrderDetails(this, ValueOf.toInt(chatTarget), new ApiRequest<>(null, list -> onOrderDetailLoaded(list), e1 -> {

        }));

        // This activity becomes the single voice-call listener; destory sets it back to null.
        VoiceCallManager.getInstance().setListener(this);

        //红包
        if (SPHelper.readBoolean("key_red_package", false)) {
            // The stored flag is cleared only after a successful show, so if the red-packet module
            // is missing the flag stays set and onNewIntent can try again.
            if (AppManager2.get().redPacket() != null) {
                AppManager2.get().redPacket().show("5", null, getSupportFragmentManager());
                SPHelper.write("key_red_package", false);
            }
        }

        if (playOrderView != null) {
            // Registers this activity for the card's button actions before onAttached gives the
            // card the peer id as an int.
            playOrderView.setIMPlayOrderListener(this);
            playOrderView.onAttached(ValueOf.toInt(chatTarget));
        }

        // Play-order updates for every conversation come through here; onPlayOrderUpdate drops
        // those for other threads, and onDestroy clears the callback.
        NewPlayOrderUtils.INSTANCE.registerCallback(response -> onPlayOrderUpdate(response));

        boolean blocked = getIntent().getBooleanExtra("chat_user_invalid", false);
        // When the intent flags the peer as invalid, the warning dialog is posted 500 ms later
        // instead of being shown straight away.
        if (blocked) {
            UIHandler.get().postDelayed(() -> showFraudDialog(), 500L);
        }
    }

    /**
     * Dismisses any earlier warning dialog before building a new one, so at most one is shown; its
     * single button only closes it.
     */
    private void showFraudDialog() {
        if (fraudDialog != null) {
            fraudDialog.dismiss();
            fraudDialog = null;
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setTitle(getResources().getString(R.string.a_0112));
        builder.setMessage("该用户涉嫌诈骗已被封号，请勿相信，谨防被骗");
        builder.setSingleButton("我知道了", v -> onFraudDismissClick(v));
        fraudDialog = builder.show();
    }

    /**
     * Closes the warning dialog; the trackViewOnClick call at the end reports the click to the
     * analytics library, the same pattern every click handler here follows.
     */
    @SensorsDataInstrumented
    private void onFraudDismissClick(View v) {
        if (fraudDialog != null) {
            fraudDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles the actions registered in onCreate; refresh events are decoded from the
     * "EventRefreshOrderMsg" parcelable and passed to the order event switch.
     */
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // An action that is null or empty is ignored before the switch, because switching on a
            // null string throws.
            if (action == null || StringUtils.isEmptyOrNullStr(action)) return;
            switch (action) {
                case "ACTION_IM_CHAT_REFRESH_ORDER":
                    EventRefreshOrderMsg eventRefreshOrderMsg = intent
                            .getParcelableExtra("EventRefreshOrderMsg");
                    onEventEventRefreshOrderMsg(eventRefreshOrderMsg);
                    break;
                case "ACTION_UPDATE_ORDER_COMPLETE":
                    // Opens the comment flow for the order of the card last acted on, which means
                    // currentOrderId must have been set before this broadcast arrives.
                    openOrderDialog(currentOrderId);
                    break;
                case "ACTION_IM_CHAT_RECEIVE_GIFT":
                    final ChatRoomReceiveGiftBean bean =
                            intent.getParcelableExtra("receiveGiftBean");
                    if (bean != null) {
                        // giftPannelFull comes from the base class; a broadcast without the gift
                        // bean is ignored.
                        giftPannelFull.receiveGiftSuccess(bean);
                    }
                    break;

                case "ACTION_CLOSE_ACTIVITY":
                    // Despite the action name, the screen stays open and only reloads the
                    // quick-order state.
                    loadQuickGodOrder();
                    break;
            }

        }
    };
    private boolean isFollowing;
    private StrangerEntity stranger;
    private FriendsEntity friend;
    private TextView reportButton;
    private TextView followButton;
    private PopupWindow popupWindow = null;
    private CommonDarkListDialog darkListDialog = null;

    /**
     * Only RESULT_OK results are handled; request 301 is the game-account picker started by case 9
     * of onEventEventRefreshOrderMsg.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 301) {
            GameAccount playAccount = data.getParcelableExtra("gameAccount");
            // Both the chosen account and the playExt saved by case 9 are needed; the account is
            // first bound to the order, and the chat message is sent only after the bind succeeds,
            // while a failed bind shows its error text.
            if (playAccount != null && playExt != null) {
                GameAccountApi.getInstance()
                        .bindGameAccount(this, playExt.getOrder_id(),
                                playAccount.getId(),
                                new ApiRequest<>(null,
                                        v -> submitGameAccount(playAccount, v),
                                        throwable -> {
                                            ToastUtil.showShort(throwable.getErrorMsg());
                                        }));
            }
        }
    }

    /**
     * Sends the bound account as an order message for playExt's order; the Void argument from the
     * request is ignored.
     */
    private void submitGameAccount(GameAccount playAccount, Void v) {
        OrderMessageSender.getInstance().sendGameAccount(playExt.getOrder_id(), ResUtil.getString(R.string.a_2600), playAccount);
    }

    /**
     * Reads the target game from the new intent and, once the banner list has loaded, scrolls the
     * banner to that game.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.putExtra("chat_fragment", true);
        gameId = intent.getIntExtra("game_id", -1);
        if (playGameList != null && playGameList.size() > 0) {
            if (gameId > 0) {
                scrollToGame(gameId, playGameList);
            } else {
                // Fallback game saved per chat pair: for chatTarget "123" and own user id "456"
                // the key is "key_game_123_456"; -1, meaning nothing stored, causes no scroll.
                int gameId2 =
                        SPHelper.readInt("key_game_" + chatTarget + "_" + UserSession.getUserId(), -1);
                if (gameId2 > 0) {
                    scrollToGame(gameId2, playGameList);
                }
            }
        }
        // Same one-time red-packet check as in onCreate, so a flag set while the screen is already
        // open is handled when the screen is brought back.
        if (SPHelper.readBoolean("key_red_package", false)) {
            if (AppManager2.get().redPacket() != null) {
                AppManager2.get().redPacket().show("5", null, getSupportFragmentManager());
                SPHelper.write("key_red_package", false);
            }
        }

        String test = "onNewIntent:go " + gameId;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each resume runs five independent loads; their callbacks can finish in any order, so each of
     * them updates its own part of the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetPendingRefresh();
        loadQuickGodOrder();
        refreshFollowRelation();
        loadGodPrices();
        loadSquareMenus();
    }

    /**
     * needRefresh comes from the base class and is used once: the list is refreshed and scrolled
     * if it was set, and the flag is always cleared.
     */
    private void resetPendingRefresh() {
        if (adapter != null && needRefresh) {
            adapter.refreshAndScroll(true);
        }
        needRefresh = false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Left and right order-bar buttons are told apart by their current text compared with string
     * resources, so any change to those labels must also be made here.
     */
    @SensorsDataInstrumented
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_bar:
                // The tag set in onCreate turns this branch on; logged-out users go to login
                // instead of the order detail page.
                if (ValueOf.toInt(orderBar.getTag(R.id.view_tag)) == 1) {
                    if (!UserInfoStore.isLoggedIn()) {
                        UserInfoStore.goLogin(this);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("orderId", orderId);
                        // Opens the order detail scene with the JSON {"orderId": <intent order
                        // id>}.
                        AgreementNavigator.openScene(SingleChatActivity.this, new Gson().toJson(map),
                                "SCENE_ORDER_DETAIL_ENTRY");
                    }
                }
                break;
            case R.id.left_btn_tv:
                String leftText = leftButton.getText().toString().trim();
                if (leftText.equals(getString(R.string.a_1788))) {
                    // orderType 2 marks this path; the reason chosen in the bottom dialog is then
                    // sent as status 4 by sendStatusCommand.
                    orderType = 2;
                    showOrderStatusDialog();
                } else if (leftText.equals(getString(R.string.a_1890))) {
                    // Ignores a second tap in quick succession, so one tap opens only one
                    // difference-order page.
                    if (!DoubleClickCheck.isFastDoubleClick()) {
                        AgreementNavigator.openDifferenceOrder(this, orderId, chatTarget, userName);
                    }
                }
                break;
            case R.id.right_btn_tv:
                String rightText = rightButton.getText().toString().trim();
                if (TextUtils.isEmpty(rightText)) {
                    break;
                }
                if (rightText.equals(getString(R.string.a_1790))) {
                    // Clearing both fields makes openOrderDialog, reached after the confirm
                    // result, reload the order's card message from the message store instead of
                    // reusing an older card.
                    playExt = null;
                    chatContentMessage = null;
                    showOrderDialog(orderId);
                } else if (rightText.equals(getString(R.string.a_1787))) {
                    // Accept path: status 3 with orderType 1 and no reason, the same call
                    // onGodConsentAccept makes for the order card.
                    orderType = 1;
                    OrderPresenter.getInstance()
                            .changeOrderStatus(3, orderId, orderType, "", this);
                } else if (rightText.equals(getString(R.string.a_1786))) {
                    OrderPresenter.getInstance()
                            .completeService(orderId, new Observer<GodServiceCompleteBean>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(final GodServiceCompleteBean bean) {
                                    // Sends nothing if the screen is finishing or the response is
                                    // empty; orderInfo is read without a null check, so it must be
                                    // present in every non-null bean.
                                    if (bean != null && !isFinishing()) {
                                        final OrderDetailBean orderInfo = bean.getOrderInfo();
                                        final String order_id = orderInfo.getOrder_id();
                                        final OrderUserInfo user_info = orderInfo.getUser_info();
                                        // The completion message needs the customer's id and name,
                                        // so a response without user_info sends no message.
                                        if (user_info != null) {
                                            final String user_id = user_info.getUser_id();
                                            final String user_name = user_info.getUser_name();
                                            PlayExt ext = OrderMessageHelper
                                                    .createPlayExt(ResUtil.getString(R.string.a_1814), ResUtil.getString(R.string.a_1814),
                                                            order_id, false);
                                            // Sends the completion notice to the customer with an
                                            // ext built from the same string resource for both
                                            // text fields.
                                            OrderMessageHelper.sendOrderMessage(getContext(), true, user_id, user_name,
                                                    "1111", 0L, ext, true);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Only errors that carry a message are shown, and only while
                                    // the screen is still open.
                                    if (e != null && !TextUtils.isEmpty(e.getMessage()) && !isFinishing()) {
                                        ToastUtil.showShort(e.getMessage());
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Applies results from the chat settings page: a changed chat type swaps the stored stranger
     * and friend records, and a delete flag empties both the list and the stored messages.
     */
    @Override
    public void onIntentResult(Intent data) {
        super.onIntentResult(data);
        final boolean whetherDelete =
                data.getBooleanExtra("whether_delete_conversation", false);
        final int chatType =
                data.getIntExtra("Chat_Type", -1);
        final ChatConsts.ChatType cType =
                ChatConsts.ChatType.fromValue(chatType);
        // A null type, which fromValue gives for an unknown value, leaves the chat type as it was.
        if (this.chatType != cType && cType != null) {
            this.chatType = cType;
            // Converts the record only when the old one exists and the new one does not, so at
            // most one of stranger and friend is non-null after a swap.
            if (cType == ChatConsts.ChatType.Stranger && stranger == null && friend != null) {
                stranger = NameLookupHelper.toStranger(friend);
                friend = null;
            } else if (cType == ChatConsts.ChatType.Friend && friend == null && stranger != null) {
                friend = NameLookupHelper.toFriend(stranger);
                stranger = null;
            }
        }
        // The list is cleared before the stored messages are deleted; with no conversation or
        // adapter nothing is deleted.
        if (whetherDelete) {
            if (conversation != null && adapter != null) {
                adapter.clearMessages();
                adapter.refresh();
                MessageStore.deleteChatMessages(conversation.getId());
            }
        }
    }

    /**
     * Uses the id from the stored stranger or friend record when there is one and falls back to
     * chatTarget otherwise.
     */
    @Override
    public void onTitleRightClick() {
        String userId = chatTarget;
        if (chatType == ChatConsts.ChatType.Stranger) {
            if (stranger != null) {
                userId = stranger.getUserId();
            }
        } else if (chatType == ChatConsts.ChatType.Friend) {
            if (friend != null) {
                userId = friend.getUser_id();
            }
        }
        showMoreMenu(userId);
    }

    @Override
    public void onEventGameStart(final ContentMessage msg) {
    }

    /**
     * Opens a room or the companion page for the tapped banner game; gid comes from chatTarget, or
     * is -1 when it is empty.
     */
    private void onPlayGameItemClick(List list, int position) {
        if (DoubleClickCheck.isFastDoubleClick()) return;
        if (list == null || list.size() <= 0) return;
        int gid = TextUtils.isEmpty(chatTarget) ? -1 : ValueOf.toInt(chatTarget);
        UserPlayGameEntity item = (UserPlayGameEntity) list.get(position);
        long room_id = item.getRoom_id();
        int pw_status = item.getPw_status();
        // Enters the room only when a room id is set and pw_status is 4; any other case opens the
        // companion page for that game.
        if (room_id > 0 && pw_status == 4) {
            AppManager2.get().roomEntry()
                    .enterRoom(this, room_id,
                            ValueOf.toInt(item.getGod_id()), (int) item.getGame_id(), "聊天");
        } else {
            AgreementNavigator.openGodPage(this, gid, userName,
                    (int) item.getGame_id(), 0, "聊天", -1);
        }
    }

    /**
     * Any touch on the popup's full-screen background closes it; returning false leaves the event
     * unconsumed.
     */
    private boolean onPopupTouch(View v, MotionEvent event) {
        dismissPopup();
        return false;
    }

    /**
     * The reference is cleared only when the popup was showing, so a popup that is no longer
     * showing keeps its old reference until the next check.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Builds the menu as a focusable popup filling the screen, so taps outside the menu rows land
     * on the background view and close it.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void showMoreMenu(final String userId) {
        dismissPopup();
        ImageView ivMore = (ImageView) findViewById(R.id.im_right_btn);
        View popupView = getLayoutInflater().inflate(2131494272, null, false);
        TextView personView = (TextView) popupView.findViewById(R.id.menu_person_info);
        TextView clearChatView = (TextView) popupView.findViewById(R.id.menu_chat_clear);
        TextView quickReplyView = (TextView) popupView.findViewById(R.id.menu_chat_quick);
        TextView reportView = (TextView) popupView.findViewById(R.id.menu_person_report);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupView.setOnTouchListener((v, event) -> onPopupTouch(v, event));
        // Each row handler receives the id resolved by onTitleRightClick; every handler closes the
        // popup when done.
        personView.setOnClickListener(v -> onProfileClick(userId, v));
        clearChatView.setOnClickListener(v -> onClearChatClick(userId, v));
        quickReplyView.setOnClickListener(v -> onQuickReplyClick(userId, v));
        reportView.setOnClickListener(v -> onReportUserClick(v));
        PopWindowUtils.showAsDropDown(popupWindow, ivMore, 0, 0);
    }

    /**
     * Opens the peer's profile through the chat module when there is an id; the popup closes
     * either way.
     */
    @SensorsDataInstrumented
    private void onProfileClick(String userId, View v) {
        if (!TextUtils.isEmpty(userId)) {
            ChatModule chatModule = AppManager2.get().chatModule();
            if (chatModule != null) {
                chatModule.openUserProfile(SingleChatActivity.this, userId, "聊天详情", true);
            }
        }
        dismissPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Does not clear anything itself; it opens the options list, whose clear item calls
     * clearChatHistory.
     */
    @SensorsDataInstrumented
    private void onClearChatClick(String userId, View v) {
        if (!TextUtils.isEmpty(userId)) {
            showChatOptionsMenu(userId);
        }
        dismissPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the quick-reply editor route in the top activity; like the other rows, it closes the
     * popup either way.
     */
    @SensorsDataInstrumented
    private void onQuickReplyClick(String userId, View v) {
        if (!TextUtils.isEmpty(userId)) {
            ChatRoomNavigator roomNavigator = AppManager2.get().navigator();
            if (roomNavigator != null) {
                roomNavigator.openUrl(AppManager.getAppManager().topActivity(),
                        "exampleapp://enterRNView?result={\"routeName\":\"SCENE_QUICK_REPLY\",\"json\":{}}", "", null);
            }
        }
        dismissPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReportUserClick(View v) {
        openReportPage();
        dismissPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Like dismissPopup, it clears the reference only when the dialog is showing.
     */
    private void dismissDarkList() {
        if (darkListDialog != null && darkListDialog.isShowing()) {
            darkListDialog.dismiss();
            darkListDialog = null;
        }
    }

    private void showOrderStatusDialog() {
        showBottomDialog(type -> sendStatusCommand(type));
    }

    /**
     * Sends status 4 with the orderType set before the dialog and the chosen reason, then closes
     * the reason dialog.
     */
    private void sendStatusCommand(String type) {
        OrderPresenter.getInstance()
                .changeOrderStatus(4, orderId, orderType, type, this);
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    /**
     * Replaces any open reason dialog, so only the newest listener receives the selection.
     */
    private void showBottomDialog(RejectReasonDialog.OnReasonSelectedListener l) {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
            bottomDialog = null;
        }
        bottomDialog = new RejectReasonDialog(this, l);
        bottomDialog.show();
    }

    /**
     * Sends the confirmation with first argument 2 and stores the order in currentOrderId, which
     * the result handling and openOrderDialog read afterwards.
     */
    @SensorsDataInstrumented
    private void onPrimaryActionClick(String orderId, View v) {
        OrderPresenter.getInstance()
                .confirmOrder(2, orderId, this);
        currentOrderId = orderId;
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmDismissClick(View v) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Confirmation dialog for the given order; any earlier one is closed first, and only the
     * positive button sends the confirmation.
     */
    public void showOrderDialog(String orderId) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        final CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.a_0112));
        builder.setMessage(getString(R.string.a_2575));
        builder.setNegativeButton(getString(R.string.a_0160), v -> onConfirmDismissClick(v));
        builder.setPositiveButton(getString(R.string.a_1816), v -> onPrimaryActionClick(orderId, v));
        confirmDialog = builder.show();
    }

    /**
     * pendingDialog is shared with the chat-room entry confirmation in openUserJumpUrl, so opening
     * one replaces the reference to the other.
     */
    @Override
    public void bossCancelOrder(final String orderId) {
        final CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(ResUtil.getString(R.string.a_2613));
        builder.setMessage(ResUtil.getString(R.string.a_2614));
        builder.setPositiveButton(ResUtil.getString(R.string.a_2616), v -> cancelOrderRequest(orderId, v));
        builder.setNegativeButton(ResUtil.getString(R.string.a_2615), v -> onDismissDialogClick(v));
        pendingDialog = builder.show();
    }

    /**
     * The cancel request is sent and the dialog closed at once; only a failure gives feedback, a
     * toast with the server message.
     */
    @SensorsDataInstrumented
    private void cancelOrderRequest(String orderId, View v) {
        OrderRequestCallback reqOptCallback = new OrderRequestCallback<>();
        reqOptCallback.setErrorListener(new OrderRequestCallback.ErrorListener() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtil.showShort(msg);
            }
        });

        OrderApi.getInstance().cancelOrder(this, orderId, "", reqOptCallback);

        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDismissDialogClick(View v) {
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Shows presenter errors as a toast; the type argument is not used.
     */
    @Override
    public void onError(int type, String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Opens the comment dialog for the order; its listener callbacks do nothing here.
     */
    @Override
    public void bossOnClickOrderSucceed(String orderId) {
        OrderCommentDialog task = new OrderCommentDialog(this, orderId);
        task.start();
        task.setListener(new OrderCommentDialog.Listener() {

            @Override
            public void onClose() {

            }

            @Override
            public void onSuccess(OrderOprationResultBean result) {

            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    /**
     * The selected reason is sent with rejectOrder, second argument 0; failures are shown as a
     * toast.
     */
    @Override
    public void godRejectAcceptOrder(final String orderId) {
        showBottomDialog(new RejectReasonDialog.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(String reason) {
                if (bottomDialog != null) {
                    bottomDialog.dismiss();
                }
                OrderRequestCallback reqOptCallback = new OrderRequestCallback<>();
                reqOptCallback.setErrorListener(new OrderRequestCallback.ErrorListener() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtil.showShort(msg);
                    }
                });
                OrderApi.getInstance().rejectOrder(SingleChatActivity.this, orderId, 0, reason, reqOptCallback);
            }
        });
    }

    @Override
    public void onGodConsentAccept(String orderId, String targetId, IMOrderDetail orderDetail) {
        // The companion accepts the order of the card (as the accept button of the order bar).
        orderType = 1;
        OrderPresenter.getInstance()
                .changeOrderStatus(3, orderId, orderType, "", this);
    }

    /**
     * Opens the difference-order page only when both the peer id and the shown name are non-empty.
     */
    @Override
    public void godSponsorDifferenceOrder(String orderId) {
        String targetId = chatTarget;
        String targetName = userName;
        if (ListUtils2.isNotEmpty(targetId) && ListUtils2.isNotEmpty(targetName)) {
            AgreementNavigator.openDifferenceOrder(this, orderId, targetId, targetName);
        }
    }

    /**
     * A dialog that exists but is hidden is shown again with reshow and is not rebuilt; otherwise
     * a new one is built.
     */
    public void showGameInviteDialog() {
        if (gameInviteDialog != null && !gameInviteDialog.isShown()) {
            gameInviteDialog.reshow();
            return;
        }

        final CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.a_0112));
        builder.setMessage(getString(2131823807));
        builder.setNegativeButton(getString(R.string.a_0160), v -> onCancelOrderDismiss(v));
        builder.setPositiveButton(getString(2131825392), v -> onRetryOrderClick(v));
        gameInviteDialog = builder.show();
    }

    @SensorsDataInstrumented
    private void onCancelOrderDismiss(View v) {
        if (gameInviteDialog != null) {
            gameInviteDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Tears down the room and call services before starting the call, so the call can start from a
     * clean state.
     */
    @SensorsDataInstrumented
    private void onRetryOrderClick(View v) {
        if (AppManager2.get().roomService() != null) {
            AppManager2.get().roomService().destory();
        }

        if (AppManager2.get().callService() != null) {
            AppManager2.get().callService().destory();
        }

        startVoiceCall();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * True only when a call is running and its session's caller or callee is this chat's peer; if
     * there is no call service instance, the session stays null and the result is false.
     */
    public final boolean isInVoiceCallWithUser() {
        if (AppManager2.get().callService().isCalling()) {
            Session session = null;
            if (VoiceCallService.getInstance() != null
                    && VoiceCallService.getInstance().getSession() != null) {
                session = VoiceCallService.getInstance().getSession();
            }
            return session != null && !StringUtils.isEmpty(chatTarget)
                    && (chatTarget.equals(session.getCallerUserId())
                    || chatTarget.equals(session.getBeCallerUserId4Single()));
        }
        return false;
    }

    private void handleCallShow(CallShowBean bean) {
        if (bean != null) {
            bean.getIsShow();
        }
    }

    /**
     * Same order-detail scene as the order bar, but for the order id the card passes in and
     * without the login check.
     */
    @Override
    public void onOrderClicked(String orderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        AgreementNavigator.openScene(SingleChatActivity.this, new Gson().toJson(map),
                "SCENE_ORDER_DETAIL_ENTRY");
    }

    /**
     * Any error loading quick messages hides the quick-chat row.
     */
    private void onQuickChatError(ApiException e) {
        simpleEmoticonsKeyBoard.setDisplayQuickChatView(false);
    }

    /**
     * Requests call-show data for the given user; the result goes to handleCallShow and errors to
     * onFollowError.
     */
    private void loadFollowState(String userId) {
        ChatApi.getInstance()
                .loadCallShow(this, userId, new LoadingObserver<CallShowBean>(null, bean -> handleCallShow(bean), e -> onFollowError(e)));
    }

    private void onFollowError(ApiException e) {

    }

    @Override
    public MessageType getMessageType() {
        return MessageType.Private;
    }

    /**
     * Relation values 1 and 4 show the follow button, any other value hides it; bindUserDesc also
     * sets this button's visibility, so whichever response arrives last decides.
     */
    private void refreshFollowRelation() {
        FollowRelationApi.getInstance().loadRelation(this, chatTarget,
                new HttpResultCallbacks.SimpleCallback<FollowRelation>() {
                    @Override
                    public void onError(int errCode, String errDesc) {

                    }

                    @Override
                    public void onNext(FollowRelation value) {
                        if (value.getRelation() == 1
                                || value.getRelation() == 4) {
                            isFollowing = true;
                            if (followButton != null) {
                                followButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            isFollowing = false;
                            if (followButton != null) {
                                followButton.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 充值提示
     */
    private void loadSquareMenus() {
        // Loads the menu list and passes it to the keyboard's recharge tip with the peer number
        // and chatTarget as longs; errors are ignored.
        SquareApi.getInstance().loadMenus(null, new LoadingObserver<UserSquareMenuList>(null, list -> showRechargeTip(list), e -> {
        }));
    }

    private void showRechargeTip(UserSquareMenuList list) {
        if (simpleEmoticonsKeyBoard != null) {
            simpleEmoticonsKeyBoard.ShowRechargeTipView(ValueOf.toLong(gouhao), ValueOf.toLong(chatTarget), list);
        }
    }

    /**
     * Reuses one list: it is cleared on each load, and the last item is the entry with id -11 that
     * onQuickChatItemClick treats as the editor link.
     */
    private void updateQuickChatList(QuickMessageEntity entity) {
        if (quickChatList == null) {
            quickChatList = new ArrayList<>();
        } else {
            quickChatList.clear();
        }

        if (entity != null) {
            // Status 1 is the only value that shows the quick-chat row; a null entity or any other
            // status hides it.
            if (entity.getStatus() == 1) {
                simpleEmoticonsKeyBoard.setDisplayQuickChatView(true);
                quickChatList.addAll(entity.getListSort());
                SortBean sortBean = new SortBean(-11, -11, "添加自定义文案");
                quickChatList.add(sortBean);
                showQuickChatTop();
            } else {
                simpleEmoticonsKeyBoard.setDisplayQuickChatView(false);
            }
        } else {
            simpleEmoticonsKeyBoard.setDisplayQuickChatView(false);
        }
    }

    /**
     * Resolves the peer from the local stranger or friend store by chat type, sets up the report
     * and follow buttons, marks the peer as recently used and starts the remote profile load.
     */
    @Override
    public void initHeader() {
        super.initHeader();
        ImageView rightBtnView = (ImageView) findViewById(R.id.im_right_btn);
        rightBtnView.setVisibility(View.VISIBLE);
        rightBtnView.setImageResource(R.drawable.icon_im_right_more);
        rightBtnView.setOnClickListener(this);
        if (chatType == ChatConsts.ChatType.Stranger) {
            stranger = AccountStore.strangerStore()
                    .getStranger(chatTarget);
            if (stranger != null) {
                loadStrangerInfo(chatTarget, stranger.getNickName());
                gouhao = stranger.getGouhao();
                stranger.getAvatar();
            }
        } else if (chatType == ChatConsts.ChatType.Friend) {
            friend = AccountStore.friendStore()
                    .getFriend(chatTarget);
            if (friend != null) {
                loadStrangerInfo(friend.getUser_id(), friend.getUsername());
                gouhao = friend.getGouhao();
                friend.getAvatar();
            }
        }
        // Takes a snapshot of the title as the peer name; updateChatTarget and bindUserDesc
        // replace it later when their loads finish.
        userName = text_title.getText().toString().trim();

        reportButton = (TextView) findViewById(R.id.report_button);
        reportButton.setVisibility(View.VISIBLE);
        reportButton.setOnClickListener(v -> onReportButtonClick(v));

        followButton = (TextView) findViewById(R.id.follow_button);
        followButton.setText("+ 关注");
        followButton.setTextColor(ResUtil.getColor(R.color.dark_main_text));
        // The follow button stays hidden until the relation or description load decides its
        // visibility.
        followButton.setVisibility(View.GONE);
        followButton.setOnClickListener(v -> onFollowClick(v));

        AccountStore.recentStore()
                .touch(chatTarget);
        loadUserInfo(ValueOf.toInt(chatTarget));
    }

    /**
     * The gift tip stays visible until the first touch, when dispatchTouchEvent saves the flag and
     * hides it.
     */
    @Override
    public void initWidgets() {
        super.initWidgets();
        voiceCallButton.setOnClickListener(v -> onCallButtonClick(v));
        boolean readBoolean = SPHelper.readBoolean("isFirstGiftTips", false);
        tvGiftTips.setVisibility(readBoolean ? View.GONE : View.VISIBLE);
        // gouhao here is the value initHeader read from the local store, so it is null when no
        // stored record was found.
        bindGouhao(gouhao);
    }

    @SensorsDataInstrumented
    private void onFollowClick(View v) {
        EventTracker tracker = new EventTracker();
        tracker.setEvent("n_pc_cl");
        tracker.put("ButtonName1", "右上角关注按钮点击");
        tracker.track();
        followUser(chatTarget);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



    /**
     * Starts two separate loads for one user: the profile description, whose first item fills the
     * header, and new-user info for tags and the input hint.
     */
    private void loadUserInfo(long userId) {
        Long[] userIds = new Long[]{ValueOf.toLong(Long.valueOf(userId))};
        UserDescRepository.getInstance()
                .loadUserDesc(this, userIds, list -> onUserDescListLoaded(list));
        NewUserInfoRepository.getInstance()
                .loadNewUserInfo(userId + "", new LoadingObserver<NewUserDialogInfoBean>(null, bean -> onNewUserInfoLoaded(bean), e -> {
                }));
    }

    private void onNewUserInfoLoaded(NewUserDialogInfoBean bean) {
        if (bean != null) {
            UIHandler.run(() -> updateNewUserInfo(bean));
        }
    }

    /**
     * Runs on the UI thread; a non-empty tag string shows the type label, is_newuser 1 shows the
     * new-user tag, and a dialog_content value is appended to the input hint.
     */
    private void updateNewUserInfo(NewUserDialogInfoBean bean) {
        if (!StringUtils.isEmptyOrNullStr(bean.getTags())) {
            if (new_person_type != null) {
                new_person_type.setVisibility(View.VISIBLE);
                new_person_type.setText(bean.getTags());
            }
        } else {
            if (new_person_type != null) {
                new_person_type.setVisibility(View.GONE);
                new_person_type.setText("");
            }
        }
        if (bean.getIs_newuser() == 1) {
            if (new_person_tag != null) {
                new_person_tag.setVisibility(View.VISIBLE);
            }
        } else {
            if (new_person_tag != null) {
                new_person_tag.setVisibility(View.GONE);
            }
        }
        //ShowPlaceholder
        if (!StringUtils.isEmptyOrNullStr(bean.getDialog_content())) {
            chatEditText.setHint("汪~戳这里打字哦 / " + bean.getDialog_content());
        }
    }

    /**
     * An empty or null list changes nothing; otherwise only the first description is used, on the
     * UI thread.
     */
    private void onUserDescListLoaded(List list) {
        if (list != null && list.size() > 0) {
            UIHandler.run(() -> onUserDescLoaded(list));
        }
    }

    private void onUserDescLoaded(List list) {
        UserDescBean a = (UserDescBean) list.get(0);
        bindUserDesc(a);
    }

    /**
     * Switches the header from the plain title to the second title line with subtitle, badges and
     * in-room view; a null description puts back the plain title and hides the rest.
     */
    private void bindUserDesc(final UserDescBean desc) {
        if (desc != null) {
            gouhao = "" + desc.getGouhao();
            userName = text_title.getText().toString().trim();
            text_title.setVisibility(View.GONE);
            title2TextView.setVisibility(View.VISIBLE);
            // invalid 1 masks the name as "******"; updateChatTarget will not overwrite a title
            // that shows this mask.
            if (desc.getInvalid() == 1) {
                userName = "******";
            }
            title2TextView.setText(userName);
            text_state.setVisibility(View.GONE);
            text_subtitle.setVisibility(View.VISIBLE);
            ivMark.setVisibility(View.GONE);
            if (inRoomView != null) {
                inRoomView.setVisibility(View.GONE);
            }
            // friends 2 hides the follow button, any other value shows it, which overrides what
            // refreshFollowRelation set earlier.
            if (desc.getFriends() == 2) {
                if (followButton != null) {
                    followButton.setVisibility(View.GONE);
                }
            } else {
                if (followButton != null) {
                    followButton.setVisibility(View.VISIBLE);
                }
            }
            if (desc.getIcon_id() > 0L) {
                ipVip.setVisibility(View.VISIBLE);
                long iconId = desc.getIcon_id();
                // The peer id is passed to the icon loader as a string, or "-1" when chatTarget is
                // empty.
                int uid = TextUtils.isEmpty(chatTarget) ? -1 : ValueOf.toInt(chatTarget);
                BitmapUtils.loadIcon(ipVip, iconId, "" + uid);
            } else {
                ipVip.setVisibility(View.GONE);
            }
            // Both mark fields must be non-empty, and mark_color must be a format Color.parseColor
            // accepts, such as #RRGGBB, or parsing throws.
            if (!StringUtils.isEmptyOrNullStr(desc.getMark_color()) && !StringUtils.isEmptyOrNullStr(desc.getMark_title())) {
                ivMark.setVisibility(View.VISIBLE);
                ivMark.setText(desc.getMark_title());
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(4.0F);
                drawable.setStroke(1, Color.parseColor(desc.getMark_color()));
                drawable.setColor(Color.parseColor(desc.getMark_color()));
                ivMark.setBackgroundDrawable(drawable);
            } else {
                ivMark.setVisibility(View.GONE);
            }
            bindInRoomView(desc);
            // 状态 2、3 表示在房间中，可点击进入
            if (desc.getStatus() != 2 && desc.getStatus() != 3) {
                // Status 0 shows a state icon and other statuses leave it hidden; the subtitle is
                // clickable only in the in-room branch below.
                if (desc.getStatus() == 0) {
                    text_state.setVisibility(View.VISIBLE);
                    text_state.setImageDrawable(getResources().getDrawable(2131234581));
                }
                text_subtitle.setText(desc.getDesc());
            } else {
                text_state.setVisibility(View.VISIBLE);
                ImageLoader2.load(SourceWrapper.assets("room_online.webp")).into(text_state);
                text_subtitle.setText(desc.getDesc());
                text_subtitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        openUserJumpUrl(desc);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        } else {
            text_title.setVisibility(View.VISIBLE);
            title2TextView.setVisibility(View.GONE);
            title2TextView.setText("");
            text_state.setVisibility(View.GONE);
            text_subtitle.setVisibility(View.GONE);
            ipVip.setVisibility(View.GONE);
            text_subtitle.setText("");
            text_subtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (inRoomView != null) {
                inRoomView.setVisibility(View.GONE);
            }
        }
        // Runs for both branches, so after a null description the adapter gets the gouhao that was
        // set before.
        if (adapter != null) {
            adapter.setGouhao(gouhao);
        }
    }

    /**
     * The in-room view is shown only when room_id is non-null and parses to a non-zero int; a
     * click opens the description's jump link.
     */
    private void bindInRoomView(final UserDescBean desc) {
        if (desc == null) {
            if (inRoomView != null) {
                inRoomView.setVisibility(View.GONE);
            }
            return;
        }
        if (desc.getRoom_id() != null && ValueOf.toInt(desc.getRoom_id()) != 0) {
            if (inRoomView != null) {
                inRoomView.setVisibility(View.VISIBLE);
                inRoomView.setImInRoomViewListener(new ImInRoomView.OnInRoomClickListener() {
                    @Override
                    public void onClick() {
                        openUserJumpUrl(desc);
                    }
                });
                inRoomView.updateData(desc);
            }
            return;
        }
        if (inRoomView != null) {
            inRoomView.setVisibility(View.GONE);
        }
    }

    /**
     * Chat-room links first ask for confirmation in a dialog; any other non-empty link opens at
     * once, and a second tap in quick succession is ignored.
     */
    private void openUserJumpUrl(UserDescBean desc) {
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        final String jumpUrl = desc.getJump_url();
        if (jumpUrl != null && !TextUtils.isEmpty(jumpUrl)) {
            if (jumpUrl.contains("exampleapp://enterChatroom")) {
                if (pendingDialog != null) {
                    pendingDialog.dismiss();
                    pendingDialog = null;
                }
                CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                builder.setCancelable(true);
                builder.setTitle(getResources().getString(R.string.a_0112));
                builder.setMessage("确认要进入聊天室吗？");
                builder.setPositiveButton(getResources().getString(R.string.a_0173), v -> onEnterChatroomConfirm(jumpUrl, v));
                builder.setNegativeButton(getResources().getString(R.string.a_0160), v -> onEnterChatroomCancel(v));
                pendingDialog = builder.show();
            } else {
                UrlRouter.open(getContext(), jumpUrl);
            }
        }
    }

    @SensorsDataInstrumented
    private void onEnterChatroomConfirm(String jumpUrl, View v) {
        UrlRouter.open(getContext(), jumpUrl);
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEnterChatroomCancel(View v) {
        if (pendingDialog != null) {
            pendingDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReportButtonClick(View v) {
        openReportPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Resolves the id the same way as onTitleRightClick and puts it directly into the route JSON
     * as the reportId value, so a non-numeric id gives invalid JSON.
     */
    private void openReportPage() {
        String userId = chatTarget;
        if (chatType == ChatConsts.ChatType.Stranger) {
            if (stranger != null) {
                userId = stranger.getUserId();
            }
        } else if (chatType == ChatConsts.ChatType.Friend) {
            if (friend != null) {
                userId = friend.getUser_id();
            }
        }

        if (!TextUtils.isEmpty(userId)) {
            String scene = "exampleapp://enterRNView?result={\"routeName\":\"SCENE_USER_REPORT\",\"json\":{\"reportId\":" + userId
                    + "}}";
            ChatRoomNavigator roomNavigator = AppManager2.get().navigator();
            if (roomNavigator != null) {
                roomNavigator.openPage(AppManager.getAppManager().topActivity(), scene);
            }
        }
    }

    /**
     * Saves only the first order detail, under its own order id and this conversation; nothing is
     * saved when conversation is null.
     */
    private void onOrderDetailLoaded(List list) {
        if (list != null && list.size() > 0) {
            OrderDetailBean a = (OrderDetailBean) list.get(0);

            if (a != null && conversation != null) {

                OrderMessageHelper.saveOrderDetail(a, a.getOrder_id(), conversation.getId());
            }
        }
    }

    private void onPlayOrderUpdate(IMPlayOrderResponse response) {
        // Refreshes the card only when the update's thread equals this conversation's id, because
        // the callback receives updates for all threads.
        if (!ListUtils2.isEmpty(response) && !ListUtils2.isEmpty(response.getThread()) && !ListUtils2.isEmpty(conversation)
                && TextUtils.equals(conversation.getId(), response.getThread())) {
            if (playOrderView != null) {
                playOrderView.refreshViewContent(response);
            }
        }
    }

    /**
     * Looks up the remark name for the user; the name found is applied by updateChatTarget.
     */
    private void loadStrangerInfo(String userId, String userName) {
        NameLookupHelper.loadRemarkName(this, userId, userName, name -> updateChatTarget(name));
    }

    /**
     * The parameter is a display name that hides the chatTarget field; the field is not changed,
     * only the titles, userName and the adapter's names.
     */
    private void updateChatTarget(String chatTarget) {
        if (!TextUtils.isEmpty(chatTarget)) {
            text_title.setVisibility(View.VISIBLE);
            if (!"******".equals(text_title.getText().toString())) {
                this.text_title.setText(chatTarget);
            }
            onTextAction(chatTarget);
            userName = chatTarget;
            if (adapter != null) {
                adapter.setTargetName(chatTarget);
                adapter.setTargetNickname(userName);
            }


            // Once bindUserDesc has shown the second title line, the name goes there and the plain
            // title is hidden again, so the header does not show the name twice.
            if (title2TextView != null && title2TextView.getVisibility() == View.VISIBLE) {
                if (!"******".equals(title2TextView.getText().toString())) {
                    this.title2TextView.setText(chatTarget);
                }
                text_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The call starts only after record-audio permission is granted; a denial does nothing.
     */
    @SensorsDataInstrumented
    private void onCallButtonClick(View v) {
        PermissionHelper.requestRecordAudio(this, new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean isGranted) {
                if (isGranted) {
                    startVoiceCall();
                }
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Three cases: a call already running with this peer is resumed, being in a room asks first
     * through the invite dialog, and otherwise a new call starts unless another call is running.
     */
    public void startVoiceCall() {
        if (isInVoiceCallWithUser()) {
            ChatRoomMessenger.getInstance()
                    .resumeCall();
            VoiceCallLauncher.openCallPage(this);
        } else {
            if (AppManager2.get().roomService() != null
                    && AppManager2.get().roomService().isInRoom(UserSession.getUserId())) {
                showGameInviteDialog();
            } else {
                if (AppManager2.get().callService().isCalling()) {
                    ToastUtil.showShort(2131825380);
                    return;
                }
                // The peer is described by chatTarget and the current userName; the time-limit
                // toast shows only when a call service instance exists to start the call.
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUserId(chatTarget);
                userInfoBean.setUsername(userName);
                if (VoiceCallService.getInstance() != null) {
                    ToastUtil.showToast(getResources().getString(R.string.im_voice_call_limit_60_second));
                    VoiceCallService.getInstance()
                            .startCall(userInfoBean, "私聊");
                }
            }
        }
    }

    /**
     * Messages for other conversations are dropped; the list update runs on the UI thread because
     * this callback may arrive on another thread.
     */
    @Override
    public void onMessageReceived(ChatContentMessage msg, int status) {
        if (msg != null) {
            if (!conversation.getId().equals(msg.getConversationId())) {
                return;
            }
            adapter.addMessage(msg);
            runOnUiThread(() -> updateListScrollState());
        }
    }

    @Override
    public void onOrderChanged(String orderId, String userId, IMOrderDetail orderDetail) {

    }

    @Override
    public void onMessageEvent(int type, ContentMessage message) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * Opens the modify-order page prefilled from the card's game, start time and count, so
     * orderDetail must have a non-null game and order.
     */
    @Override
    public void onModifyOrder(String orderId, IMOrderDetail orderDetail) {
        OrderMasterInfo orderMasterInfo = new OrderMasterInfo();
        orderMasterInfo.setUser_name(userName);
        orderMasterInfo.setUser_id(chatTarget);
        orderMasterInfo.setAccept_num(0);

        orderMasterInfo.setUpdate_time(TimeManager.getInstance().getServiceTime() + "");
        ModifyPlayOrder modifyPlayOrder = new ModifyPlayOrder(orderId, orderDetail.getGame().getId(), orderDetail.getOrder().getReserveStartTime(), orderDetail.getOrder().getNum());
        PlaceOrderNavigator.openModifyOrder(this, orderMasterInfo,
                orderDetail.getGame().getId(), 1, "私聊", 0L, "", 0, "", "", modifyPlayOrder);

    }

    /**
     * Chooses which order the result is about before the shared handler runs: types 1, 5, 6 and 7
     * use currentOrderId, 3 and 4 use the intent's orderId, and any other type uses "". For
     * example type 4 after a reject from the left button reports on the intent's order.
     */
    @Override
    public void onOrderActionResult(Object message, int handleType) {
        LogUtils.i("chatTarget:" + chatTarget);
        String oId;
        switch (handleType) {
            case 1:
            case 5:
            case 6:
                oId = currentOrderId;
                break;
            case 2:
                // Type 2 only opens the comment flow for currentOrderId and returns, so
                // handleOrderResult is not called for it.
                openOrderDialog(currentOrderId);
                return;
            case 3:
            case 4:
                oId = orderId;
                break;
            case 7:
                oId = currentOrderId;
                // Type 7 also refreshes the order card for currentOrderId before the shared
                // handler runs.
                OrderMessageSender.getInstance().refreshOrderCard(oId, ValueOf.toLong(chatTarget));
                break;
            default:
                oId = "";
                break;
        }

        OrderMessageHelper.handleOrderResult(this, handleType, oId, inputText,
                chatTarget, userName);
    }

    @Override
    public void onGameInvite(int code, String msg, int orderStatus, String orderId) {
        // Code 1 with one of the two known messages and a non-empty order id removes the order and
        // opens the comment flow; the message is shown as a toast either way. Code 102 shows an
        // order error.
        switch (code) {
            case 1:
                if (StringUtils.isEmptyOrNullStr(msg)) return;
                boolean cancelInvite = !StringUtils.isEmptyOrNullStr(orderId) && (msg.equals(
                        ResUtil.getString(R.string.a_1616)) || msg.equals(
                        ResUtil.getString(R.string.a_1617)));
                if (cancelInvite) {
                    OrderMessageHelper.removeOrder(orderId);
                    openOrderDialog(orderId);
                }
                ToastUtil.showToast(msg);
                break;
            case 102:
                ToastUtil.showToast(msg);
                OrderMessageHelper.showOrderError(this, orderId, R.string.a_1833);
                break;
        }
    }


    /**
     * Releases the presenter singleton and the play-order callback, then reports the peer, seconds
     * on screen and role: 95,400 ms open gives 95.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        OrderPresenter.getInstance()
                .release();
        NewPlayOrderUtils.INSTANCE.clearCallback();

        EventTracker tracker = new EventTracker();
        tracker.put("volteObjectGouID", ValueOf.toLong(gouhao));
        tracker.put("articleDuration", (System.currentTimeMillis() - createTime) / 1000L);
        tracker.put("godok", isGod);
        tracker.put("volteObjectName", userName);
        tracker.put("volteObjectID", ValueOf.toLong(chatTarget));
        tracker.track();

        // Unregisters the broadcast receiver, then drops the ChatApi singleton so its next use
        // builds a new instance.
        if (actionReceiver != null) {
            BroadcastCenter.getInstance().unregisterReceiver(actionReceiver,
                    "ACTION_IM_CHAT_RECEIVE_GIFT",
                    "ACTION_UPDATE_ORDER_COMPLETE", "ACTION_CLOSE_ACTIVITY");
        }

        ChatApi.setInstanceNull();
    }

    /**
     * Clears the voice listener set in onCreate and closes the invite dialog so it is not left
     * attached to this activity.
     */
    @Override
    public void destory() {
        super.destory();
        VoiceCallManager.getInstance().setListener(null);
        if (gameInviteDialog != null) {
            gameInviteDialog.dismiss();
            gameInviteDialog = null;
        }
    }


    /**
     * Handles one order-card action per event.what; a null event is replaced by an empty one, and
     * an event with ext first makes ext's order the current order.
     */
    public void onEventEventRefreshOrderMsg(EventRefreshOrderMsg event) {
        if (event == null) {
            event = new EventRefreshOrderMsg();
        }
        if (event.ext != null) {
            currentOrderId = event.ext.getOrder_id();
            LogUtils.i("message play item order_id:" + currentOrderId);
        }
        switch (event.what) {
            // Cases 1 and 2 reply to an invite for the current order with different arguments;
            // case 6 defers the comment.
            case 1:
                OrderPresenter.getInstance()
                        .replyInvite(6, currentOrderId, 2, this);
                break;
            case 2:
                OrderPresenter.getInstance()
                        .replyInvite(5, currentOrderId, 1, this);
                break;
            case 3:
                // Sharing needs ext and is throttled to one call per 1500 ms.
                if (event.ext != null && !DoubleClickCheck.isFastDoubleClick(1500L)) {
                    OrderMessageHelper.shareOrder(this, chatTarget,
                            userName, event.ext);
                }
                break;
            case 4:
                showInputDialog(currentOrderId);
                break;
            case 5:
                if (event.ext != null) {
                    // Unlike the confirm button, this keeps the event's card and message so
                    // openOrderDialog reuses them without a store lookup.
                    chatContentMessage = event.message;
                    playExt = event.ext;
                    showOrderDialog(currentOrderId);
                }
                break;
            case 6:
                OrderPresenter.getInstance()
                        .commentLater(7, currentOrderId, this);
                break;
            case 7:
                if (event.ext != null) {
                    AcceptInviteDialogFragment.newInstance(event.ext.getAmount(), event.ext)
                            .show(getSupportFragmentManager(), "acceptDialog");
                }
                break;
            case 8: {
                playExt = event.ext;
                chatContentMessage = event.message;
                // playExt is the event's ext and is read without a null check; the image urls are
                // joined with commas, e.g. ["a.png","b.png"] gives "a.png,b.png".
                List<String> imgs = playExt.getImgs();
                StringBuffer imgSb = new StringBuffer();
                if (imgs != null && imgs.size() > 0) {
                    int imgsCount = imgs.size();
                    for (int i = 0; i < imgsCount; i++) {
                        if (i == imgsCount - 1) {
                            imgSb.append(imgs.get(i));
                        } else {
                            imgSb.append(imgs.get(i));
                            imgSb.append(",");
                        }
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", playExt.getOrder_id());
                map.put("screenshot", imgSb.toString());
                // This case always sends status 8 with isGod 1; case 10 sends isGod 0 and a status
                // that depends on whether the card is commented.
                map.put("status", 8);
                map.put("isGod", 1);
                AgreementNavigator.openScene(SingleChatActivity.this, new Gson().
                        toJson(map), "SCENE_MY_INVITE_SCREENSHOT");
                break;
            }
            case 9:
                playExt = event.ext;
                chatContentMessage = event.message;
                // Starts the game-account picker with request code 301; the chosen account comes
                // back in onActivityResult, which reads the playExt stored here.
                IntentManager.get().target(this, "TARGET_GAME_ACCOUNT")
                        .put("godId", chatTarget)
                        .startActivityForResult(this, 301);
                break;
            case 10: {
                playExt = event.ext;
                chatContentMessage = event.message;
                List<String> imgs = playExt.getImgs();
                StringBuffer imgSb = new StringBuffer();
                if (imgs != null && imgs.size() > 0) {
                    int imgsCount = imgs.size();
                    for (int i = 0; i < imgsCount; i++) {
                        if (i == imgsCount - 1) {
                            imgSb.append(imgs.get(i));
                        } else {
                            imgSb.append(imgs.get(i));
                            imgSb.append(",");
                        }
                    }
                }
                Map<String, Object> map = new HashMap<>();
                map.put("orderId", playExt.getOrder_id());
                map.put("screenshot", imgSb.toString());
                // Status 1 when the card has no comment yet, 8 once it is commented.
                map.put("status", !playExt.isComment() ? 1 : 8);
                map.put("isGod", 0);
                AgreementNavigator.openScene(SingleChatActivity.this, new Gson().
                        toJson(map), "SCENE_MY_INVITE_SCREENSHOT");
                break;
            }
            default:
                refreshChatState(false);
                break;
        }
    }

    /**
     * Builds a new adapter over the shared quick-chat list each time and gives it to the
     * keyboard's top quick-chat row.
     */
    private void showQuickChatTop() {
        QuickChatAdapter adapter = new QuickChatAdapter();
        adapter.setData(this, quickChatList);
        adapter.setOnItemClick(index -> onQuickChatItemClick(index));
        simpleEmoticonsKeyBoard.addImQuickChatTopViewData(adapter);
    }

    /**
     * Item id -11 is the entry added by updateQuickChatList and opens the quick-reply editor; any
     * other item is sent as a text message.
     */
    private Unit onQuickChatItemClick(Integer index) {
        // id 为 -11 的是“添加自定义文案”入口
        if (quickChatList.get(index)
                .getId() == -11) {
            ChatRoomNavigator roomNavigator = AppManager2.get().navigator();
            if (roomNavigator != null) {
                roomNavigator.openUrl(AppManager.getAppManager().topActivity(),
                        "exampleapp://enterRNView?result={\"routeName\":\"SCENE_QUICK_REPLY\",\"json\":{}}", "", null);
            }
        } else {
            sendTextMessage(quickChatList.get(index)
                    .getText());
        }
        return null;
    }

    /**
     * Checks every entry, so when the same game appears more than once the banner ends on the last
     * match.
     */
    private void scrollToGame(int gameId, List<UserPlayGameEntity> playGameList) {
        for (int i = 0; i < playGameList.size(); i++) {
            if (gameId == playGameList.get(i)
                    .getGame_id()) {
                if (bannerView != null) {
                    bannerView.setCurrentItem(i);
                }
            }
        }
    }


    /**
     * Asks for the peer's quick-order state, passing "-1" when chatTarget is empty; nothing
     * happens without the quick-order controller.
     */
    private void loadQuickGodOrder() {
        String target = TextUtils.isEmpty(chatTarget) ? "-1" : chatTarget;
        CallController controller = AppManager2.get().quickOrder();
        if (controller != null) {
            controller.loadQuickGodOrder(this, target,
                    bean -> updateQuickGodOrder(bean));
        }
    }

    /**
     * Quick order counts as on only with a non-null bean, a game and a true status; either way
     * refreshChatState reloads prices and the banner.
     */
    private void updateQuickGodOrder(QuickGodOrderBean bean) {
        if (bean != null && bean.getGame() != null && bean.isStatus()) {
            quickGodOrder = bean;
            isQuickOrderOn = true;
            refreshChatState(true);
        } else {
            isQuickOrderOn = false;
            refreshChatState(false);
        }
    }

    /**
     * Despite its name this loads the quick-chat messages; the prices are loaded in
     * loadChatHistory2.
     */
    private void loadGodPrices() {

        ChatApi.getInstance()
                .loadQuickMessages(this, new LoadingObserver<QuickMessageEntity>(null, entity -> updateQuickChatList(entity), e -> onQuickChatError(e)));
    }

    /**
     * Skips everything without a conversation. With quick order on, prices reload every time;
     * otherwise a new load starts only when none is in flight, and the call-show lookup runs every
     * time.
     */
    private void refreshChatState(boolean created) {
        if (conversation == null) return;
        if (isQuickOrderOn) {
            loadChatHistory2();
        } else {
            if (!priceLoaded) {
                loadChatHistory2();
                priceLoaded = true;
            }
        }
        loadFollowState(chatTarget);
    }

    /**
     * Reads the newest stored message off the main thread and sends its timestamp in seconds with
     * the price request, e.g. 5,000 ms becomes 5.
     */
    private void loadChatHistory2() {

        final int gid = TextUtils.isEmpty(chatTarget) ? -1 : ValueOf.toInt(chatTarget);
        RxUtils.io(this, new RxUtils.RxSimpleTask<ChatContentMessage>() {
            @Override
            public ChatContentMessage doSth(Object... objects) {
                List<ChatContentMessage> list_ =
                        MessageStore.getChatMessages(conversation.getId(), null, 1);
                if (list_.size() > 0) {
                    return list_.get(0);
                } else {
                    // An empty store gives a new empty message rather than null, so onNext always
                    // gets an object.
                    return getDefault();
                }
            }

            @Override
            public ChatContentMessage getDefault() {
                return new ChatContentMessage();
            }

            @Override
            public void onNext(ChatContentMessage msg) {
                ChatApi.getInstance()
                        .loadGodPrice(SingleChatActivity.this, gid, msg != null ? msg.getTimestamp() / 1000L : 0L, new ResultCallback<GodPlayPrice>() {

                            @Override
                            public void onNext(GodPlayPrice value) {
                                // Both outcomes clear the in-flight flag and refresh the follow
                                // relation; an empty price list keeps the earlier banner list.
                                priceLoaded = false;
                                if (value != null) {
                                    List<UserPlayGameEntity> list = value.getUserPlayGameEntityList();
                                    if (list != null && list.size() > 0) {
                                        playGameList = list;
                                        updateQuickOrderList();
                                    }
                                }
                                refreshFollowRelation();
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                priceLoaded = false;
                                refreshFollowRelation();
                            }
                        });
            }
        });
    }

    /**
     * With quick order on, the banner shows only the game matching the quick order, marked as
     * quick; if no game matches, the banner is not set up. Otherwise the full list is shown.
     */
    public void updateQuickOrderList() {
        if (isQuickOrderOn && quickGodOrder != null) {
            List<UserPlayGameEntity> list = new ArrayList<>();
            for (UserPlayGameEntity item : playGameList) {
                if (item.getGame_id() == quickGodOrder.getGame()
                        .getId()) {
                    item.setQuickOrder(true);
                    list.add(item);
                    setupBanner(list);
                    return;
                }
            }
        } else {
            setupBanner(playGameList);
        }
    }

    /**
     * A null or empty list leaves the banner as it is; the height uses one size for a single game
     * and another for several.
     */
    private void setupBanner(List<UserPlayGameEntity> datas) {
        if (datas == null || datas.size() == 0) return;
        ViewGroup.LayoutParams bannerLp = bannerView.getLayoutParams();
        bannerLp.height = datas.size() == 1 ? ResUtil.getDimens(this, 2131165397) :
                ResUtil.getDimens(this, 2131165372);
        // The banner is shown only while the pinned order card is gone; this is decided when the
        // banner is set up.
        bannerView.setVisibility((playOrderView != null
                && playOrderView.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
        bannerView.setPages(this::createBannerHolder, datas)
                .setPageIndicator(new int[]{2131234329,
                        2131234330})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(position -> onPlayGameItemClick(datas, position));
        // Paging and page dots are turned on only with more than one game, and looping is always
        // off.
        boolean pageable = datas.size() > 1;
        int paddingBottom = getResources().getDimensionPixelOffset(2131165380);
        bannerView.setPageIndicatorBottom(paddingBottom);
        bannerView.setCanLoop(false);
        bannerView.setManualPageable(pageable);
        bannerView.setPointViewVisible(pageable);
        // Same target choice as onNewIntent: the intent's game, or else the game saved for this
        // chat pair.
        if (gameId > 0) {
            scrollToGame(gameId, datas);
        } else {
            int gameId2 =
                    SPHelper.readInt("key_game_" + chatTarget + "_" + UserSession.getUserId(), -1);
            if (gameId2 > 0) {
                scrollToGame(gameId2, datas);
            }
        }
    }

    private GamePriceHolder createBannerHolder() {
        return new GamePriceHolder(entityListener);
    }

    /**
     * Logged-out users go to login; otherwise the order page opens for the peer and the tapped
     * game, and the tracked events differ for a quick-order game.
     */
    private void onBannerEntityClick(UserPlayGameEntity entity) {
        if (!UserInfoStore.isLoggedIn()) {
            UserInfoStore.goLogin(this);
        } else if (entity != null) {
            OrderMasterInfo orderMasterInfo = new OrderMasterInfo();
            orderMasterInfo.setUser_name(userName);
            orderMasterInfo.setUser_id(chatTarget);
            orderMasterInfo.setAccept_num(0);
            orderMasterInfo.setHighest_level_desc(entity.getHighest_level_desc());
            orderMasterInfo.setUpdate_time("" + TimeManager.getInstance().getServiceTime());
            orderMasterInfo.setScore(entity.getScore());
            PlaceOrderNavigator.openPlaceOrder(this, orderMasterInfo, (int) entity.getGame_id(), 1, "私聊", 0L, "");
            if (entity.isQuickOrder()) {
                EventTracker windowTracker = new EventTracker();
                windowTracker.setEvent("orderWindow");
                windowTracker.put("source", "消息页");
                windowTracker.track();
                EventTracker clickTracker = new EventTracker();
                clickTracker.setEvent("SpeedPlaceClick");
                clickTracker.put("source", "消息页");
                clickTracker.track();
            } else {
                EventTracker tracker = new EventTracker();
                tracker.setEvent("ClickPlace");
                tracker.put("orderpage", "私聊");
                tracker.track();
            }
        }
    }

    /**
     * The first touch down anywhere saves the gift-tip flag and hides the tip; the event is always
     * passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            SPHelper.apply("isFirstGiftTips", true);
            tvGiftTips.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 清除本地聊天记录
     */
    @SensorsDataInstrumented
    private void clearChatHistory(String userId, View v) {

        // Builds the private conversation id from the own user id and the given peer id, so the
        // stored messages are deleted even if this screen's conversation differs.
        if (!StringUtils.isEmpty(UserSession.getUserId())
                && !StringUtils.isEmpty(userId)) {
            MessageStore.deleteChatMessages(IMUtil.createConversationId(MessageType.Private, UserSession.getUserId(), userId));
            if (adapter != null) {
                adapter.clearMessages();
                adapter.refresh();
            }
        }
        ToastUtil.show(SingleChatActivity.this, R.drawable.icon_release_success, "清除成功");

        dismissDarkList();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * On success the follow state is saved, the follow button hidden and the name lookup
     * refreshed; a finishing screen skips all of that.
     */
    private void followUser(String chatTarget) {
        FollowApi
                .getInstance()
                .follow(chatTarget, "", 0, new ApiRequest<>(null, new HttpCallbacks.ApiSuccessCallback<FocusonState>() {
                    @Override
                    public void onSuccess(FocusonState focusonState) {
                        if (isFinishing()) return;
                        UserInfoStore.updateFocusState(focusonState);
                        isFollowing = false;
                        loadFollowState(chatTarget);
                        if (followButton != null) {
                            followButton.setVisibility(View.GONE);
                        }

                        NameLookupHelper.getInstance()
                                .refresh();
                    }
                }, e1 -> {
                    ToastUtil.showShort(e1.getErrorMsg());
                    // Error code 80003 is passed on to the chat module's onFollowLimitReached,
                    // after the error text has been shown.
                    if (e1.getErrorCode() == 80003) {
                        ChatModule chatModule = AppManager2.get().chatModule();
                        if (chatModule != null) {
                            chatModule.onFollowLimitReached(chatTarget, "", null);
                        }
                    }
                }));
    }

    /**
     * Shows or hides the pinned order card by validity and reloads the price data; without the
     * card view nothing changes.
     */
    @Override
    public void onOrderCardUpdated(boolean success, boolean valid, IMOrderDetail orderDetail) {
        if (playOrderView != null) {
            playOrderView.setVisibility(valid ? View.VISIBLE : View.GONE);
            refreshChatState(valid);
        }
    }

    /**
     * Sends message 3 for a stranger chat or 4 for a friend chat to the base class handler; other
     * chat types send nothing.
     */
    @Override
    public void onNetworkReconnected() {
        if (chatType == ChatConsts.ChatType.Stranger) {
            handler.sendEmptyMessage(3);
        } else if (chatType == ChatConsts.ChatType.Friend) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Saves the stranger record when there is one, otherwise the friend record; onIntentResult
     * keeps at most one of them set.
     */
    @Override
    public void saveContactInfo() {
        if (stranger != null) {
            OrderNotifier.saveStranger(stranger);
        } else if (friend != null) {
            OrderNotifier.saveFriend(friend);
        }
    }

    /**
     * Two-item dark list: the first item only reports the click, the second clears the stored
     * history for the given user.
     */
    private void showChatOptionsMenu(final String userId) {
        dismissDarkList();
        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(SingleChatActivity.this);
        builder.addItem(new CommonDarkListDialog.MenuItem(getResources().getString(R.string.a_0642), v -> SensorsDataAutoTrackHelper.trackViewOnClick(v),
                ResUtil.getColor(AppMaster.getInstance()
                        .getAppContext(), R.color.lyg_font_color_1), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem("清除", v -> clearChatHistory(userId, v),
                ResUtil.getColor(AppMaster.getInstance()
                        .getAppContext(), R.color.lyg_font_color_1)));

        darkListDialog = builder.show();
    }

    /**
     * Builds the input dialog once and reuses it; each time it is prefilled with the saved draft
     * for gameId2, which comes from the god or user store depending on isGod.
     */
    private void showInputDialog(final String orderId) {
        if (inputDialog == null) {
            inputDialog = new CustomInputDialog(this);
            inputDialog.setHint(R.string.a_1326);
        }
        inputText = (isGod ? PlayUtil.getGodComment(String.valueOf(gameId2)) :
                PlayUtil.getUserComment(String.valueOf(gameId2)));
        if (!TextUtils.isEmpty(inputText)) {
            inputDialog.setContent(inputText);
        }
        inputDialog.setInputListener(new CustomInputDialog.InputListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(String comment) {
                inputText = comment;
                // An empty comment is not submitted; drafts are saved only for non-god users
                // before the comment is submitted for the given order.
                if (!TextUtils.isEmpty(inputText)) {
                    if (!isGod) {
                        PlayUtil.saveComment(String.valueOf(gameId2), inputText);
                    }
                    OrderPresenter.getInstance()
                            .submitComment(1, orderId, inputText, SingleChatActivity.this);
                }
            }
        });
        inputDialog.show();
    }

    /**
     * With no card in hand, the card message is looked up by order id and a string resource, and
     * an empty ext becomes a new PlayExt.
     */
    private void openOrderDialog(String orderId) {
        if (playExt == null) {
            ChatContentMessage chatMessage = MessageStore.getChatMessage(orderId, ResUtil.getString(R.string.a_2576));
            chatContentMessage = chatMessage;
            if (chatMessage != null) {
                String ext = chatMessage.getExt();
                playExt = TextUtils.isEmpty(ext) ? new PlayExt() : JSON.parseObject(ext, PlayExt.class);
            }
        }
        // Opens the comment dialog, sends order state 4 and refreshes the card only when a card
        // was found; the chat state is refreshed in every case.
        if (playExt != null) {
            showCommentDialog(playExt, orderId);
            OrderMessageSender.getInstance().sendOrderState(orderId, ResUtil.getString(R.string.a_2600), 4);
            OrderMessageSender.getInstance().refreshOrderCard(orderId, ValueOf.toLong(chatTarget));
        }
        refreshChatState(false);
    }

    /**
     * Every outcome that counts as done (close, success, or failure code 502) marks the card as
     * commented, saves the message, sends order state 4 and broadcasts that sending is over, but
     * only when chatContentMessage is set.
     */
    private void showCommentDialog(final PlayExt ext, final String orderId) {
        OrderCommentDialog task = new OrderCommentDialog(this, orderId);
        task.start();
        task.setListener(new OrderCommentDialog.Listener() {
            @Override
            public void onClose() {
                // If onClose fires after onSuccess, the flag cleared there stops a second share
                // dialog, and it is then set back to true for the next flow.
                if (shouldRecordShare2) {
                    openShareDialog(orderId);
                }
                shouldRecordShare2 = true;
                if (chatContentMessage != null) {
                    ext.setComment(true);
                    chatContentMessage.setExt(JSON.toJSONString(ext));
                    MessageStore.updateChatMessage(chatContentMessage);
                    OrderMessageSender.getInstance().sendOrderState(orderId, ResUtil.getString(R.string.a_2600), 4);

                    BroadcastCenter.getInstance().action("ACTION_IM_CHAT_SEND_OVER").broadcast();
                }
            }

            @Override
            public void onSuccess(OrderOprationResultBean result) {
                shouldRecordShare2 = false;
                openShareDialog(orderId);

                if (chatContentMessage != null) {
                    ext.setComment(true);
                    chatContentMessage.setExt(JSON.toJSONString(ext));
                    MessageStore.updateChatMessage(chatContentMessage);
                    OrderMessageSender.getInstance().sendOrderState(orderId, ResUtil.getString(R.string.a_2600), 4);

                    BroadcastCenter.getInstance().action("ACTION_IM_CHAT_SEND_OVER").broadcast();
                }

            }

            @Override
            public void onFailure(int code) {
                shouldRecordShare2 = false;
                if (code == 502) {
                    if (chatContentMessage != null) {
                        ext.setComment(true);
                        chatContentMessage.setExt(JSON.toJSONString(ext));
                        MessageStore.updateChatMessage(chatContentMessage);
                        OrderMessageSender.getInstance().sendOrderState(orderId, ResUtil.getString(R.string.a_2600), 4);

                        BroadcastCenter.getInstance().action("ACTION_IM_CHAT_SEND_OVER").broadcast();
                    }
                }
            }
        });
    }

    /**
     * Needs a non-empty share config that parses into an OrderShareEntity; the order id is added
     * as a query parameter when the share is chosen.
     */
    private void openShareDialog(String orderId) {
        String jsonStr = UserSession.getOrderShareConfig();
        if (!TextUtils.isEmpty(jsonStr)) {
            OrderShareEntity shareEntity = GSON.create().data(jsonStr).getSync(OrderShareEntity.class);
            if (shareEntity != null) {
                ShareDialogHelper.show(getSupportFragmentManager(), new Callback() {
                    @Override
                    public void call(Object o) {
                        String shareurl = shareEntity.getShareUrl();
                        if (shareurl != null) {
                            // Adds "?" or "&" as needed: "page" gives "page?orderid=42" and
                            // "page?a=1" gives "page?a=1&orderid=42"; a null share url is passed
                            // on as null.
                            if (!shareurl.contains("?")) {
                                shareurl += "?";
                            }

                            shareurl = new StringBuilder().append(
                                    !shareurl.endsWith("?") ? shareurl + "&" : shareurl)
                                    .append("orderid=").append(orderId).toString();
                        }
                        ShareHelper.openShare(SingleChatActivity.this, shareurl);
                        ShareDialogHelper.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Scrolls to the bottom only when the last visible row is within the final two rows: with 20
     * items, position 18 scrolls and position 17 only refreshes.
     */
    private void updateListScrollState() {
        if (adapter != null && msgListView != null) {
            if (msgListView.getLastVisiblePosition() > (adapter.getCount() - 3)) {
                adapter.refreshAndScroll(true);
            } else {
                adapter.refresh();
            }
        }
    }
}
