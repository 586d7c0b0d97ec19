/*
 * Receives the IM SDK's callbacks and fans them out across the app. Connection steps are written
 * to the "im_connect_state" preference (1 on a connect attempt, 2 after a successful login, 3 and
 * 4 around message collection, 5 when closed or when login fails), announced by broadcasts and, on
 * some steps, reported to the chat-room and video-live listeners held by ImConnectStateHub.
 * Content messages pass through notifyMessage, which branches on message type into private-chat,
 * public, room-chat or command handling. That applies to live messages, background batches and
 * replays of tapped notifications. Every message with a type is then handed to the React Native
 * bridge and the EventBus. Commands of content type 403 are sorted by son type into handlers,
 * hubs, preference writes and broadcasts, and private messages of content type 11 drive the
 * voice-call state machine. Unread-count refreshes are batched through a Handler with a 1500 ms
 * delay.
 */
package com.evmebex.android.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.google.gson.GsonBuilder;
import com.evmebex.android.activitycenter.ActivityCenterRedPoint;
import com.evmebex.android.allroomshow.AssembleGiftBean;
import com.evmebex.android.boxbeans.TreasureBoxAcceptKeysBean;
import com.evmebex.android.chatroom.newplay.ChatRoomPersonResult;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.cmd.CMD92241;
import com.evmebex.android.cmd.WaringTip9236;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.common.entity.SystemMessage;
import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.events.EventOrderCenterChangeFragment;
import com.evmebex.android.events.EventRefreshUnreadCount;
import com.evmebex.android.events.EventWarningTipCmd;
import com.evmebex.android.events.friends.EventRefreshFriendList;
import com.evmebex.android.events.tag.EventReceiveOfflineMsg;
import com.evmebex.android.events.tag.EventRefreshTagList;
import com.evmebex.android.friends.bean.OnLineBean;
import com.evmebex.android.game.match.GameMatchState;
import com.evmebex.android.im.bean.NotificationMessage;
import com.evmebex.android.im.cmd.NewPlayOrderUtils;
import com.evmebex.android.im.http.VoiceDownloader;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.thread.LYGRunnable;
import com.evmebex.android.lib.thread.LYGThread;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.AppUtils;
import com.evmebex.android.lib.utils.FileLogUtils;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TagUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.main.activity.ReSplashActivity;
import com.evmebex.android.me.bean.VisitCountBean;
import com.evmebex.android.push.Push1v1Bean;
import com.evmebex.android.push.PushBean;
import com.evmebex.android.quick.bean.CmdHasGodOrderBean;
import com.evmebex.android.quick.bean.CmdStopOrderBean;
import com.evmebex.android.vip.VipPropNoticeCmdBean;
import com.evmebex.android.vip.VipUpgradeBean;
import com.evmebex.android.voicecall.VoiceCallCMDBean;
import com.evmebex.chatroom.cmd.bean.CMDWelfareEntity;
import com.evmebex.chatroom.cmd.bean.CMDWelfareResultEntity;
import com.evmebex.chatroom.cmd.bean.ChatRoomAllRoomShowGiftBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomCMDToastMsgBean;
import com.evmebex.chatroom.download.GiftUpgradeData;
import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean;
import com.evmebex.chatroom.entity.welfare.WelfareTaskBean;
import com.evmebex.greendao.model.StrangerEntity;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.im.sdk.bean.ChatContentMessage;
import com.evmebex.im.sdk.bean.ContentMessage;
import com.evmebex.im.sdk.bean.ExtBean;
import com.evmebex.im.sdk.bean.IMMessage;
import com.evmebex.im.sdk.constant.ErrorCode;
import com.evmebex.im.sdk.constant.MessageType;
import com.evmebex.im.sdk.util.MessageStore;
import com.evmebex.oss.R;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.voice.entity.CallEmojiBean;
import com.evmebex.voice.entity.VoiceCallCardBean;
import com.evmebex.voice.entity.VoiceCallGodMoneyBean;
import com.evmebex.voice.entity.VoiceCallTopTipsBean;
import com.evmebex.voice.service.VoiceCallService;

