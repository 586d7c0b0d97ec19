/*
 * Base chat room screen that rebuilds the room from its fragment arguments, asks its presenter to
 * join, and on success copies the returned room info into the ChatRoomManager singleton, picks a
 * template, updates seats and, for a new room, binds the voice service and starts a pull strategy.
 * Voice service broadcasts (created, started, rebound, connected, failed) drive the voice
 * connection, with delayed retries while the service is not yet available. Each time the fragment
 * becomes visible it rejoins, unless a close-float broadcast or a stored flag skips it. Receivers
 * registered in onActivityCreated are unregistered in onDestroy, which also stops the pull
 * strategy. Subclasses supply join-error handling and override the empty hooks.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomGameIng;
import com.evmebex.android.chatroom.SeatHotNumber;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.AppUtils;
import com.evmebex.android.lib.utils.FileLogUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.vip.VipLevelTipBean;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.bbox.TreasureBoxFragment;
import com.evmebex.chatroom.constant.game.GameModeId;
import com.evmebex.chatroom.constant.game.GameType;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.entity.Speaking;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.chatroom.fragment.chatroom.base.mvp.PresenterFragment;
import com.evmebex.member.notice.VipUpgradeChatRoomNotice;
import com.evmebex.permission.PermissionChecker;

import app.core.analytics.track.TrackEvent;
import app.core.user.UserSession;
import app.core.permission.PermissionHelper;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import app.core.chatroom.ui.fragment.base.contract.ChatRoomPresenter;
import app.core.chatroom.ui.fragment.base.contract.ChatRoomPresenterImpl;
import app.core.chatroom.ui.fragment.base.contract.EmoticonsBinder;
import app.module.chatroom.fragment.room.base.mvp.Presenter;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.ChatRoomReporter;
import app.core.chatroom.manager.pull.RoomPullStrategy;
import app.core.chatroom.manager.seat.UserInfoHolder;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新的聊天室Fragment，处理加入房间、音频服务连接和房间事件监听。
 */
public abstract class ChatRoom4NewPlayFragment<P extends ChatRoomPresenter> extends PresenterFragment<P> implements EmoticonsBinder<P>, ChatMessageManager.ChatMessageListener {

    /**
     * Set from the bundle in restoreRoomFromBundle and overwritten by handleRoomInfo; joinChatRoom
     * reads their current values at call time.
     */
    public long roomId;
    public String topic = "";
    public String password = "";

    public String whereFrom;

    public ChatRoomEntity room;

    /**
     * Stays true until connectVoiceFirstTime runs; connectVoiceOnStart uses it to delay only the
     * first connection.
     */
    public boolean firstConnect = true; //第一次连接服务

    public static final String logTag = ChatRoom4NewPlayFragment.class.getSimpleName();

    public static String getLogTag() {
        return logTag;
    }

    /**
     * 保存传入进来的几个参数：roomId、topic、password、whereFrom
     */
    public void restoreRoomFromBundle(Bundle bundle) {
        // Without this key the room field keeps whatever value it already had. A present but null
        // parcelable falls back to the room currently held by the manager.
        if (bundle.containsKey("ChatRoomStatusInfo")) {
            ChatRoomStatusInfo roomInfo = bundle.getParcelable("ChatRoomStatusInfo");
            if (roomInfo == null) {
                room = refreshRoomEntity();
            } else {
                room = new ChatRoomEntity();
                room.setId(roomInfo.getId());
                room.setN_bg(roomInfo.getN_bg());
                room.setN_bg_type(roomInfo.getN_bg_type());
                room.setT(roomInfo.getT());
                room.setTemplate(roomInfo.getTemplate());
                room.setwType(roomInfo.getwType());
                room.setFuid(roomInfo.getFuid());
                room.setTopic(roomInfo.getTopic());
                room.setLockStatus(roomInfo.getLockStatus());
                // wType and fuid are also pushed to the singleton so they are available before the
                // join returns.
                ChatRoomManager.getInstance().setWType(roomInfo.getwType());
                ChatRoomManager.getInstance().setFuid(roomInfo.getFuid());
            }
        }
        // With no room the screen closes; returning here keeps the room id from being read off a
        // null room.
        if (room == null) {
            finish();
            return;
        }

        String w = bundle.getString("whereFrom", "");
        // whereFrom is kept only when it equals the return-to-game string resource; any other
        // value leaves the field unchanged.
        if (w != null && !StringUtils.isEmptyOrNullStr(w) && w.equals(ResUtil.getString(R.string.chat_room_return_game))) {
            whereFrom = w;
        }

        roomId = room.getId();
        topic = room.getTopic();
        // The password comes straight from the "pwd" extra and may be null; the topic comes from
        // the room.
        password = bundle.getString("pwd");
    }

    public void finish() {
        // Only a ChatRoomActivity host is closed; any other host activity stays open.
        Activity act = getActivity();
        if (act instanceof ChatRoomActivity) {
            act.finish();
        }
        // In debuggable builds the main thread's current stack is written to the file log under
        // "APP", one frame per CRLF-terminated line.
        if (AppUtils.isDebugable()) {
            Thread t = Looper.getMainLooper().getThread();
            Exception e = new Exception();
            e.setStackTrace(t.getStackTrace());
            StringBuilder sb = new StringBuilder();
            for (StackTraceElement element : e.getStackTrace()) {
                sb.append(element.toString()).append("\r\n");
            }
            FileLogUtils.add("APP", sb.toString());
        }
    }

    /**
     * 离开房间接口。
     */
    public void exitRoom() {
        finish();
    }

    /**
     * 进入房间的加入操作。flushLocalData用来标记是否需要强制刷新数据。
     */
    public final void joinChatRoom(boolean flushLocalData) {
        LogUtils.i(logTag, "refreshChatRoom : " + flushLocalData);
        // If no presenter exists yet the call does nothing, so a join requested before presenter
        // creation is dropped.
        ChatRoomPresenter presenter = this.presenter;
        if (presenter != null) {
            long id = roomId;
            String topic = this.topic;
            String password = this.password;
            LogUtils.i(logTag, "join room, roomId : " + id);
            presenter.joinRoom(id, topic, password, flushLocalData);
        }
    }

    /**
     * 从当前房间信息中取出房间实体
     */
    public ChatRoomEntity refreshRoomEntity() {
        if (getChatRoomInfo() != null) {
            room = getChatRoomInfo().getRoom();
        }
        return room;
    }

    /**
     * True when there is no room info, the seat list is null or it is empty; joinRoomIfNeeded uses
     * this to choose a fresh, non-flushing join.
     */
    public boolean isSeatsEmpty() {
        ChatRoomInfo chatRoomInfo = getChatRoomInfo();
        return chatRoomInfo == null ||
                chatRoomInfo.getSeats() == null ||
                chatRoomInfo.getSeats().isEmpty();
    }

    /**
     * 加入房间成功后，回调的实现方法的中转，用于子类重写，而不直接使用presenter的方法
     *
     * @param flushLocalData 强制刷新本地数据，一般是重连到聊天室时会有这个需求
     */
    @Override
    public void onJoinRoomSuccess(boolean flushLocalData, @Nullable ChatRoomInfo chatRoomInfo) {
        // Loading is hidden first, then the flag is passed on as the join argument of
        // handleRoomInfo.
        BroadcastCenter.getInstance().action("ACTION_HIDE_LOADING").broadcast();
        handleRoomInfo(flushLocalData, chatRoomInfo);
    }