import core.app.chatroom.effect.EmoticonsBinder;
import core.app.chatroom.event.GiftRefreshEvent;
import core.app.chatroom.event.ImageLoader2;
import app.core.room.expression.ExpressionPagerAdapter;
import core.app.chatroom.im.state.ImConnectStateHub;
import app.modules.startup.init.AppInitManager;
import app.core.chatroom.manager.ChatRoomManager;
import core.app.chatroom.push.hub.ChatRoomPushHub;
import core.app.chatroom.push.hub.ChatRoomResultHub;
import core.app.chatroom.treasure.box.keys.source.TreasureBoxAcceptKeysBeanSource;
import core.app.chatroom.welfare.DropPrizeListener;
import core.app.im.sdk.ImReconnector;
import core.app.im.sdk.callback.ImSdkCallback;
import core.app.im.sdk.event.PrivateMessageEvent;
import lib.core.im.event.message.MessageEvent;
import core.app.main.conversation.NameLookupHelper;
import modules.app.main.helper.OrderNotifier;
import core.app.main.im.handler.ChatRoomMessageHandler;
import core.app.main.im.handler.FriendMessageHandler;
import core.app.main.im.handler.GiftMessageHandler;
import core.app.main.im.handler.LiveMessageHandler;
import core.app.main.im.handler.MessageRouter;
import core.app.main.im.handler.PlayOrderHandler;
import core.app.main.im.handler.ProfileNavigator;
import core.app.main.im.handler.PushMessageHandler;
import core.app.main.im.handler.RoomChatNotifier;
import core.app.main.im.handler.ShareMessageHandler;
import core.app.main.im.handler.VoiceCallDispatcher;
import core.app.main.im.notify.ImNotifier;
import core.app.main.im.notify.NotificationIntentBuilder;
import core.app.main.quick.order.OrderManager;
import core.app.main.router.NotificationRouter;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import core.app.store.AccountStore;
import app.core.track.EventTracker;
import app.core.user.UserSession;
import app.core.user.storage.AppPrefs;
import core.app.vip.notice.VipNoticeManager;
import core.app.voice.call.ChatMessageSender;
import core.app.voice.call.VoiceCallController;
import core.app.voice.call.VoiceCallDataHolder;
import core.app.voice.log.VoiceCallLogger;
import core.module.game.match.state.GameMatchStateHub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ImSdkHelper extends ImSdkCallback {
    private static final String TAG = ImSdkHelper.class.getSimpleName();

    /**
     * Context given at construction; it starts activities and the voice-call service, builds
     * notification intents and is passed to the message handlers.
     */
    private Context context;
    /**
     * Builds system notifications for background messages; it is initialised in the constructor
     * and exposed through getImSdkNotifier.
     */
    private ImNotifier imSdkNotifier = new ImNotifier();
    /**
     * How many times a pending unread-count refresh has been pushed back; handleUnreadCountMessage
     * resets it to 0 when a refresh finally fires, and checkAndSendRefreshUnreadCountEvent stops
     * pushing back once it reaches 3.
     */
    private int message_delay_count;
    private long lastTime;

    /**
     * Delay in milliseconds between scheduling and posting an EventRefreshUnreadCount.
     */
    private final int MESSAGE_DELAY_TIME = 1500;
    private Handler mHandler;
    /**
     * The only what-code the handler reacts to; any other message is ignored by
     * handleUnreadCountMessage.
     */
    private final int MSG_REFRESH_UNREAD_COUNT = 1;

    /**
     * The handler is created here with new Handler(callback), so it binds to the Looper of the
     * thread that builds this helper, and that thread must already have a Looper or the Handler
     * constructor throws.
     */
    public ImSdkHelper(Context context){
        imSdkNotifier.init(context);
        initHandler();
        this.context = context;
    }

    /**
     * Writes state 1 for a new connect attempt and tells both room listeners that the IM link is
     * closed. Rooms therefore treat the link as down until onLoginDone reports success and sends
     * the matching DONE events.
     */
    @Override
    public void onConnectStarted() {
        SPHelper.write("im_connect_state", 1);
        if (null != ImConnectStateHub.getInstance().getChatRoomListener()) {
            ImConnectStateHub.getInstance().getChatRoomListener().onEvent("CHAT_ROOM_IM_CONNECT_CLOSED", null, "", 0L);
        }
        if (null != ImConnectStateHub.getInstance().getVideoLiveListener()) {
            ImConnectStateHub.getInstance().getVideoLiveListener().onEvent("VIDEOLIVE_IM_CONNECT_CLOSED", null, "", 0L);
        }
        BroadcastCenter.getInstance().action("ACTION_IM_CHAT_CONNECTING").broadcast();
    }

    /**
     * Does nothing; the successful-session state and the DONE events are produced only by
     * onLoginDone.
     */
    @Override
    public void onConnectDone(boolean isSuccess, boolean isAlreadyConnected, Exception e) {

    }

    /**
     * Only logs the registration id, and only in debuggable builds.
     */
    @Override
    public void onMiPushRegisterDone(String regId){
        if(AppUtils.isDebugable()){
            LogUtils.d(TAG, "MiPush register done, regId=" +regId);
        }
    }

    /**
     * On success it writes state 2, reports DONE to both room listeners, then broadcasts
     * ACTION_IM_CHAT_CONNECTED. On failure it writes state 5 and broadcasts closed but does not
     * notify the room listeners. isConnected, isReconnected, connectCount and reconnectReason are
     * not read.
     */
    @Override
    public void onLoginDone(boolean isLoginSuccess, boolean isConnected, boolean isReconnected, int connectCount, String reconnectReason) {
        if (isLoginSuccess) {
            SPHelper.write("im_connect_state", 2);
            if (null != ImConnectStateHub.getInstance().getChatRoomListener()) {
                ImConnectStateHub.getInstance().getChatRoomListener().onEvent("CHAT_ROOM_IM_CONNECT_DONE", null, "", 0L);
            }
            if (null != ImConnectStateHub.getInstance().getVideoLiveListener()) {
                ImConnectStateHub.getInstance().getVideoLiveListener().onEvent("VIDEOLIVE_IM_CONNECT_DONE", null, "", 0L);
            }
            BroadcastCenter.getInstance().action("ACTION_IM_CHAT_CONNECTED").broadcast();
            // one-to-one voice calls come over IM: the service that owns them runs while logged in
            if (VoiceCallService.getInstance() == null) {
                // The service is started only when no instance exists, so repeated logins and
                // reconnects do not start it twice.
                AppMaster.getInstance().startUseService(context, new Intent(context, VoiceCallService.class));
            }
        } else {
            SPHelper.write("im_connect_state", 5);
            BroadcastCenter.getInstance().action("ACTION_IM_CHAT_CONNECT_CLOSED").broadcast();
        }
    }

    /**
     * Non-content messages are ignored. For content messages, each contained message is dispatched
     * first through notifyMessages, then the whole IMMessage goes to VoiceDownloader to fetch any
     * voice file. Always returns false.
     */
    @Override
    public boolean onMessageReceived(IMMessage message) {
        if (null == message) return false;
        if (message.isContentMessage()) {
            notifyMessages(message.getContentMessages());
            VoiceDownloader.getInstance(context).downVoiceFile(message);
        }
        return false;
    }

    /**
     * Service-channel messages: each chat content message (except the 403/10001 command) is stored
     * as a customer secretary entry on an IO task and, while the app is in the background, also
     * raised as a system notification keyed by the sender id. Always returns false.
     */
    @Override
    public boolean onServiceMessageReceived(IMMessage message) {
        if (message.isContentMessage()) {
            List<ContentMessage> contentMessages = message.getContentMessages();
            for (final ContentMessage contentMessage : contentMessages) {
                // 403 类型中的 10001 命令不按客服消息处理
                boolean bol;
                // bol is false only when both the type is 403 and the son type is exactly "10001".
                // For example, type 403 with son "8001" and type 1 with son "10001" both give true
                // and are treated as customer messages.
                bol = contentMessage.getContentType() != 403
                        || !TextUtils.equals("10001", contentMessage.getContentSonType());
                if (contentMessage.isChatMessage() && bol) {
                    // Content that StringUtils.isEmptyOrNullStr rejects skips the store and
                    // broadcast, but the background notification below can still be shown for it.
                    if (!StringUtils.isEmptyOrNullStr(contentMessage.getContent())) {
                        RxUtils.io(null, new RxUtils.RxSimpleTask() {
                            @NonNull
                            @Override
                            public Object doSth(Object... values) {
                                // The customer tag is cleared before notifySecretary stores the
                                // serialised message. ACTION_CUSTOMER_MSG is broadcast from
                                // onNext, after doSth has returned, so listeners see the stored
                                // entry.
                                AccountStore.getTagStore().clearTag("lyg_customer");
                                OrderNotifier.notifySecretary(TagType.CUSTOMER, GSON.create().json(contentMessage), contentMessage.getTimestamp(), context);
                                return "";
                            }

                            @Override
                            public void onNext(Object o) {
                                BroadcastCenter.getInstance().action("ACTION_CUSTOMER_MSG").broadcast();
                            }
                        });
                    }
                    // Depends only on the app being in the background, not on the content check
                    // above.
                    if (AppMaster.getInstance().isAppBackground()) {
                        if (null != imSdkNotifier) {
                            imSdkNotifier.notifyBackground(contentMessage, ValueOf.toString(contentMessage.getSenderId()));
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Send results are not acted on here.
     */
    @Override
    public void onMessageSent(boolean isSuccess, IMMessage message, Exception e) {
        AppUtils.isDebugable();
    }

    /**
     * ServerBusy defers to ImReconnector. Conflict and KickOff fall through to one branch that
     * clears the token and broadcasts ACTION_ACCOUNT_CONFLICT. AuthFailed clears the token too but
     * broadcasts ACTION_TOKEN_FAIL. Both token branches add a LOGOUT file log entry with the error
     * code. Other codes and the message text are ignored.
     */
    @Override
    public void onErrorMessage(ErrorCode errorType, String message) {
        switch (errorType) {
            case ServerBusy:
                ImReconnector.onServerBusy();
                break;
            case Conflict:
            case KickOff:
                // The token is cleared before the broadcast, so receivers of
                // ACTION_ACCOUNT_CONFLICT already find an empty token in UserSession.
                UserSession.setToken("");
                BroadcastCenter.getInstance().action("ACTION_ACCOUNT_CONFLICT").broadcast();
                FileLogUtils.add("LOGOUT", "IM ACTION_ACCOUNT_CONFLICT errorCode:" + errorType);
                break;
            case AuthFailed: {//token过期
                UserSession.setToken("");
                BroadcastCenter.getInstance().action("ACTION_TOKEN_FAIL").broadcast();
                FileLogUtils.add("LOGOUT", "IM ACTION_ACCOUNT_CONFLICT errorCode:" + errorType);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Writes the same state 5 and broadcast as a failed login, and also sends the closed event to
     * both room listeners; isAlreadyConnected is not read.
     */
    @Override
    public void onConnectionClosed(boolean isAlreadyConnected) {
        SPHelper.write("im_connect_state", 5);
        BroadcastCenter.getInstance().action("ACTION_IM_CHAT_CONNECT_CLOSED").broadcast();
        if (null != ImConnectStateHub.getInstance().getChatRoomListener()) {
            ImConnectStateHub.getInstance().getChatRoomListener().onEvent("CHAT_ROOM_IM_CONNECT_CLOSED", null, "", 0L);
        }
        if (null != ImConnectStateHub.getInstance().getVideoLiveListener()) {
            ImConnectStateHub.getInstance().getVideoLiveListener().onEvent("VIDEOLIVE_IM_CONNECT_CLOSED", null, "", 0L);
        }
    }

    /**
     * The base behaviour runs first. When there is no network info or it is not connected, only
     * the room listeners hear that the link closed: im_connect_state is left as it is and no
     * broadcast is sent. Regaining the network does nothing here.
     */
    @Override
    public void onNetworkChanged(NetworkInfo networkInfo) {
        super.onNetworkChanged(networkInfo);
        if (null == networkInfo || !networkInfo.isConnected()) {
            if (null != ImConnectStateHub.getInstance().getChatRoomListener()) {
                ImConnectStateHub.getInstance().getChatRoomListener().onEvent("CHAT_ROOM_IM_CONNECT_CLOSED", null, "", 0L);
            }
            if (null != ImConnectStateHub.getInstance().getVideoLiveListener()) {
                ImConnectStateHub.getInstance().getVideoLiveListener().onEvent("VIDEOLIVE_IM_CONNECT_CLOSED", null, "", 0L);
            }
        }
    }

    /**
     * Background batches take the same per-message path as live ones, without the voice-file
     * download that onMessageReceived adds.
     */
    @Override
    public void onBackgroundMessageReceived(List<ContentMessage> messages) {
        notifyMessages(messages);
    }

    /**
     * State 3 is written when message collection starts and state 4 when collentionMsgDone
     * follows; each step has its own broadcast.
     */
    @Override
    public void collentionMsgStart() {
        SPHelper.write("im_connect_state", 3);
        BroadcastCenter.getInstance().action("ACTION_IM_CHAT_COLLECTION_START").broadcast();
    }

    @Override
    public void collentionMsgDone() {
        SPHelper.write("im_connect_state", 4);
        BroadcastCenter.getInstance().action("ACTION_IM_CHAT_COLLECTION_DONE").broadcast();
    }

    /**
     * A tapped notification replays its message with isFromCilck true. That lets the 401 branch
     * start its intent and makes onNewMsg relaunch the app instead of notifying again. notifyType
     * and data are not read.
     */
    @Override
    public void onThirdMessageClicked(String notifyType, String data, ContentMessage msg) {
        notifyMessage(msg, true);
        LogUtils.d("ContentType", "onThirdMessageClicked--" +msg.getPayload().getContentSonType());
    }

    /**
     * A null or empty list does nothing; otherwise each message is dispatched in order with
     * isFromCilck false.
     */
    private void notifyMessages(List<ContentMessage> cmList){
        if(cmList == null || cmList.isEmpty()){
            return ;
        }
        for(ContentMessage msg : cmList){
            notifyMessage(msg,false);
        }
    }

    /**
     * Central dispatcher. After the type-specific branch, every message with a non-null type is
     * also handed, on an IO task, to the React Native bridge and posted as a MessageEvent. Types
     * outside the five listed get only that second step.
     */
    private void notifyMessage(ContentMessage contentMessage, boolean isFromCilck){
        if(contentMessage == null){
            return ;
        }
        LogUtils.e("[[CMD notifyMessage]]======》"+contentMessage.toString()+"\n");
        // A message without a type returns before the bridge step, so nothing in the app receives
        // it.
        MessageType msgType = contentMessage.getMessageType();
        if(msgType== null){
            return ;
        }
        switch (msgType){
            // Notification and Command share one path, which then branches on the payload's
            // content type (401, 402 or 403).
            case Notification:
            case Command:
                notifyPushOrCMD(contentMessage,isFromCilck);
                break;
            case Private:
                // While the uiAuditMode preference is true, the whole private pipeline is skipped,
                // including the voice-call commands handled inside notifyPrivateChat; the bridge
                // and EventBus step below still runs.
                if(!SPHelper.readBoolean("uiAuditMode")) {
                    notifyPrivateChat(contentMessage, isFromCilck);
                }
                break;
            case Public:
                notifyPublicMsg(contentMessage,isFromCilck);
                break;
            case RoomChat:
                notifyRoomChat(contentMessage,isFromCilck);
                break;
            default:
                break;
        }

        // Scheduled only after the type branch above has finished, so the bridge and MessageEvent
        // subscribers receive the message as voiceCallMsg may have rewritten it (content type 102,
        // new payload string).
        RxUtils.io(null, new RxUtils.RxSimpleTask() {
            @Nullable
            @Override
            public Object doSth(Object... values) {
                NativeCallRn.sendCMDSubscriptionForReact(contentMessage);
                EventBus.getDefault().post(new MessageEvent(contentMessage));
                return super.doSth(values);
            }
        });
    }

    /**
     * Private-message pipeline, in this order: report a tracking event for content type 13, let
     * voiceCallMsg act on type 11, drop call commands that stay type 11, update or create the
     * sender's friend or stranger record and clear its tag, schedule an unread-count refresh,
     * request a friend-list refresh, then let onNewMsg decide on an alert.
     */
    private void notifyPrivateChat(ContentMessage contentMessage, boolean isFromCilck){
        if(contentMessage == null){
            return ;
        }
        String sonType = contentMessage.getContentSonType();
        // A null son type becomes empty so the equals checks below cannot throw.
        if (sonType == null) sonType = "";

        // Content type 13 is parsed as CMD92241, and only source_type 0 is reported, with the
        // current user's id and nickname filled in. Parse failures are printed and processing
        // continues with the rest of the pipeline.
        if (contentMessage.getContentType() == 13) {
            try{
                CMD92241 cmd92241 = null;
                if (!StringUtils.isEmpty(contentMessage.getContent())) {
                    GsonBuilder gb = new GsonBuilder();
                    cmd92241 = gb.create().fromJson(contentMessage.getContent(), CMD92241.class);
                }
                if (cmd92241 != null && cmd92241.getSource_type() == 0) {
                    EventTracker tracker = new EventTracker();
                    tracker.setEventName("IMdaifa");
                    tracker.put("page_name", cmd92241.getPage_name());
                    tracker.put("operation", "接收邀请");
                    tracker.put("god_id", UserSession.getUserId());
                    tracker.put("god_name",UserSession.getNickname());
                    tracker.setTrack(cmd92241.getTrack());
                    tracker.report();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every private message but acts only on content type 11. It can rewrite the type
        // to 102, which is why the type is read again after it.
        voiceCallMsg(contentMessage);
        // Son types 11001, 11011 and 11013 continue into the chat pipeline even while still type
        // 11; they also leave the sender's unread tag in place, because isClear is false for them.
        boolean isGodOperation = sonType.equals("11001") ||
                sonType.equals("11011") ||
                sonType.equals("11013");
        // voiceCallMsg 可能已修改消息类型，这里需重新读取
        boolean b = contentMessage.getContentType() == 11 && !isGodOperation;
        // Example: type 11 with son 11002 returns here. Son 11001 continues whether or not
        // voiceCallMsg turned it into 102. Sons 11007 and 11008 were rewritten to 102, so b is
        // false and they continue too.
        if (b) return;
        // Offline messages also post their timestamp and the sender's avatar, using empty when the
        // ext bean is missing.
        if (contentMessage.isOffline()) {
            EventBus.getDefault().post(new EventReceiveOfflineMsg(contentMessage.getTimestamp(), contentMessage.getExtBean() != null ? contentMessage.getExtBean().getAvatar() : ""));
        }
        // True for every son type except the three call operations above; it controls whether the
        // sender's tag is cleared in each branch below.
        final boolean isClear = !(isGodOperation);
        final String senderId = String.valueOf(contentMessage.getSenderId());
        // Checked before any store update: the tag-list refresh is requested only while the
        // sender's tag count is still 0.
        checkAndSendRefreshTagListEvent(senderId, contentMessage.isOffline());
        FriendsEntity friendsEntity = AccountStore.getFriendStore().getFriend(senderId);
        // The sender is looked up first in the friend store, then in the stranger store. A sender
        // in neither is saved as a new stranger built from the message's ext bean. friendsEntity
        // is read before this check and used only in the friend branch.
        if (AccountStore.getFriendStore().isFriend(senderId)) {
            NameLookupHelper.updateFriend(friendsEntity, contentMessage);
            OrderNotifier.notifyFriend(friendsEntity);
            if (isClear) {
                AccountStore.getTagStore().clearTag(senderId);
            }
        } else {
            if (AccountStore.getStrangerStore().isStranger(senderId)) {
                NameLookupHelper.updateStranger(AccountStore.getStrangerStore().getStranger(senderId), contentMessage);
                OrderNotifier.notifyStranger(AccountStore.getStrangerStore().getStranger(senderId));
                if (isClear) {
                    AccountStore.getTagStore().clearTag(senderId);
                }
            } else {
                // Scratch holder for the new stranger's fields before they are copied into a
                // StrangerEntity; updateTime keeps its empty default.
                StrangerInfo info = new StrangerInfo();
                info.senderId = senderId;
                ExtBean extBean = contentMessage.getExtBean();
                // Each field falls back when the ext bean or the field is missing: the nickname to
                // a string resource, and avatar, tag and gouhao to empty strings.
                info.nickname = extBean == null || StringUtils.isEmpty(extBean.getUsername()) ? MyApplication.getInstance().getApplicationContext().getResources().getString(R.string.a_0127) : extBean.getUsername();
                info.avatar = extBean == null || StringUtils.isEmpty(extBean.getAvatar()) ? "" : extBean.getAvatar();
                info.tag = extBean == null || StringUtils.isEmpty(extBean.getTag()) ? "" : extBean.getTag();
                info.gouhao = extBean == null || StringUtils.isEmpty(extBean.getGouhao()) ? "" : extBean.getGouhao();
                StrangerEntity strangerEntity = new StrangerEntity();
                strangerEntity.setAvatar(info.avatar);
                strangerEntity.setTag(info.tag);
                strangerEntity.setNickName(info.nickname);
                strangerEntity.setUpdate_time(info.updateTime);
                strangerEntity.setGouhao(info.gouhao);
                strangerEntity.setUserId(info.senderId);
                // The new stranger is saved before notifyStranger, as in the existing-stranger
                // branch, where the stored entry is what gets passed.
                AccountStore.getStrangerStore().saveStranger(strangerEntity);
                OrderNotifier.notifyStranger(strangerEntity);
                if (isClear) {
                    AccountStore.getTagStore().clearTag(senderId);
                }
            }
        }
        // The refresh is deferred and coalesced by the handler, so a burst of private messages
        // produces few EventRefreshUnreadCount posts.
        checkAndSendRefreshUnreadCountEvent();
        EventBus.getDefault().post(new EventRefreshFriendList(senderId, contentMessage.isOffline()));
        // isFromCilck becomes onNewMsg's isNotify: it is true only when a tapped notification is
        // being replayed.
        onNewMsg(contentMessage, isFromCilck);
    }

    /**
     * Delegates entirely to RoomChatNotifier; the click flag is not passed on.
     */
    private void notifyRoomChat(ContentMessage contentMessage, boolean isFromCilck){
        RoomChatNotifier.handle(context, contentMessage);
    }

    /**
     * Only content types 8 and 9 are handled; all others return before any tag or store work.
     */
    private void notifyPublicMsg(ContentMessage contentMessage, boolean isFromCilck){
        if(contentMessage == null){
            return ;
        }
        int st = contentMessage.getContentType();
        if (st != 8 && st != 9) return;

        final String senderId = String.valueOf(contentMessage.getSenderId());
        checkAndSendRefreshTagListEvent(senderId, contentMessage.isOffline());

        // With a payload, the message is saved as a SystemMessage for the current user and
        // announced under the SECRETARY type, with the timestamp string converted by
        // ValueOf.toLong. Without a payload, only the tag check and the unread refresh happen.
        ContentMessage.Payload payload = contentMessage.getPayload();
        if (payload != null) {
            SystemMessage systemMessage = new SystemMessage(
                    contentMessage.getUuid(),
                    UserSession.getUserId(),
                    ValueOf.toString(contentMessage.getSenderId()),
                    payload.getExt(),
                    payload.getContentType(),
                    contentMessage.getExt(),
                    contentMessage.getTimestampStr()
            );

            AccountStore.getSecretaryStore().saveSystemMessage(systemMessage, 1);
            OrderNotifier.notifySecretary(TagType.SECRETARY, contentMessage.getContent(), ValueOf.toLong(contentMessage.getTimestampStr()), context);
        }

        checkAndSendRefreshUnreadCountEvent();

        // Only in the background with isPushNeedShow: an intent is built with notify_type 3000,
        // the payload content as title and the ext subtitle as text, then flagged for a new task
        // with clear-top.
        if (AppMaster.getInstance().isAppBackground() && contentMessage.isPushNeedShow()) {
            ExtBean extBean = contentMessage.getExtBean();
            String title = contentMessage.getPayload().getContent();
            String contentStr = extBean != null ? extBean.getSubtitle() : "";
            String url = "title toString " + contentMessage.getPayload().getExt();
            Bundle extras = new Bundle();
            extras.putInt("notify_type", 3000);
            Intent intent = NotificationIntentBuilder.build(context,
                    contentMessage, title, contentStr, null, extras, -1);
            if (intent != null) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
    }

    /**
     * A null payload or empty payload content returns at once. Content type 401 is a JSON notice
     * whose extras feed NotificationRouter, 402 goes to ProfileNavigator, 403 is a command keyed
     * by son type, and any other type is ignored.
     */
    private void notifyPushOrCMD(ContentMessage contentMessage, boolean isFromCilck){
        ContentMessage.Payload payload = contentMessage.getPayload();
        String msg = payload == null ? null : payload.getContent();
        if(msg == null || msg.isEmpty()){
            return ;
        }
        switch (payload.getContentType()){
            case 401:
                // Parsed with fastjson. A notice without extras stops here. The intent is built on
                // every arrival, with the fourth argument true when the message was not tapped,
                // but it is only started when isFromCilck is true.
                NotificationMessage notice = JSON.parseObject(msg, NotificationMessage.class);
                String extras = notice == null ? null : notice.getExtras();
                if(extras == null || extras.isEmpty()){
                    return;
                }
                Intent intent = NotificationRouter.buildIntent(context,contentMessage,extras,!isFromCilck,contentMessage.getUuid());
                if(isFromCilck && intent != null) {
                    activateApp(intent);
                }
                break;
            case 402:
                ProfileNavigator.handle(context, contentMessage);
                break;
            case 403:
                // An empty son type returns. If ShareMessageHandler claims the message, processing
                // stops. Otherwise six general handlers see every remaining 403 message, in this
                // order, before the switch below also acts on it.
                String sonType = payload.getContentSonType();
                if (StringUtils.isEmpty(sonType)) return;

                if (ShareMessageHandler.tryHandle(context, contentMessage, sonType)) {
                    return;
                }
                FriendMessageHandler.handle(contentMessage, sonType);
                PushMessageHandler.handle(contentMessage, sonType);
                LiveMessageHandler.handle(context, contentMessage, sonType);
                GiftMessageHandler.handle(context, contentMessage, sonType);
                VoiceCallDispatcher.dispatch(context, contentMessage, isFromCilck, sonType);
                NewPlayOrderUtils.INSTANCE.onMessageReceived(context, contentMessage, isFromCilck, sonType);

                // Captured by the anonymous runnables and callbacks below, as is sonType, so
                // neither variable may be reassigned anywhere in this branch.
                String content = contentMessage.getContent();
                switch (sonType) {
                    // 4001 gets only the general handlers above; listing it keeps it out of
                    // MessageRouter in the default branch.
                    case "4001":
                        break;
                    // 5001, 6014, 7001 and 8001 go to ChatRoomMessageHandler; the notice and
                    // command entries also receive the context and timestamp string.
                    case "5001":
                        ChatRoomMessageHandler.handleNotice(context, contentMessage, content, contentMessage.getTimestampStr());
                        break;
                    case "6014":
                        ChatRoomMessageHandler.handleContent(content);
                        break;
                    case "7001":
                        ChatRoomMessageHandler.handleUpdate(content);
                        break;
                    case "8001":
                        ChatRoomMessageHandler.handleCommand(context, contentMessage, content, contentMessage.getTimestampStr());
                        break;
                    case "8003":
                        if (!StringUtils.isEmptyOrNullStr(content)) {
                            try {
                                GsonBuilder gb = new GsonBuilder();
                                VisitCountBean visitCountBean = gb.create().fromJson(content, VisitCountBean.class);
                                if (null != visitCountBean) {
                                    // Both visit counters are stored under keys prefixed by the
                                    // current user id. The broadcast is sent only after a non-null
                                    // bean has been stored, and bad JSON is printed and skipped.
                                    SPHelper.write(UserSession.getUserId() + "_me_visit_count", visitCountBean.getNewVisitCount());
                                    SPHelper.write(UserSession.getUserId() + "_me_visit_total_count_str", visitCountBean.getVisitTotal());
                                    BroadcastCenter.getInstance().action("ACTION_ME_VISIT_MSG").broadcast();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "8004":
                        if (!StringUtils.isEmptyOrNullStr(content)) {
                            GsonBuilder gb = new GsonBuilder();
                            try {
                                ActivityCenterRedPoint redPoint = gb.create().fromJson(content, ActivityCenterRedPoint.class);
                                if (null != redPoint) {
                                    // The red point is on only when isShow() equals 2, and any
                                    // other value stores false. A JSON literal null gives a null
                                    // bean, which stores false without broadcasting.
                                    AppPrefs.putBoolean("activity_center_red_point", redPoint.isShow() == 2);
                                    BroadcastCenter.getInstance().action("ACTION_ME_ACTIVITY_CENTER_RED_POINT").broadcast();
                                } else {
                                    AppPrefs.putBoolean("activity_center_red_point", false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // Same rule as 8004, applied to the vip_center_red_point preference with its
                    // own broadcast.
                    case "8005":
                        if (!StringUtils.isEmptyOrNullStr(content)) {
                            GsonBuilder gb = new GsonBuilder();
                            try {
                                ActivityCenterRedPoint redPoint = gb.create().fromJson(content, ActivityCenterRedPoint.class);
                                if (null != redPoint) {
                                    AppPrefs.putBoolean("vip_center_red_point", redPoint.isShow() == 2);
                                    BroadcastCenter.getInstance().action("ACTION_ME_VIP_CENTER_RED_POINT").broadcast();
                                } else {
                                    AppPrefs.putBoolean("vip_center_red_point", false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "9090":
                        // A return here leaves the whole method, but nothing follows the switch,
                        // so it acts like break. The start (9090) and stop (9094) payloads are
                        // parsed synchronously and handed to OrderManager, and any failure is
                        // printed.
                        if (StringUtils.isEmpty(content)) return;
                        try {
                            CmdHasGodOrderBean gameOrderBean = GSON.create().data(content).getSync(CmdHasGodOrderBean.class);
                            OrderManager.getInstance().onOrderStarted(gameOrderBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "9094":
                        if (StringUtils.isEmpty(content)) return;
                        try {
                            CmdStopOrderBean gameOrderBean = GSON.create().data(content).getSync(CmdStopOrderBean.class);
                            OrderManager.getInstance().onOrderStopped(gameOrderBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Parsed on the chatroom thread and delivered on the UI thread. The son type
                    // is copied into the bean so ChatRoomPushHub can tell which of the three codes
                    // arrived.
                    case "9140":
                    case "9149":
                    case "9520":
                        if (StringUtils.isEmpty(content)) return;
                        LYGThread.chatroom().execute(new LYGRunnable<ChatRoomPersonTopicBean>() {
                            @Override
                            public ChatRoomPersonTopicBean runInThread() {
                                return new GsonBuilder().create().fromJson(content, ChatRoomPersonTopicBean.class);
                            }
                        }.callback(new Callback<ChatRoomPersonTopicBean>() {
                                                 @Override
                                                 public void call(ChatRoomPersonTopicBean chatRoomPersonTopicBean) {
                                                     if (chatRoomPersonTopicBean == null) return;
                                                     chatRoomPersonTopicBean.setST(sonType);
                                                     ChatRoomPushHub.getInstance().onTopicReceived(chatRoomPersonTopicBean);
                                                 }
                                             }).callbackInUI()
                        );
                        break;
                    // getSync returns the parsed result here, and a non-null one is handed to
                    // ChatRoomResultHub directly.
                    case "9168":
                        if (StringUtils.isEmpty(content)) return;
                        try {
                            ChatRoomPersonResult chatRoomPersonResult = GSON.create().data(content).callbackInUI().getSync(ChatRoomPersonResult.class);
                            if (chatRoomPersonResult != null) {
                                ChatRoomResultHub.getInstance().onResult(chatRoomPersonResult);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Online info is parsed on the chatroom thread and delivered to
                    // ChatRoomPushHub on the UI thread; a null parse is dropped.
                    case "9209":
                        if (StringUtils.isEmpty(content)) return;
                        LYGThread.chatroom().execute(new LYGRunnable<OnLineBean>() {
                            @Override
                            public OnLineBean runInThread() {
                                return new GsonBuilder().create().fromJson(content, OnLineBean.class);
                            }
                        }.callback(new Callback<OnLineBean>() {
                                                 @Override
                                                 public void call(OnLineBean onLineBean) {
                                                     if (onLineBean == null) return;
                                                     ChatRoomPushHub.getInstance().onOnlineReceived(onLineBean);
                                                 }
                                             }).callbackInUI()
                        );
                        break;
                    // The parsed bean rides on the broadcast intent under the extra key
                    // WindowPushBean with action ACTION_PUSH_1V1.
                    case "9225":
                        if (StringUtils.isEmpty(content)) return;
                        LYGThread.chatroom().execute(new LYGRunnable<Push1v1Bean>() {

                            @Override
                            public Push1v1Bean runInThread() {
                                return new GsonBuilder().create().fromJson(content, Push1v1Bean.class);
                            }
                        }.callback(new Callback<Push1v1Bean>() {
                                                 @Override
                                                 public void call(Push1v1Bean push1v1Bean) {
                                                     if (push1v1Bean != null) {
                                                         BroadcastCenter.getInstance().intent(new Intent().putExtra("WindowPushBean", push1v1Bean))
                                                                 .action("ACTION_PUSH_1V1")
                                                                 .broadcast();
                                                     }
                                                 }
                                             }).callbackInUI()
                        );
                        break;
                    // Both son types parse into BossDownTime, and the son type travels with it in
                    // OnSyncBossDownTime so ChatMessageManager's listeners can tell them apart.
                    case "9238":
                    case "9239":
                        if (StringUtils.isEmptyOrNullStr(content)) return;
                        LYGThread.chatroom().execute(new LYGRunnable<com.evmebex.android.boss.BossDownTime>() {

                            @Override
                            public com.evmebex.android.boss.BossDownTime runInThread() {
                                return new GsonBuilder().create().fromJson(content, com.evmebex.android.boss.BossDownTime.class);
                            }
                        }.callback(new Callback<com.evmebex.android.boss.BossDownTime>() {
                                                 @Override
                                                 public void call(com.evmebex.android.boss.BossDownTime downTime) {
                                                     if (downTime != null) {
                                                         core.chat.room.message.ChatMessageManager.getInstance().notifyListeners(
                                                                 new com.evmebex.chatroom.manager.OnSyncBossDownTime(sonType, downTime));
                                                     }
                                                 }
                                             }).callbackInUI()
                        );
                        break;
                    // A warning tip is posted as EventWarningTipCmd from the UI-thread callback; a
                    // null parse posts nothing.
                    case "9236":
                        if (StringUtils.isEmptyOrNullStr(content)) return;
                        LYGThread.chatroom().execute(new LYGRunnable<WaringTip9236>() {

                            @Override
                            public WaringTip9236 runInThread() {
                                WaringTip9236 bean = new GsonBuilder().create().fromJson(content, WaringTip9236.class);
                                if (bean == null) return null;
                                return bean;
                            }
                        }.callback(new Callback<WaringTip9236>() {
                                                 @Override
                                                 public void call(WaringTip9236 wt) {
                                                     if (wt != null) {
                                                         EventBus.getDefault().post(new EventWarningTipCmd(wt));
                                                     }
                                                 }
                                             }).callbackInUI()
                        );
                        break;
                    // Play-order requests (9501) and results (9506) are passed to PlayOrderHandler
                    // with the son type.
                    case "9501":
                        PlayOrderHandler.handleOrder(context, contentMessage, sonType);
                        break;
                    case "9503":
                    case "9504":
                        if (StringUtils.isEmpty(content)) return;
                        try {
                            GameMatchState matchState = new GsonBuilder().create().fromJson(content, GameMatchState.class);
                            // 仅在当前处于房间中时分发匹配状态
                            if (matchState != null && ChatRoomManager.getInstance().getRoomData() != null
                                    && ChatRoomManager.getInstance().getRoomData().getRoom() != null) {
                                GameMatchStateHub.getInstance().onMatchState(sonType, matchState);
                                // A toast is shown only after the room check has passed and the
                                // state carries non-empty toast text; the state itself is
                                // dispatched even without a toast.
                                if (!TextUtils.isEmpty(matchState.getToast())) {
                                    ToastUtil.s(matchState.getToast());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "9506":
                        PlayOrderHandler.handleOrderResult(context, contentMessage, sonType);
                        break;
                    case "10002":
                        if (!StringUtils.isEmptyOrNullStr(content)) {
                            GsonBuilder gb = new GsonBuilder();
                            try {
                                ChatRoomCMDToastMsgBean chatRoomCMDToastMsgBean = gb.create().fromJson(content, ChatRoomCMDToastMsgBean.class);
                                if (null == chatRoomCMDToastMsgBean) {
                                    return;
                                }
                                String toastMsg = chatRoomCMDToastMsgBean.getTxt();
                                // Empty toast text leaves any earlier stored value in place, and a
                                // null bean returns without writing.
                                if (!StringUtils.isEmptyOrNullStr(toastMsg)) {
                                    SPHelper.write("chatroom_cmd_toast_msg", toastMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    // The callback receives the parsed bean and forwards non-null ones to
                    // TreasureBoxAcceptKeysBeanSource; exceptions thrown while setting up the
                    // parse are printed.
                    case "10003":
                        if (StringUtils.isEmpty(content)) return;
                        try {
                            GSON.create().data(content).callbackInUI().get(TreasureBoxAcceptKeysBean.class, new Callback<TreasureBoxAcceptKeysBean>() {
                                @Override
                                public void call(TreasureBoxAcceptKeysBean treasureBoxAcceptKeysBean) {
                                    if (null != treasureBoxAcceptKeysBean) {
                                        TreasureBoxAcceptKeysBeanSource.getInstance().accept(treasureBoxAcceptKeysBean);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Per-user counter whose content is ignored: a missing key reads -1 and is set
                    // to 1, otherwise it is incremented, so a stored 4 becomes 5 and a stored 0
                    // becomes 1.
                    case "16003":
                        int coupleCount = SPHelper.readInt("KEY_LABEL_COUPLE" + UserSession.getUserId(), -1);
                        if (coupleCount == -1) {
                            SPHelper.write("KEY_LABEL_COUPLE" + UserSession.getUserId(), 1);
                        } else {
                            SPHelper.write("KEY_LABEL_COUPLE" + UserSession.getUserId(), coupleCount + 1);
                        }
                        BroadcastCenter.getInstance().action("ACTION_ME_CP_MSG").broadcast();
                        break;
                    // Content whose type is drop_gift_prizes is a welfare drop result for
                    // AppInitManager's DropPrizeListener. Any other or missing type, and content
                    // that is not valid JSON, is treated as a VIP prop notice.
                    case "17001":
                        if (TextUtils.isEmpty(content)) break;
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            String type = jsonObject.optString("type");
                            if (!TextUtils.isEmpty(type)) {
                                // Example: {"type":"drop_gift_prizes",...} reaches the listener
                                // (when one is registered) and returns. {"type":"x"} falls to
                                // vipPropNotice below, and text like abc throws JSONException and
                                // reaches vipPropNotice through the catch.
                                if (type.equals("drop_gift_prizes")) {
                                    final CMDWelfareResultEntity cmdWelfareResultEntity = GSON.create().data(content).callbackInUI().getSync(CMDWelfareResultEntity.class);
                                    if (cmdWelfareResultEntity != null) {
                                        DropPrizeListener dropPrizeListener = null;
                                        if ((dropPrizeListener = AppInitManager.getInstance().getDropPrizeListener()) != null) {
                                            dropPrizeListener.onDropPrize(cmdWelfareResultEntity);
                                        }
                                    }
                                    return;
                                }
                            }
                            vipPropNotice(content);
                        } catch (JSONException e) {
                            vipPropNotice(content);
                            e.printStackTrace();
                        }
                        break;
                    // Every task in the list is added to AppInitManager. A null entity, null data
                    // or empty list adds nothing, and there is no empty-content guard before
                    // parsing, so failures land in the catch.
                    case "17003":
                        try {
                            CMDWelfareEntity entity = GSON.create().data(content).callbackInUI().getSync(CMDWelfareEntity.class);
                            if (entity != null && entity.getData() != null) {
                                List<WelfareTaskBean> welfareTaskBeans = entity.getData().getList();
                                if (welfareTaskBeans != null && welfareTaskBeans.size() > 0) {
                                    for (WelfareTaskBean bean : welfareTaskBeans) {
                                        AppInitManager.getInstance().addWelfareTask(bean);
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "17004":
                        if (StringUtils.isEmpty(content)) return;
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // getString throws when urlScheme is absent, which the catch prints;
                            // an empty scheme returns.
                            String schemaUrl = jsonObject.getString("urlScheme");
                            if (StringUtils.isEmpty(schemaUrl)) {
                                return;
                            }
                            ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                            // The navigator first offers the scheme to the top activity and opens
                            // it itself only when that returns false; without a navigator nothing
                            // happens.
                            if (navigator != null && !navigator.handleScheme(AppManager.getAppManager().topActivity(), schemaUrl, null, null)) {
                                navigator.openScheme(schemaUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // The parsed upgrade bean reaches VipNoticeManager through vipUpgradeNotice
                    // inside the callback.
                    case "17005":
                        if (TextUtils.isEmpty(content)) break;
                        try {
                            GSON.create().data(content).callbackInUI().get(VipUpgradeBean.class, new Callback<VipUpgradeBean>() {
                                @Override
                                public void call(VipUpgradeBean vipUpgradeBean) {
                                    if (vipUpgradeBean != null) {
                                        vipUpgradeNotice(vipUpgradeBean);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Push beans are parsed on the chatroom thread and handed to ChatRoomPushHub
                    // on the UI thread.
                    case "17102":
                        if (StringUtils.isEmpty(content)) return;
                        LYGThread.chatroom().execute(new LYGRunnable<PushBean>() {
                            @Override
                            public PushBean runInThread() {
                                return new GsonBuilder().create().fromJson(content, PushBean.class);
                            }
                        }.callback(new Callback<PushBean>() {
                                                 @Override
                                                 public void call(PushBean pushBean) {
                                                     if (pushBean == null) return;
                                                     ChatRoomPushHub.getInstance().onPushReceived(pushBean);
                                                 }
                                             }).callbackInUI()
                        );
                        break;
                    // Removes the stored gift_effectServiceStatus key; the content is not read.
                    case "17103":
                        SPHelper.delete("gift_effectServiceStatus");
                        break;
                    // The bean is put into the ACTION_SUONAORBROCAST broadcast under the key
                    // CMD17104.
                    case "17104":
                        if (StringUtils.isEmpty(content)) return;
                        LYGThread.chatroom().execute(new LYGRunnable<CMD17104>() {

                            @Override
                            public CMD17104 runInThread() {
                                return new GsonBuilder().create().fromJson(content, CMD17104.class);
                            }
                        }.callback(new Callback<CMD17104>() {
                                                 @Override
                                                 public void call(CMD17104 bean) {
                                                     if (bean != null) {
                                                         BroadcastCenter.getInstance().action("ACTION_SUONAORBROCAST")
                                                                 .put("CMD17104", bean)
                                                                 .broadcast();
                                                     }
                                                 }
                                             }).callbackInUI()
                        );
                        break;
                    // A non-null bean is wrapped in a ChatRoomAllRoomShowGiftBean with msgType 2
                    // and queued on ExpressionPagerAdapter.
                    case "17105":
                        if (StringUtils.isEmpty(content)) return;
                        LYGThread.chatroom().execute(
                                new LYGRunnable<AssembleGiftBean>() {

                                    @Override
                                    public AssembleGiftBean runInThread() {
                                        AssembleGiftBean bean = new GsonBuilder().create().fromJson(content, AssembleGiftBean.class);
                                        if (bean == null) return null;
                                        return bean;
                                    }
                                }.callback(new Callback<AssembleGiftBean>() {
                                                 @Override
                                                 public void call(AssembleGiftBean assembleGiftBean) {
                                                     if (assembleGiftBean != null) {
                                                         ChatRoomAllRoomShowGiftBean hybMFSSendGifEntity = new ChatRoomAllRoomShowGiftBean();
                                                         hybMFSSendGifEntity.setMsgType(2);
                                                         hybMFSSendGifEntity.setAssembleGiftBean(assembleGiftBean);
                                                         ExpressionPagerAdapter.getInstance().addGift(hybMFSSendGifEntity);
                                                     }
                                                 }
                                             }

                                ).callbackInUI()
                        );
                        break;
                    // A non-null bean is passed to EmoticonsBinder.showGift on the UI thread.
                    case "17106":
                        if (StringUtils.isEmpty(content)) return;
                        LYGThread.chatroom().execute(
                                new LYGRunnable<AssembleGiftBean>() {

                                    @Override
                                    public AssembleGiftBean runInThread() {
                                        AssembleGiftBean bean = new GsonBuilder().create().fromJson(content, AssembleGiftBean.class);
                                        if (bean == null) return null;
                                        return bean;
                                    }
                                }.callback(new Callback<AssembleGiftBean>() {
                                                 @Override
                                                 public void call(AssembleGiftBean assembleGiftBean) {
                                                     if (assembleGiftBean != null) {
                                                         EmoticonsBinder.getInstance().showGift(assembleGiftBean);
                                                     }
                                                 }
                                             }).

                                        callbackInUI()
                        );
                        break;
                    // A non-null GiftUpgradeData is posted on the EventBus, wrapped in
                    // ImageLoader2.
                    case "17107":
                        if (StringUtils.isEmpty(content)) return;
                        LYGThread.chatroom().execute(
                                new LYGRunnable<GiftUpgradeData>() {

                                    @Override
                                    public GiftUpgradeData runInThread() {
                                        GiftUpgradeData bean = new GsonBuilder().create().fromJson(content, GiftUpgradeData.class);
                                        if (bean == null) return null;
                                        return bean;
                                    }
                                }.

                                        callback(new Callback<GiftUpgradeData>() {
                                                     @Override
                                                     public void call(GiftUpgradeData giftUpgradeData) {
                                                         if (giftUpgradeData != null) {
                                                             EventBus.getDefault().post(new ImageLoader2(giftUpgradeData));
                                                         }
                                                     }
                                                 }

                                        ).

                                        callbackInUI()
                        );
                        break;
                    // Posted for every 17108, whatever the content.
                    case "17108":
                        EventBus.getDefault().post(new GiftRefreshEvent());
                        break;
                    // Destroys whichever of the chat room and live room exists, then shows a toast
                    // from a fixed resource id.
                    case "20001":
                        if (AppManager2.getInstance().getChatRoom() != null) {
                            AppManager2.getInstance().getChatRoom().destory();
                        }
                        if (AppManager2.getInstance().getLiveRoom() != null) {
                            AppManager2.getInstance().getLiveRoom().destory();
                        }
                        ToastUtil.s(AppMaster.getInstance().getAppContext(), 2131823340);
                        break;
                    // Broadcast only; the content is not read.
                    case "40001":
                        BroadcastCenter.getInstance().action("ACTION_DYC_NUMBER").broadcast();
                        break;
                    // 40002 and 60004 first clear their own tag, then store the content under the
                    // DYNAMIC or COMMUNITY secretary type with the message timestamp.
                    case "40002":
                        if (StringUtils.isEmpty(content)) return;
                        AccountStore.getTagStore().clearTag("lyg_dynamic");
                        OrderNotifier.notifySecretary(TagType.DYNAMIC, content, contentMessage.getTimestamp(), context);
                        break;
                    case "60004":
                        if (StringUtils.isEmpty(content)) return;
                        AccountStore.getTagStore().clearTag("lyg_community");
                        OrderNotifier.notifySecretary(TagType.COMMUNITY, content, contentMessage.getTimestamp(), context);
                        break;
                    // Every son type not listed goes to MessageRouter with the payload's son type.
                    default:
                        MessageRouter.route(context, contentMessage, payload.getContentSonType());
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Repeats the null check, so a null bean never reaches VipNoticeManager.
     */
    private void vipUpgradeNotice(VipUpgradeBean vipUpgradeBean) {
        if (vipUpgradeBean != null) {
            VipNoticeManager.getInstance().onVipUpgrade(vipUpgradeBean);
        }
    }

    /**
     * Parse errors are printed and null beans skipped, so the 17001 fallback paths never throw out
     * of the command switch.
     */
    private void vipPropNotice(String content) {
        try {
            VipPropNoticeCmdBean vipPropNoticeCmdBean = GSON.create().data(content).callbackInUI().getSync(VipPropNoticeCmdBean.class);
            if (vipPropNoticeCmdBean != null) {
                VipNoticeManager.getInstance().onPropNotice(vipPropNoticeCmdBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Voice-call commands of content type 11, keyed by son type 11001 to 11015. Nothing happens
     * when the content does not parse, when VoiceCallController has no listener, or when the son
     * type is null. Several branches rewrite the message in place to type 102 and save it through
     * MessageStore, which notifyPrivateChat relies on when it reads the type again.
     */
    private void voiceCallMsg(ContentMessage contentMessage){
        if(contentMessage.getContentType() == 11){
            String action = contentMessage.getContentSonType();
            VoiceCallCMDBean vcCMDBean = null;
            if (!StringUtils.isEmpty(contentMessage.getContent())){
                try{
                    GsonBuilder gb = new GsonBuilder();
                    vcCMDBean = gb.create().fromJson(contentMessage.getContent(), VoiceCallCMDBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // The listener must exist before any son type is handled, since most branches call it
            // without another check.
            if ((vcCMDBean == null) || VoiceCallController.getInstance().getListener() ==  null) return;

            if (action == null)return;
            //如果正在通话中，则不响应其他通话的命令（邀请除外）
            if (VoiceCallService.getInstance() != null && VoiceCallService.getInstance().getSession() != null
                    && VoiceCallService.getInstance().getSession().getChannel() != null
                    && !VoiceCallService.getInstance().getSession().getChannel().equals(vcCMDBean.getChannelId())
                    && !action.equals("11001")
                    ) return;

            // Example: with a session on channel A, an 11005 for channel B returns before this
            // switch, while an 11001 for channel B gets through and is then treated as busy below.
            switch (action){
                case "11001":
                    // Only the invitee handles an invite. The caller's profile comes from the
                    // payload ext, with the sender id set as its user id, and the listener hears
                    // of the invite before any busy handling.
                    if(UserSession.isSelf(vcCMDBean.getInviteeUserId())){
                        ContentMessage.Payload payload = contentMessage.getPayload();
                        UserInfoBean bean = new GsonBuilder().create().fromJson(payload.getExt(), UserInfoBean.class);
                        bean.setUserId(ValueOf.toString(contentMessage.getSenderId()));
                        vcCMDBean.setCaller(bean);
                        VoiceCallController.getInstance().getListener().onInviteReceived(vcCMDBean);
                        //如果当前在通话中，handle busy 状态
                        boolean isBusy = VoiceCallService.getInstance().getSession() != null
                                && vcCMDBean.getChannelId() != null
                                && !vcCMDBean.getChannelId().equals(VoiceCallService.getInstance().getSession().getChannel());
                        // A busy callee turns the invite into a type 102, son 11003 record with
                        // reason 2. If instead the current user is inside the chat room, the same
                        // rewrite uses reason 3.
                        if(isBusy){
                            contentMessage.setContentType(102);
                            ContentMessage.Payload payload1 = contentMessage.getPayload();
                            payload1.setContentType(102);
                            payload1.setContentSonType("11003");
                            // The serialised payload replaces the stored payload string, so the
                            // saved record carries the new type and son type, not only the
                            // in-memory payload object.
                            contentMessage.setPayloadStr(GSON.create().json(payload1));
                            vcCMDBean.setExtra("{\"reason\":2}");
                            vcCMDBean.setDesc(ResUtil.getString(R.string.a_3000014));
                            contentMessage.setContent(GSON.create().json(vcCMDBean));
                            // The rewritten message is saved, and the result is appended to the
                            // open chat view when a sender listener exists; a null result skips
                            // the append.
                            ChatContentMessage chatMessage = (ChatContentMessage) MessageStore.saveContentMessage(contentMessage,true);
                            if(null != chatMessage && null != ChatMessageSender.getInstance().getListener()){
                                ChatMessageSender.getInstance().getListener().appendMessage(chatMessage,-1);
                            }
                        }else if(AppManager2.getInstance().getChatRoom().containsUser(UserSession.getUserId())){
                            contentMessage.setContentType(102);
                            ContentMessage.Payload payload1 = contentMessage.getPayload();
                            payload1.setContentType(102);
                            payload1.setContentSonType("11003");
                            contentMessage.setPayloadStr(GSON.create().json(payload1));
                            vcCMDBean.setExtra("{\"reason\":3}");
                            vcCMDBean.setDesc(ResUtil.getString(R.string.a_3000014));
                            contentMessage.setContent(GSON.create().json(vcCMDBean));
                            ChatContentMessage chatMessage = (ChatContentMessage) MessageStore.saveContentMessage(contentMessage,true);
                            if(null != chatMessage && null != ChatMessageSender.getInstance().getListener()){
                                ChatMessageSender.getInstance().getListener().appendMessage(chatMessage,-1);
                            }
                        }
                        // Runs for every invite addressed to this user, whether or not it was
                        // rewritten as busy.
                        ChatMessageSender.getInstance().onCallInvited(vcCMDBean.getChannelId(),vcCMDBean.getInviterUserId());
                    }
                    break;
                case "11002":
                    // 11002 and 11004 reach the listener only when the current user is the
                    // inviter; 11004 also passes the extra string.
                    if(UserSession.isSelf(vcCMDBean.getInviterUserId())){
                        VoiceCallController.getInstance().getListener().onInviteAccepted(vcCMDBean.getChannelId(),vcCMDBean.getInviteeUserId());
                    }
                    break;
                // The inviter's listener hears of the refusal. Separately, reasons 1, 2 and 3 are
                // logged with the sender and receiver ids for every recipient, and any other
                // reason is not logged.
                case "11003":
                    if(UserSession.isSelf(vcCMDBean.getInviterUserId())){
                        VoiceCallController.getInstance().getListener().onInviteRefusedByInviter(vcCMDBean.getChannelId(),vcCMDBean.getInviteeUserId(),
                                vcCMDBean.getReason());
                    }
                    if(vcCMDBean.getReason() ==1) {
                        VoiceCallLogger.logCall(String.valueOf(contentMessage.getSenderId()), String.valueOf(contentMessage.getReceiverId()), 1, -1L);
                    }else if(vcCMDBean.getReason() ==3){
                        VoiceCallLogger.logCall(String.valueOf(contentMessage.getSenderId()), String.valueOf(contentMessage.getReceiverId()), 3, -1L);
                    }else if(vcCMDBean.getReason() ==2){
                        VoiceCallLogger.logCall(String.valueOf(contentMessage.getSenderId()), String.valueOf(contentMessage.getReceiverId()), 2, -1L);
                    }

                    break;
                case "11004":
                    if(UserSession.isSelf(vcCMDBean.getInviterUserId())){
                        VoiceCallController.getInstance().getListener().onInviteAcceptedByInviter(vcCMDBean.getChannelId(),
                                vcCMDBean.getInviteeUserId(),vcCMDBean.getExtra());
                    }
                    break;
                // The invitee's listener is told the call ended.
                case "11005":
                    if(UserSession.isSelf(vcCMDBean.getInviteeUserId())){
                        VoiceCallController.getInstance().getListener().onInviteEndByInvitee(vcCMDBean.getChannelId(),
                                vcCMDBean.getInviterUserId(),vcCMDBean.getExtra());
                    }
                    // ACTION_VOICE_CALL_IN is broadcast for every 11005, addressed to this user or
                    // not.
                    BroadcastCenter.getInstance().action("ACTION_VOICE_CALL_IN").broadcast();
                    break;
                case "11006":
                    if(UserSession.isSelf(vcCMDBean.getInviterUserId())){
                        VoiceCallController.getInstance().getListener().onInviteEndByInviter(vcCMDBean.getChannelId(),
                                vcCMDBean.getInviteeUserId());
                    }
                    break;
                // The invitee's listener hears of the cancel. The message is then rewritten to
                // type 102 (keeping its son type) and saved whoever it is addressed to.
                case "11007": {
                    if(UserSession.isSelf(vcCMDBean.getInviteeUserId())){
                        VoiceCallController.getInstance().getListener().onInviteCancelByInvitee(vcCMDBean.getChannelId(),
                                vcCMDBean.getInviterUserId());
                    }
                    // Changing the type here is what lets notifyPrivateChat continue with this
                    // message instead of dropping it as a call command.
                    contentMessage.setContentType(102);
                    ContentMessage.Payload payload = contentMessage.getPayload();
                    payload.setContentType(102);
                    contentMessage.setPayloadStr(GSON.create().json(payload));
                    MessageStore.saveContentMessage(contentMessage,true);
                    break;
                }
                // Same rewrite and save as 11007, without any listener call.
                case "11008": {
                    contentMessage.setContentType(102);
                    ContentMessage.Payload payload1 = contentMessage.getPayload();
                    payload1.setContentType(102);
                    contentMessage.setPayloadStr(GSON.create().json(payload1));
                    MessageStore.saveContentMessage(contentMessage,true);
                    break;
                }
                // The inviter's call view shows an error when one is present, and the listener
                // then receives the server-side end whoever the inviter is.
                case "11009":
                    if(vcCMDBean.getInviterUserId().equals(UserSession.getUserId()) && VoiceCallDataHolder.getInstance().getCallView() != null) {
                        VoiceCallDataHolder.getInstance().getCallView().onCallError();
                    }
                    if(VoiceCallController.getInstance().getListener() != null){
                        VoiceCallController.getInstance().getListener().onInviteEndByServer(vcCMDBean);
                    }
                    break;
                // The caller profile is read from the payload ext. Only when the current user is
                // not the inviter are an order-center event with the bean posted and a
                // notification routed. Any failure, including a missing ext, is printed.
                case "11010":
                    try {
                        String jsonUserInfo = contentMessage.getPayload().getExt();
                        UserInfoBean bean_ = new GsonBuilder().create().fromJson(jsonUserInfo,UserInfoBean.class);
                        bean_.setUserId(ValueOf.toString(contentMessage.getSenderId()));
                        vcCMDBean.setCaller(bean_);
                        if(!vcCMDBean.getInviterUserId().equals(UserSession.getUserId())){
                            EventOrderCenterChangeFragment eventOrderCenterChangeFragment = new EventOrderCenterChangeFragment(0);
                            eventOrderCenterChangeFragment.setVoiceCallCMDBean(vcCMDBean);
                            EventBus.getDefault().post(eventOrderCenterChangeFragment);
                            NotificationRouter.route(context,contentMessage,vcCMDBean);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reads the user from the message ext, not the payload ext. When a session exists
                // it becomes the session's callee and its id is added, and the call view is told
                // of the change even without a session.
                case "11011":
                    try{
                        String userInfo = contentMessage.getExt();
                        if (!StringUtils.isEmptyOrNullStr(userInfo)){
                            UserInfoBean beCallerUser = null;
                            GsonBuilder gb = new GsonBuilder();
                            beCallerUser = gb.create().fromJson(userInfo, UserInfoBean.class);
                            if (VoiceCallService.getInstance() != null &&VoiceCallService.getInstance().getSession() != null && beCallerUser != null){
                                VoiceCallService.getInstance().getSession().setBeCaller(beCallerUser);
                                VoiceCallService.getInstance().getSession().addBeCallerUserId(beCallerUser.getUserId());
                            }
                            if (VoiceCallDataHolder.getInstance().getCallView() != null) {
                                VoiceCallDataHolder.getInstance().getCallView().onBeCallerChanged(beCallerUser);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                // 11012 to 11015 each parse the content into their own bean and forward it to the
                // listener; empty or unparsable content returns without a call.
                case "11012":
                    VoiceCallTopTipsBean tipsBean = null;
                    try{
                        if(!StringUtils.isEmpty(contentMessage.getContent())) {
                            GsonBuilder gb = new GsonBuilder();
                            tipsBean = gb.create().fromJson(contentMessage.getContent(), VoiceCallTopTipsBean.class);
                        }
                        if(tipsBean != null && VoiceCallController.getInstance().getListener() != null) {
                            VoiceCallController.getInstance().getListener().onTipsPush(tipsBean);
                        }else {
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "11013":
                    VoiceCallGodMoneyBean godMoneyBean = null;
                    try{
                        if(!StringUtils.isEmpty(contentMessage.getContent())) {
                            GsonBuilder gb = new GsonBuilder();
                            godMoneyBean = gb.create().fromJson(contentMessage.getContent(), VoiceCallGodMoneyBean.class);
                        }
                        if(godMoneyBean != null && VoiceCallController.getInstance().getListener() != null) {
                            VoiceCallController.getInstance().getListener().onGodMoneyPush(godMoneyBean);
                        }else{
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "11014":
                    VoiceCallCardBean cardBean = null;
                    try{
                        if(!StringUtils.isEmpty(contentMessage.getContent())) {
                            GsonBuilder gb = new GsonBuilder();
                            cardBean = gb.create().fromJson(contentMessage.getContent(), VoiceCallCardBean.class);
                        }
                        if(cardBean != null && VoiceCallController.getInstance().getListener() != null) {
                            VoiceCallController.getInstance().getListener().onCardPush(cardBean);
                        }else{
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case "11015":
                    CallEmojiBean emojiBean = null;
                    try{
                        if(!StringUtils.isEmpty(contentMessage.getContent())) {
                            GsonBuilder gb = new GsonBuilder();
                            emojiBean = gb.create().fromJson(contentMessage.getContent(), CallEmojiBean.class);
                        }
                        if(emojiBean != null && VoiceCallController.getInstance().getListener() != null) {
                            VoiceCallController.getInstance().getListener().onCallEmoji(emojiBean);
                        }else{
                            return;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                // Unlisted son types return, which ends voiceCallMsg just as break would.
                default:
                    return;
            }
        }
    }

    /**
     * Exposes the notifier built in the constructor.
     */
    public ImNotifier getImSdkNotifier(){
        return imSdkNotifier;
    }

    /**
     * Static, so callers need no instance; it calls ImReconnector.reconnect with no check of its
     * own.
     */
    public static void reconnectIfNeed() {
        ImReconnector.reconnect();
    }

    /**
     * Inner, non-static class, so each instance belongs to an ImSdkHelper. notifyPrivateChat uses
     * it as a holder for a new stranger's fields, all of which default to empty strings.
     */
    public class StrangerInfo implements Comparator<StrangerInfo> {
        public String senderId = "";
        public String nickname = "";
        public String avatar = "";
        public String tag = "";
        public String gouhao = "";
        public String updateTime = "";

        public ArrayList<String> stringList = new ArrayList<>();

        @Override
        public int compare(StrangerInfo o1, StrangerInfo o2) {

            return (
                    o1.senderId.equalsIgnoreCase(o2.senderId)
                            &&
                            o1.avatar.equalsIgnoreCase(o2.avatar) &&
                            o1.stringList.equals(o2.stringList) &&
                            o1.nickname.equals(o2.nickname) && o1.tag.equals(o2.tag) && o1.gouhao.equals(o2.gouhao)
            ) ? 1 : 0;
        }
    }

    /**
     * Called only for tapped 401 notices.
     */
    private void activateApp(Intent intent){
        //若用户ID缺失，则自动登出
        String userId = UserSession.getUserId();
        if(userId == null || userId.isEmpty()){
            logout();
        }else{
            // setFlags replaces any flags NotificationRouter put on the intent with new-task plus
            // clear-top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Runs MyApplication's logout first; with no activities left, nothing is started.
     */
    private void logout(){
        LogUtils.e(TAG, "logout");
        MyApplication.getInstance().logout(TagUtils.logoutTag("im_logout"));
        if (AppManager.getAppManager().getActivityCount() > 0) {
            Activity topActivity = AppManager.getAppManager().currentActivity();
            // When the top activity is unknown or is MainActivity, every activity is finished and
            // MainActivity is started from the application context as a new task.
            if ((topActivity == null) || topActivity.getClass().equals(
                    MainActivity.class)) {
                AppManager.getAppManager().finishAllActivity();
                Intent intent = new Intent(AppMaster.getInstance().getAppContext(),
                        MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppMaster.getInstance().getAppContext().startActivity(intent);
            } else {
                // Otherwise all activities but the top one's class are finished, MainActivity is
                // started from this helper's context, and the old top is finished last.
                AppManager.getAppManager().finishActivitysExceptAssign(topActivity.getClass());

                Intent intent = new Intent(context, MainActivity.class);

                context.startActivity(intent);
                topActivity.finish();
            }

        }
    }

    /**
     * Synchronized on the helper. Private messages are keyed by sender id; other types need a
     * conversation id whose section between colons names a known chat room. The message then
     * passes the silence and settings checks before an alert is considered.
     */
    public synchronized void onNewMsg(ContentMessage message, boolean isNotify){
        String key;
        if(message.getMessageType() == MessageType.Private){
            key =  String.valueOf(message.getSenderId());
        }else{
            if(StringUtils.isEmpty(message.getConversationId())){
                return;
            }
            // The greedy group spans from the first to the last colon: "a:123:x" gives "123",
            // "a:1:2:b" gives "1:2", and "abc" gives no match and returns.
            Pattern p = Pattern.compile(":(.*):");
            Matcher m = p.matcher(message.getConversationId());
            if (m.find()) {
                key = m.group(1);
            } else {
                key = "";
            }
            if (StringUtils.isEmpty(key)) {
                return;
            }
            // Only rooms present in the chat room store qualify; unknown rooms return quietly.
            if (AccountStore.getChatRoomStore().getChatRoom(key) == null) {
                return;
            }
        }
        // set_silence_sp defaults to true; false stops everything below, including the
        // PrivateMessageEvent post.
        boolean isNewMsgSetting = SPHelper.readBoolean("set_silence_sp" + UserSession.getUserId(), true);
        if (!isNewMsgSetting) return;
        // Both settings default to 0, and 0 is the value that allows a notification below.
        int setting = SPHelper.readInt("settings" + UserSession.getUserId(), 0);
        int chatSetting = SPHelper.readInt("settings_CHAT" + UserSession.getUserId(), 0);
        boolean chatNewMsgNotify =  (message.getMessageType() == MessageType.Private && chatSetting == 0);// 私聊是否开启新消息提醒
        if (message.getMessageType() == MessageType.Private) {
            EventBus.getDefault().post(new PrivateMessageEvent(message));
        }
        // Only acts when the app is not active. A tap relaunches through ReSplashActivity;
        // otherwise a system notification is shown only for private messages with both settings at
        // 0, so non-private messages never notify here.
        if (!MyApplication.getInstance().isAppActive()) {
            if (isNotify) {
                Intent i = new Intent(context, ReSplashActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if (setting == 0  && chatNewMsgNotify) {
                imSdkNotifier.notifyMessage(message, key);
            }
        }
    }

    /**
     * With a refresh already pending, each call cancels it and reschedules 1500 ms out until the
     * count reaches 3; after that each call queues one more delayed message without cancelling.
     * Example: five messages 100 ms apart give refreshes about 1800 ms and 1900 ms after the
     * first.
     */
    private void checkAndSendRefreshUnreadCountEvent(){
        if(mHandler != null){
            if(mHandler.hasMessages(MSG_REFRESH_UNREAD_COUNT)){
                if(message_delay_count<3){
                    message_delay_count++;
                    mHandler.removeMessages(MSG_REFRESH_UNREAD_COUNT);
                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_UNREAD_COUNT, MESSAGE_DELAY_TIME);
                }else{
                    mHandler.sendEmptyMessageDelayed(MSG_REFRESH_UNREAD_COUNT, MESSAGE_DELAY_TIME);
                }
            }else{
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_UNREAD_COUNT, MESSAGE_DELAY_TIME);
            }
        }
    }

    /**
     * Posts a tag-list refresh only while the sender has no tags counted yet; later messages from
     * the same sender post nothing.
     */
    private void checkAndSendRefreshTagListEvent(String senderUserId, boolean isOffline){
        if(AccountStore.getTagStore().getTagCount(senderUserId)==0){
            EventBus.getDefault().post(new EventRefreshTagList(senderUserId, isOffline));
        }
    }

    /**
     * Handler on the constructing thread's Looper; the callback's false return lets
     * Handler.handleMessage run, which by default does nothing.
     */
    private void initHandler(){
        mHandler = new Handler(msg -> ImSdkHelper.this.handleUnreadCountMessage(msg));
    }

    /**
     * Resets the delay counter before posting, so the next burst again gets up to three
     * reschedules.
     */
    private boolean handleUnreadCountMessage(Message message){
        if(message != null){
            if(message.what == MSG_REFRESH_UNREAD_COUNT){
                message_delay_count = 0;
                EventBus.getDefault().post(new EventRefreshUnreadCount());
            }
        }
        return false;
    }
}