    @Override
    public void onJoinRoomFailed(boolean flushLocalData, @Nullable Throwable throwable) {
        LogUtils.i(logTag, "加入房间失败了");
        BroadcastCenter.getInstance().action("ACTION_HIDE_LOADING").broadcast();
        // Failure handling runs only when the app id equals "1003"; for any other id a failed join
        // only logs and hides the loading view.
        if ("1003".equals(AppMaster.getInstance().getAppIdInLyg())) {
        if (throwable != null && throwable instanceof ApiException) {
            // Codes 50000 to 50007 exit with animation and toast the server message, or the
            // reconnect text when it is empty; 50008 does the same but falls back to the
            // password-error text. Any other API code resets join state and calls onJoinError
            // instead of exiting. Example: code 50008 with an empty message exits and shows the
            // password-error toast.
            switch (((ApiException) throwable).getErrorCode()) {
                case 50000:
                case 50001:
                case 50002:
                case 50003:
                case 50004:
                case 50006:
                    exitWithAnimation();
                    ToastUtil.l(StringUtils.isEmptyOrNullStr(((ApiException) throwable).getErrorMsg()) ? ResUtil.getString(R.string.chat_room_error_net_error_reconnect) : ((ApiException) throwable).getErrorMsg());
                    break;
                case 50005:
                case 50007:
                    exitWithAnimation();
                    ToastUtil.l(StringUtils.isEmptyOrNullStr(((ApiException) throwable).getErrorMsg()) ? ResUtil.getString(R.string.chat_room_error_net_error_reconnect) : ((ApiException) throwable).getErrorMsg());
                    break;
                case 50008:
                    exitWithAnimation();
                    ToastUtil.l(StringUtils.isEmptyOrNullStr(((ApiException) throwable).getErrorMsg()) ? ResUtil.getString(R.string.chat_room_info_input_pwd_error) : ((ApiException) throwable).getErrorMsg());
                    break;
                default:
                    resetJoinState(flushLocalData);
                    onJoinError(flushLocalData, throwable);
                    ToastUtil.l(StringUtils.isEmptyOrNullStr(((ApiException) throwable).getErrorMsg()) ? ResUtil.getString(R.string.chat_room_error_net_error_reconnect) : ((ApiException) throwable).getErrorMsg());
                    break;
            }
        } else {
            // Non-API failures, including a null throwable, skip resetJoinState and always show
            // the reconnect toast.
            onJoinError(flushLocalData, throwable);
            ToastUtil.l(R.string.chat_room_error_net_error_reconnect);
        }
        }

    }

    /**
     * Empty hooks for subclasses: exitWithAnimation calls this one before the transition,
     * onRejoinedSameRoom runs when the manager reports the same room, onRoomInfoRefreshed runs on
     * every handleRoomInfo, and onPreInit runs before the arguments are restored.
     */
    public void onBeforeExit() {

    }

    public void onRejoinedSameRoom() {
    }

    public void onRoomInfoRefreshed() {
    }

    public void onPreInit() {
    }

    /**
     * 根据presenter提供的房间信息，更新界面。
     */
    public void handleRoomInfo(boolean join, @Nullable ChatRoomInfo roomInfo) {
        // When the room info reports its socket as not connected, a lifecycle intent is broadcast
        // through the activity and a report is sent.
        if (roomInfo != null && !roomInfo.isSocketConnected()) {
            sendActivityBroadcast(new Intent("com.evmebex.im.ACTIVITY_LIFECYCLE"));
            ChatRoomReporter.INSTANCE.report();
        }

        // Runs even when roomInfo is null, before any state is updated.
        onRoomInfoRefreshed();

        if (roomInfo != null) {
            LogUtils.i(logTag, "加入房间成功了");
            // The manager still holds the previous room info here, because setChatRoomInfo is
            // called further down, so the pull strategy starts with the earlier room id and its
            // imAccess value as the delay.
            if (getChatRoomInfo() != null && getChatRoomInfo().getRoom() != null) {
                LogUtils.e(logTag, "onRefreshChatRoomSuccess===>加入房间成功了");
                startPullStrategy(getChatRoomInfo().getRoom().getId(), getChatRoomInfo().getImAccess());
            }

            // The template is chosen in three passes (running game, room model, mode id), and each
            // non-Nothing result overwrites the previous one. Example: a room with both a running
            // game and a mode id ends up with the mode id's template in both the room and the
            // manager.
            ChatRoomGameIng gaming = roomInfo.getGaming();
            if (gaming != null) {
                GameType gameType = GameType.fromGameId(gaming.getGameId());
                if (gameType != GameType.Nothing) {
                    if (roomInfo.getRoom() != null) {
                        roomInfo.getRoom().setTemplate(gameType.getTemplate());
                    }
                    ChatRoomManager.getInstance().setTemplate(gameType.getTemplate());
                }
            }
            RoomModel roomModel = roomInfo.buildRoomModel();
            if (roomModel != RoomModel.Nothing) {
                if (roomInfo.getRoom() != null) {
                    roomInfo.getRoom().setTemplate(roomModel.getTemplate());
                }
                ChatRoomManager.getInstance().setTemplate(roomModel.getTemplate());
            }

            GameModeId gameModeId = roomInfo.buildModeId();
            if (gameModeId != GameModeId.Nothing) {
                if (roomInfo.getRoom() != null) {
                    roomInfo.getRoom().setTemplate(gameModeId.getTemplate());
                }
                ChatRoomManager.getInstance().setTemplate(gameModeId.getTemplate());
            }
            // On a flushing join, the reJoin flag of the manager's previous room is carried over
            // to the new room before the new info replaces it.
            if (join) {
                if (ChatRoomManager.getInstance().getChatRoomInfo() != null && ChatRoomManager.getInstance().getChatRoomInfo().getRoom() != null && roomInfo.getRoom() != null) {
                    roomInfo.getRoom().setReJoin(ChatRoomManager.getInstance().getChatRoomInfo().getRoom().isReJoin());
                }
            }

            // A missing room gives id 0 and an empty topic; startPullStrategy ignores an id of 0
            // or less.
            roomId = roomInfo.getRoom() != null ? roomInfo.getRoom().getId() : 0;
            topic = roomInfo.getRoom() != null ? roomInfo.getRoom().getTopic() : "";
            // From here on getChatRoomInfo returns the new info, which updateSeats and
            // setRoomTitleInfo then read.
            ChatRoomManager.getInstance().setChatRoomInfo(roomInfo);
            // 加入房间成功后 更新room
            this.room = roomInfo.getRoom();
            updateSeats(roomInfo);
            setRoomTitleInfo(roomInfo.getRoom());
        }

        // This check runs even when roomInfo is null, in which case onNewRoomJoined receives the
        // room field as it was before the call.
        if (ChatRoomManager.getInstance().isNewRoom()) {
            LogUtils.i(logTag, "加入了新的房间");
            //首次进入房间 去通知 进入新房间
            connectVoiceService();
            // onEnterNewRoom clears chat messages and calls startPullStrategy again with the
            // now-current room info.
            onEnterNewRoom();
            //加入不同房间成功
            onNewRoomJoined(room);
        } else {
            //加入的是同一个房间
            onRejoinedSameRoom();
        }

        // Both flags are cleared after every call, so the new-room branch runs once until
        // something sets the flag again.
        ChatRoomManager.getInstance().setNeedRefresh(false);
        // A later refresh of the same room skips the new-room work.
        ChatRoomManager.getInstance().setNewRoom(false);
    }

    /**
     * Ids of 0 or less are ignored. The strategy is created lazily once, with the first valid id,
     * and later calls only restart that same instance with the new delay. A detached fragment has
     * no context and skips creation.
     */
    public void startPullStrategy(long roomId, int delay) {
        if (roomId <= 0) {
            return;
        }
        LogUtils.e("开启聊天室推拉策略实现 ");
        if (pullStrategy == null) {
            if (getContext() == null) {
                return;
            }
            pullStrategy = new RoomPullStrategy(getContext(), roomId, this);
        }
        if (pullStrategy != null) {
            pullStrategy.start(delay);
        }
    }

    @Override
    public void setRoomTitleInfo(ChatRoomEntity entity) {
        // Copies title, t, tag, wType and fuid only when the entity has a nonzero id and the
        // manager holds a room.
        if (entity != null && entity.getId() != 0L && getChatRoomInfo() != null && getChatRoomInfo().getRoom() != null) {
            getChatRoomInfo().getRoom().setTitle(entity.getTitle());
            getChatRoomInfo().getRoom().setT(entity.getT());
            getChatRoomInfo().getRoom().setTag(entity.getTag());
            getChatRoomInfo().getRoom().setwType(entity.getwType());
            getChatRoomInfo().getRoom().setFuid(entity.getFuid());
        }
    }


    /**
     * Either close-float action sets skipResume, so the next onVisible skips one rejoin.
     */
    public BroadcastReceiver closeFloatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (StringUtils.isEmptyOrNullStr(action)) {
                return;
            }

            switch (action) {
                case "CloseFloatView":
                case "CloseAllFloatView":
                    skipResume = true;
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An existing receiver is reused; it listens for the five process-wide voice service
        // actions handled in VoiceServiceReceiver.
        if (serviceReceiver == null)
            serviceReceiver = new VoiceServiceReceiver();
        ProcessBroadcastCenter.getInstance().registerReceiver(getContext(), serviceReceiver,
                "SERVICE_CREATED",
                "SERVICE_ON_START_COMMAND",
                "SERVICE_ON_REBIND",
                "SHENG_WANG_CONNECTED",
                "SHENG_WANG_CONNECT_FAILED");

        BroadcastCenter.getInstance().registerReceiver(closeFloatReceiver, "CloseFloatView", "CloseAllFloatView");

        // Without arguments no join happens. The flush flag is the inverse of isNewRoom, so
        // joining a room that is not new flushes local data.
        if (getArguments() != null) {
            onPreInit();
            restoreRoomFromBundle(getArguments());
            LogUtils.e("onActivityCreated==============>refreshChatRoom");
            joinChatRoom(!ChatRoomManager.getInstance().isNewRoom());
        }
    }

    public boolean skipResume = false;

    @Override
    public void onVisible() {
        super.onVisible();

        // The skip is consumed once, because the flag is reset before returning.
        if (skipResume) {
            skipResume = false;
            return;
        }
        // A stored true value under "noResumeChatRoomInfo" turns off the rejoin on every
        // visibility change.
        if (SPHelper.readBoolean("noResumeChatRoomInfo", false)) {
            LogUtils.e("noResumeChatRoomInfo====================>");
            return;
        }
        joinRoomIfNeeded();
    }

    /**
     * Empty seats mark a needed refresh and do a plain join. Seats present and not a new room give
     * a flushing join. Seats present in a new room do nothing.
     */
    public final void joinRoomIfNeeded() {
        if (isSeatsEmpty()) {
            ChatRoomManager.getInstance().setNeedRefresh(true);
            joinChatRoom(false);
        } else {
            if (!ChatRoomManager.getInstance().isNewRoom()) {
                joinChatRoom(true);
            }
        }
    }

    @Override
    public String getFragmentTag() {
        return ChatRoom4NewPlayFragment.class.getSimpleName();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Presenter createPresenter() {
        // Unchecked cast to P; the presenter receives this fragment as its view.
        return (P) new ChatRoomPresenterImpl<>(this);
    }

    /**
     * 声网连接成功后建立音频连接
     */
    public void onImReconnected() {
        // Reached from the SHENG_WANG_CONNECTED broadcast in VoiceServiceReceiver.
        connectVoiceOnStart();
    }

    @Override
    public void onImDisconnecting() {
        LogUtils.e(logTag, "Im链接断连ing");
    }

    @Override
    public void onImReconnectSuccess() {
        LogUtils.e(logTag, "Im链接重连成功了");
        // An IM reconnect always rejoins with local data flushed.
        joinChatRoom(true);
    }

    @Override
    public void onSeatHotNumberChanged(SeatHotNumber number) {
        // The manager stores the new number first, so UserInfoHolder's refresh reads it.
        ChatRoomManager.getInstance().setSeatHotNumber(number);
        UserInfoHolder.getInstance().refresh();
    }

    @Override
    public void onTreasureBoxChanged() {
        // The event is forwarded only when the activity is alive and a TreasureBoxFragment is
        // found under its class-name tag, still alive and showing.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            Fragment fragment = getActivity().getSupportFragmentManager()
                    .findFragmentByTag(TreasureBoxFragment.class.getSimpleName());
            if (fragment instanceof TreasureBoxFragment) {
                TreasureBoxFragment boxFragment = (TreasureBoxFragment) fragment;
                if (boxFragment.isAlived() && boxFragment.isShowing()) {
                    boxFragment.onTreasureBoxChanged();
                }
            }
        }
    }

    @Override
    public void onVipLevelUp(VipLevelTipBean bean) {
        if (bean == null) {
            return;
        }
        // The upgrade dialog is shown only while the fragment is attached.
        if (isAdded()) {
            VipUpgradeChatRoomNotice.newInstance(bean).show(getActivity(), "VipUpgradeChatRoomNotice");
        }
    }

    @Override
    public void refreshVoiceConnect(boolean isSmoothReconnect) {
        // Without a logged-in user id no voice action is taken.
        if (StringUtils.isEmptyOrNullStr(UserSession.getUserId())) {
            return;
        }
        // The base class returns false here, so unless a subclass overrides it the else branch
        // connects with false.
        if (isVoiceRequired()) {
            if (PermissionChecker.hasRecordAudioPermission()) {
                // The negation of this value is what the service receives. With the base
                // isUserVoiceAllowed returning true, connect(!true) becomes connect(false).
                boolean off = isUserVoiceAllowed(UserSession.getUserId());
                ChatRoomService service = AudioManagerHolder.getInstance().getService();
                if (null == service) {
                    return;
                }
                // A missing service returns silently; a RemoteException is only printed.
                try {
                    if (isSmoothReconnect) {
                        LogUtils.e("[[VoiceService]]  smoothReconnect===========>" + off);
                        service.smoothReconnect(!off);
                    } else {
                        LogUtils.e("[[VoiceService]]  connect===========>" + off);
                        service.connect(!off);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            } else {
                LogUtils.e("refreshVoiceConnect=====>没有麦克风权限 主动去关闭麦克风");
                // Without record permission, the permission is requested only when the user's own
                // seat has its microphone open; otherwise nothing happens.
                Seat4NewPerson seat = UserInfoHolder.getInstance().findSeat(UserSession.getUserId());
                //如果当前用户在麦上 并且需要麦克风权限，麦克风权限未授权
                if (null != seat && seat.isMicrophoneOpen()) {//当前用户麦开着 去权限授权 关闭时 主动去关闭
                    requestMicPermission(isSmoothReconnect);
                }
            }
        } else {
            ChatRoomService service = AudioManagerHolder.getInstance().getService();
            if (null == service) {
                return;
            }
            try {
                if (isSmoothReconnect) {
                    service.smoothReconnect(false);
                } else {
                    service.connect(false);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void reconnectVoiceService() {
        refreshVoiceConnect(false);
    }

    /**
     * 第一次连接音频服务
     */
    private void connectVoiceFirstTime() {
        // Clearing the flag makes later connectVoiceOnStart calls connect immediately instead of
        // after a delay.
        refreshVoiceConnect(false);
        firstConnect = false;
    }

    public boolean isVoiceRequired() {
        return false;
    }

    /**
     * 音频是否被控制拥有权限
     */
    public boolean isUserVoiceAllowed(String uid) {
        return true;
    }

    /**
     * The callback keeps this fragment and the reconnect mode and resumes the connection when
     * access is granted.
     */
    public final void requestMicPermission(boolean smoothReconnect) {
        PermissionHelper.requestRecordAudio(getActivity(), new MicPermissionCallback(this, smoothReconnect));
    }

    /**
     * 需要子类实现
     *
     * @param isSucceed true 授权结果是成功的，false表示失败了
     */
    public void notifyPermissionResult(boolean isSucceed, Function1<Boolean, Boolean> smoothReconnect) {
        // The default implementation invokes the callback with false and ignores its result.
        smoothReconnect.invoke(false);
    }

    private void retryVoiceConnect() {
        // Retry path: if the service is still missing, one more attempt runs after 1200 ms, and
        // that attempt returns quietly if the service is still null. Counting the first 600 ms
        // delay, the last try comes 1800 ms after connectVoiceOnStart.
        if (AudioManagerHolder.getInstance().getService() == null) {
            UIHandler.get().postDelayed(this::reconnectVoiceService, 1200);
        } else {
            refreshVoiceConnect(false);
        }
    }

    public void connectVoiceOnStart() {
        // With a service available, the first connection waits 600 ms and later ones run at once;
        // without one, the retry path runs after 600 ms.
        if (AudioManagerHolder.getInstance().getService() != null) {//如果有缓存音频服务 留点延时再建立连接
            if (firstConnect) {
                UIHandler.get().postDelayed(this::connectVoiceFirstTime, 600);
            } else {
                refreshVoiceConnect(false);
            }
        } else { //历经波折，他没接起来 那就再来一次吧
            UIHandler.get().postDelayed(this::retryVoiceConnect, 600);
        }

    }

    /**
     * 设置Activity切换动画
     */
    public void overrideActivityTransition(int anim, int switchAnim) {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        activity.overridePendingTransition(anim, switchAnim);
    }

    public final void exitWithAnimation() {
        onBeforeExit();
        // The transition must be overridden before finish; picture_up_in is the enter animation,
        // with no exit animation.
        overrideActivityTransition(R.anim.picture_up_in, 0);
        finish();
    }

    /**
     * 当连接到新的房间时，调用。
     */
    public void onNewRoomJoined(ChatRoomEntity room) {

    }

    /**
     * Called from onJoinRoomFailed for non-API failures and for unlisted API error codes.
     */
    public abstract void onJoinError(boolean flushLocalData, Throwable throwable);

    /**
     * 加入房间失败时重置状态
     *
     * @param isJoinReset 是否是加入房间数据异常，需要进行重置的
     */
    public abstract void resetJoinState(boolean isJoinReset);

    /**
     * 连接到新的聊天室时，需要进行相关的页面重置和初始化
     */
    public void onEnterNewRoom() {
        // Messages are reset before the pull strategy starts so the new room begins with an empty
        // message state.
        ChatMessageManager.getInstance().reset();
        if (getChatRoomInfo() != null && getChatRoomInfo().getRoom() != null) {
            startPullStrategy(getChatRoomInfo().getRoom().getId(), getChatRoomInfo().getImAccess());
        }
    }

    /**
     * 发送广播的方法
     */
    public void sendActivityBroadcast(Intent intent) {
        // Does nothing when the fragment is detached.
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
    }

    public BroadcastReceiver serviceReceiver;

    public class VoiceServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !StringUtils.isEmpty(intent.getAction())) {
                switch (intent.getAction()) {
                    case "SERVICE_ON_REBIND":
                    case "SERVICE_CREATED":
                    case "SERVICE_ON_START_COMMAND":
                        // On service create, start or rebind, the microphone is forced off, the
                        // manager's music state is restored and, if that returns 0 or more, the
                        // per-user music volume is applied. Example: a user with no stored value
                        // gets volume 50.
                        if (AudioManagerHolder.getInstance().getService() != null) {
                            try {
                                disableMicrophone();
                                ChatRoomService chatRoomService = AudioManagerHolder.getInstance().getService();
                                if (chatRoomService != null) {
                                    int retcode = chatRoomService.restoreMusic(ChatRoomManager.getInstance().getMusicState());
                                    if (retcode >= 0) {
                                        //设置音乐音量
                                        int volume = SPHelper.readInt(UserSession.getUserId() + "_music_voice_key", 50);
                                        chatRoomService.setMusicVolume(volume);
                                    }
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "SHENG_WANG_CONNECTED":
                        onImReconnected();
                        break;
                    case "SHENG_WANG_CONNECT_FAILED":
                        // A failed voice connection closes the screen.
                        finish();
                        break;
                }
            }
        }

        /**
         * 强制禁用麦克风
         */
        private void disableMicrophone() {
            if (AudioManagerHolder.getInstance().getService() != null) {
                try {
                    AudioManagerHolder.getInstance().getService().connect(false);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置耳返
     */
    public boolean setEarMode(boolean open) {
        // Returns false when there is no service or a RemoteException occurs. Closing also writes
        // 0 under "chatroomInEar" before disabling; opening writes nothing.
        boolean success = false;
        try {
            if (AudioManagerHolder.getInstance().getService() != null) {
                if (open) {
                    success = AudioManagerHolder.getInstance().getService().enableEarMonitor();
                } else {
                    SPHelper.write("chatroomInEar", 0);
                    success = AudioManagerHolder.getInstance().getService().disableEarMonitor();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onAudioLevelChanged(int level) {
    }

    public void onAudioStateChanged(int state) {
    }

    @Override
    public void onSpeaking(Speaking speaking) {
        // Speaker ids are taken from the map keys on a computation thread. Because empty lists are
        // dropped in onNext, onSpeakingUsers only ever receives a non-empty list.
        RxUtils.computation(this, new RxUtils.RxSimpleTask<List<String>>() {
            @Override
            public List<String> doSth(Object... args) {
                if (speaking == null || speaking.getSpeakingHashMap() == null || speaking.getSpeakingHashMap().isEmpty()) {
                    return getDefault();
                }
                List<String> speakingUsers = new ArrayList<>();
                for (Map.Entry<String, ?> entry : speaking.getSpeakingHashMap().entrySet()) {
                    speakingUsers.add(entry.getKey());
                }
                return speakingUsers;
            }

            @Override
            public List<String> getDefault() {
                return new ArrayList<>();
            }

            @Override
            public void onNext(List<String> onLevelLightUserIds) {
                if (onLevelLightUserIds == null || onLevelLightUserIds.size() == 0) {
                    return;
                }
                onSpeakingUsers(onLevelLightUserIds);
                LogUtils.i(getLogTag(), "speaking users : " + onLevelLightUserIds);
            }
        });
    }

    /**
     * Called on every onResume: it registers the message handler with the dispatcher, adds this
     * fragment as a message listener and marks the room as in the foreground; onStop marks it back
     * as in the background.
     */
    public void registerRoomListeners() {
        app.core.chatroom.im.dispatch.MessageDispatcher.getInstance().register(ChatMessageManager.getInstance().getMessageHandler());
        ChatMessageManager.getInstance().addListener(this);
        ChatRoomManager.getInstance().setInBackground(false);
    }

    public void onSpeakingUsers(List<String> onLevelLightUserIds) {

    }

    public ChatRoomInfo getChatRoomInfo() {
        return ChatRoomManager.getInstance().getChatRoomInfo();
    }

    public void updateSeats(ChatRoomInfo roomInfo){
        ChatRoomManager.getInstance().setSeats(roomInfo.getSeats(),true);
    }


    @Override
    public void onResume() {
        super.onResume();
        registerRoomListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
        ChatRoomManager.getInstance().setInBackground(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProcessBroadcastCenter.getInstance().unregisterReceiver(getContext(), serviceReceiver);
        BroadcastCenter.getInstance().unregisterReceiver(closeFloatReceiver);
        ChatMessageManager.getInstance().removeListener(this);
        serviceReceiver = null;
        closeFloatReceiver = null;
        TrackEvent.getInstance().clear();
        releaseRoomPull();
    }

    /**
     * Clearing the field makes the next startPullStrategy create a fresh strategy with the
     * then-current room id.
     */
    public void releaseRoomPull() {
        if (pullStrategy != null) {
            LogUtils.e("关闭聊天室推拉策略实现 ");
            pullStrategy.stop();
            pullStrategy = null;
        }
    }

    public final void connectVoiceService() {
        LogUtils.e("[[VoiceService]]  connectVoiceService===========>");
        // The service is unmuted here only if it is already available right after binding;
        // otherwise setup is left to the SERVICE_* broadcasts.
        AudioManagerHolder.getInstance().bindService(AppMaster.getInstance().getAppContext());
        ChatRoomService chatRoomService = AudioManagerHolder.getInstance().getService();
        if (null != chatRoomService) {
            try {
                chatRoomService.setMute(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created lazily in startPullStrategy and released in onDestroy through releaseRoomPull.
     */
    public RoomPullStrategy pullStrategy = null;
}
