/*
 * Runs the voice side of a chat room screen and passes room events on to shared handlers. A join
 * goes through the presenter's joinRoom, and its success callback feeds handleRoomInfo. That
 * method stores the room in ChatRoomManager, picks the template and starts the PullStrategy; on a
 * new room it also binds the voice service and sends a tracking event. Mute and music state go
 * through the ChatRoomService held by AudioManagerHolder, driven by connect and service broadcasts
 * caught by one cached receiver. onDestroy tears down the receiver, pending task, message listener
 * and pull strategy.
 */
package com.evmebex.chatroom.fragment.chatroom.base.agora;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.panel.DrawingPath;
import com.bigkoo.pickerview.panel.IndexPath;
import com.evmebex.android.boss.BossDownTime;
import com.evmebex.android.boss.BossSeatSwitchBean;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomGameIng;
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
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.android.pk.PKSnapshot;
import com.evmebex.android.pk.RoomPKInfo;
import com.evmebex.android.relation.BaseRelationBean;
import com.evmebex.android.teamfight.TeamFightBean;
import com.evmebex.android.vip.VipLevelTipBean;
import com.evmebex.android.vip.VipPropNoticeCmdBean;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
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
import com.evmebex.chatroom.constant.game.GameType;
import com.evmebex.chatroom.constant.game.RoomModel;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomPersonTopicBean;
import com.evmebex.chatroom.entity.ChatRoomStatusInfo;
import com.evmebex.chatroom.entity.Speaking;
import com.evmebex.chatroom.entity.msglist.ChatRoomMsgBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionResultBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.ChatRoomPersonSeatsChange;
import com.evmebex.chatroom.factory.data.bean.chatroom.newperson.Seat4NewPerson;
import com.evmebex.chatroom.fragment.chatroom.base.mvp.PresenterFragment;
import com.evmebex.permission.PermissionChecker;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameConfirmEndBean;
import com.valrodex.android.game.cards.bean.ChatRoomFMGameWaitConfirmBean;
import com.valrodex.android.game.cards.bean.ChatRoomRoomIDBean;
import com.valrodex.android.game.hatfight.HatFightBean;

import app.core.user.UserSession;
import app.common.cache.room.RoomCacheHolder;
import app.core.permission.PermissionHelper;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.common.room.manager.ChatRoomPrefs;
import app.common.room.manager.ChatRoomStats;
import app.common.room.manager.ChatRoomUtil;
import app.common.room.manager.pull.PullStrategy;
import app.core.chatroom.manager.seat.UserInfoHolder;
import app.core.chatroom.im.dispatch.MessageDispatcher;
import app.common.room.ui.chatroom.base.presenter.ChatRoomPresenter;
import app.common.room.ui.chatroom.base.presenter.ChatRoomView;
import app.common.room.ui.chatroom.base.presenter.EmoticonsBinder;
import app.core.chatroom.voice.AudioManagerHolder;
import app.core.chatroom.voice.ChatRoomService;
import app.core.track.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public abstract class ChatRoomAgoraFragment<P extends EmoticonsBinder> extends PresenterFragment<P> implements ChatRoomView<P>, ChatMessageManager.MessageListener {

    /**
     * Shared tag for this class's log lines; getLogTag hands it to the anonymous Rx task in
     * onSpeakingChanged.
     */
    public static final String logTag = ChatRoomAgoraFragment.class.getSimpleName();

    /**
     * Starts true so the first voice connect with a service present waits 600 ms before
     * refreshing; refreshVoiceAndClearPending sets it false, so later connects refresh at once.
     */
    public boolean needsRefresh = true;

    /**
     * Stops playBackgroundMusic from starting a second mix. It is set only when startAudioMixing
     * returns 0, and cleared by stopBackgroundMusic, finish, onDestroy and any exception during
     * start.
     */
    public boolean bgmPlaying = false;

    /**
     * Room to join. restoreRoomState takes it from the arguments and handleRoomInfo replaces it
     * with the joined room's id, using 0 when the result has no room.
     */
    public long roomId;

    /**
     * Built once by getConnectionReceiver and registered in onActivityCreated; onDestroy
     * unregisters it and sets it to null.
     */
    public BroadcastReceiver connectionReceiver;

    /**
     * Sent as chatroomSource in the first-join tracking event; restoreRoomState only sets it when
     * the saved value matches the return-to-game string.
     */
    public String whereFrom;

    /**
     * Created on the first startPullStrategy call with a valid id and kept until
     * releasePullStrategy, so repeated starts reuse one instance.
     */
    public PullStrategy pullStrategy = null;

    /**
     * Room shown on this screen. A null value after restoreRoomState means there is nothing to
     * join, and the screen finishes.
     */
    public ChatRoomEntity currentRoom;

    /**
     * Delayed retry posted by refreshVoiceWhenReady; open false routes the mute flag to
     * muteLocalAudioStream.
     */
    private void refreshVoiceOnce() {
        refreshVoiceConnect(false);
    }

    /**
     * Body of releaseRoomTask, run on the UI handler 1000 ms after each onResume.
     */
    private void releaseRoomDelayed() {
        releaseRoomResources();
    }

    /**
     * Kept in a field so onDestroy can cancel it with removeCallbacks; a new lambda on each post
     * could not be matched for removal.
     */
    private final Runnable releaseRoomTask = () -> releaseRoomDelayed();

    /**
     * Used only for the first connect. Once needsRefresh is false, the next
     * onVoiceChannelConnected with a service present refreshes immediately.
     */
    private void refreshVoiceAndClearPending() {
        refreshVoiceConnect(false);
        needsRefresh = false;
    }

    /**
     * Second check after the 600 ms wait. If the service is still missing it tries once more 1200
     * ms later, about 1800 ms after the connect, and refreshVoiceConnect does nothing if the
     * service is still null then.
     */
    private void refreshVoiceWhenReady() {
        if(AudioManagerHolder.getInstance().getService() == null) {
            UIHandler.get().postDelayed(() -> refreshVoiceOnce(),1200);
        }else {
            refreshVoiceConnect(false);
        }
    }

    @Override
    public void onVoiceChannelConnected() {
        // Three paths. With a service on the first connect, it refreshes after 600 ms and clears
        // needsRefresh. With a service on later connects, it refreshes now. With no service, it
        // rechecks after 600 ms through refreshVoiceWhenReady, which leaves needsRefresh set.
        if (AudioManagerHolder.getInstance().getService() != null) {
            if (needsRefresh) {
                UIHandler.get().postDelayed(() -> refreshVoiceAndClearPending(), 600);
            } else {
                refreshVoiceConnect(false);
            }
        } else {
            UIHandler.get().postDelayed(() -> refreshVoiceWhenReady(), 600);
        }
    }

    @Override
    public void refreshVoiceConnect(boolean open) {
        // With no logged-in user, no seat lookup or mute change happens.
        if (StringUtils.isEmptyOrNullStr(UserSession.getUserId())) {
            return;
        }
        // The base isVoiceEnabled returns false, so unless a subclass overrides it, any present
        // service is simply unmuted in the else branch without a permission or seat check.
        if (isVoiceEnabled()) {
            if (PermissionChecker.hasRecordAudioPermission()) {
                // The mute flag is the inverse of canSpeak. If canSpeakInRoom returns false and
                // open is true, muteMicrophone(true) is called; with open false the same flag goes
                // to muteLocalAudioStream instead.
                boolean canSpeak = canSpeakInRoom(UserSession.getUserId());
                ChatRoomService voiceService = AudioManagerHolder.getInstance().getService();
                if (voiceService == null) {
                    return;
                }

                // A RemoteException is only printed, so a failed call leaves the previous mute
                // state in place.
                try {
                    if (open) {
                        voiceService.muteMicrophone(!canSpeak);
                    } else {
                        voiceService.muteLocalAudioStream(!canSpeak);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // Without record permission nothing is muted here. A permission request is made
                // only when the user's own seat shows the mic open, and MicPermissionCallback
                // later calls back with the same open value.
                LogUtils.e("refreshVoiceConnect=====>没有麦克风权限 主动去关闭麦克风");
                Seat4NewPerson seat = UserInfoHolder.getInstance().getSeat(UserSession.getUserId());
                if (seat != null && seat.isMicrophoneOpen()) {
                    checkMicPermission(open);
                }
            }
        } else {
            // Either way the matching stream is unmuted: the microphone when open is true,
            // otherwise the local audio stream.
            ChatRoomService voiceService = AudioManagerHolder.getInstance().getService();
            if (voiceService != null) {
                try {
                    if (open) {
                        voiceService.muteMicrophone(false);
                    } else {
                        voiceService.muteLocalAudioStream(false);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Subclass hook; returning true turns on the permission and canSpeakInRoom checks in
     * refreshVoiceConnect.
     */
    public boolean isVoiceEnabled() {
        return false;
    }

    /**
     * Decides, per user id, whether refreshVoiceConnect leaves the mic unmuted; the base allows
     * every user.
     */
    public boolean canSpeakInRoom(String uid) {
        return true;
    }

    /**
     * The result comes back through MicPermissionCallback, which keeps this fragment and isOpen
     * and calls refreshVoiceConnect(isOpen) once all permissions are granted.
     */
    public final void checkMicPermission(boolean isOpen) {
        PermissionHelper.requestMicPermission(getActivity(), new MicPermissionCallback(this,isOpen));
    }

    /**
     * The default reports false through callBack and ignores the returned value; subclasses may
     * override it to act on the denial.
     */
    public void notifyMicPermission(boolean requestLastEnableMic ,Function1<Boolean,Boolean > callBack){
        callBack.invoke(false);
    }

    /**
     * force and the password from ChatRoomManager go to the presenter, and the fourth argument is
     * true only while the room is not minimized. No join happens while there is no presenter.
     */
    public final void refreshChatRoom(boolean force) {
        LogUtils.i(logTag, "refreshChatRoom : " + force);
        EmoticonsBinder _pc = ((EmoticonsBinder) presenter);
        if (_pc != null) {
            // Reads the field at call time; handleRoomInfo may later overwrite it with the id of
            // the joined room.
            long roomId = this.roomId;
            LogUtils.i(logTag, "join room, roomId : " + roomId);
            _pc.joinRoom(UserSession.getUserId(), roomId, ChatRoomManager.getInstance().getPassword(), !ChatRoomManager.getInstance().isMinimized(), force, "", "", "", "",  null);
        }
    }


    /**
     * Applies a join result in a fixed order: socket check, onRoomInfoHandled hook, pull strategy
     * start, template choice, storing info and seats, then first-join work. A null roomInfo skips
     * everything except the hook and the new-room block, which still runs on the manager's flag.
     */
    public void handleRoomInfo(@Nullable final ChatRoomInfo roomInfo) {
        if(roomInfo != null) {
            // When the info reports no socket connection, an ACTIVITY_LIFECYCLE broadcast goes out
            // through the activity and ChatRoomStats records a reconnect.
            if(!roomInfo.isSocketConnected()) {
                Intent intent = new Intent("com.evmebex.im.ACTIVITY_LIFECYCLE");
                sendLifecycleBroadcast(intent);
                ChatRoomStats.INSTANCE.reconnect();
            }
        }
        // Runs before any state below is stored, so subclass code here still sees the previous
        // info in ChatRoomManager.
        onRoomInfoHandled();
        if (roomInfo != null) {
            LogUtils.i(logTag, "加入房间成功了");
            if (roomInfo != null && roomInfo.getRoom() != null){
                LogUtils.e(logTag, "onRefreshChatRoomSuccess===>加入房间成功了");
                // startPullStrategy ignores ids of 0 or below; the info's imAccess is passed as
                // the start mode.
                startPullStrategy(roomInfo.getRoom().getId(),roomInfo.getImAccess());
            }
            // The game template comes first: any game id that maps to something other than
            // GameType.Nothing sets that template on both the room and the manager.
            ChatRoomGameIng gameInfo = roomInfo.getGaming();
            if (gameInfo != null) {
                GameType gameType = GameType.Nothing;
                gameType = GameType.fromGameId(gameInfo.getGameId());
                if (gameType != GameType.Nothing) {
                    if (roomInfo.getRoom() != null) {
                        roomInfo.getRoom().setTemplate(gameType.getTemplate());
                    }
                    ChatRoomManager.getInstance().setTemplate(gameType.getTemplate());
                    LogUtils.e("========getTemplate=====" + ChatRoomManager.getInstance().getTemplate());
                }
            }
            // Checked after the game, so when both give a template the room model's one wins; for
            // example, a game template followed by a non-Nothing model ends with the model's
            // template.
            RoomModel roomModel = roomInfo.buildRoomModel();
            if (roomModel != RoomModel.Nothing) {
                if (roomInfo.getRoom() != null) {
                    roomInfo.getRoom().setTemplate(roomModel.getTemplate());
                }
                ChatRoomManager.getInstance().setTemplate(roomModel.getTemplate());
                LogUtils.e("========getTemplate=====" + ChatRoomManager.getInstance().getTemplate());
            }
            roomId = roomInfo.getRoom() != null ? roomInfo.getRoom().getId() : 0;
            // Stored before updateSeats and updateRoomInfo, because updateRoomInfo reads the room
            // back through getChatRoomInfo.
            ChatRoomManager.getInstance().setChatRoomInfo(roomInfo);
            currentRoom = roomInfo.getRoom();

            ChatRoomManager.getInstance().updateSeats(roomInfo.getSeats(), true);
            updateRoomInfo(roomInfo.getRoom());
        }
        //加入了新的房间
        if (ChatRoomManager.getInstance().isNewRoom()) {
            LogUtils.i(logTag, "加入了新的房间");
            initVoiceService();
            // startPullStrategy reuses the instance made above, so this second start only calls
            // start again with the same imAccess.
            onRoomJoined();
            ChatRoomEntity room = currentRoom;
            if (room != null && room.getOwner() != null) {
                String tag = "";
                // Sends the first tag of the room returned by getCurrentRoom, which also refreshes
                // currentRoom from the manager; a missing or empty tag list sends an empty string.
                if (room.getTag() != null && !room.getTag().isEmpty() && getCurrentRoom() != null && getCurrentRoom().getTag() != null) {
                    tag = getCurrentRoom().getTag().get(0);
                }
                String source = whereFrom;
                EventTracker et = new EventTracker();
                et.setEvent("chatroom");
                et.put("chatroomTemplate", ChatRoomManager.getInstance().getTemplateName());
                et.put("chatroomSource", source);
                et.put("chatroomID", room.getId());
                et.put("chatroomName", room.getTitle());
                et.put("chatroomTag", tag);
                et.put("ownerID", room.getOwner().getId());
                et.put("ownerName", room.getOwner().getNickName());
                et.put("tiaodan", room);
                // True whenever getSubcribed is not 1; for example 0 gives true and 1 gives false.
                et.put("chatroomDingyue", room.getOwner().getSubcribed() == 1 ? false : true);
                et.put("chatroomGrade", room.getRoom_level());
                et.put("chatroomFenlei", ChatRoomPrefs.getInstance().getString("chatroomFenlei"));
                et.put("chatroomTuijian", ChatRoomPrefs.getInstance().getInt("chatroomTuijian"));
                et.put("chatroomTwodayconsume", ChatRoomPrefs.getInstance().getInt("chatroomTwodayconsume"));


                et.send();
            }
        }
        // Cleared on every call, null info included, so the first-join block runs at most once
        // each time the flag is set.
        ChatRoomManager.getInstance().setNewRoom(false);
    }


    /**
     * Ignores ids of 0 or below. The instance is built once, and only while a Context exists;
     * start(imType) then runs on every call.
     */
    public void startPullStrategy(long roomId,int imType){
        if (roomId <= 0){
            return;
        }
        LogUtils.e("开启聊天室推拉策略实现 ");
        if (pullStrategy ==null && getContext() != null){
            pullStrategy = new PullStrategy(getContext(),roomId,this);
        }
        if (pullStrategy != null){
            pullStrategy.start(imType);
        }

    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    public void overrideTransition(int in, int out) {
        Activity curActivity = getActivity();
        if (curActivity != null) {
            curActivity.overridePendingTransition(in, out);
        }
    }

    /**
     * 更新房间名称等信息
     * @param room
     */
    @Override
    public void updateRoomInfo(ChatRoomEntity room) {
        // Copies only title, t, tag, wType and fuid onto the stored room, and only when the
        // incoming id is nonzero and stored info with a room exists; other fields of room are
        // ignored.
        if (room != null &&
                getChatRoomInfo() != null &&
                getChatRoomInfo().getRoom() != null &&
                room.getId() != 0) {
            getChatRoomInfo().getRoom().setTitle(room.getTitle());
            getChatRoomInfo().getRoom().setT(room.getT());
            getChatRoomInfo().getRoom().setTag(room.getTag());
            getChatRoomInfo().getRoom().setwType(room.getwType());
            getChatRoomInfo().getRoom().setFuid(room.getFuid());
        }
    }

    /**
     * Resets the message manager before starting the pull strategy for the room held in
     * ChatRoomManager.
     */
    public void onRoomJoined() {
        ChatMessageManager.getInstance().reset();
        if (getChatRoomInfo() != null && getChatRoomInfo().getRoom() != null) {
            startPullStrategy(getChatRoomInfo().getRoom().getId(),getChatRoomInfo().getImAccess());
        }
    }

    /**
     * Skipped when the fragment has no activity.
     */
    public void sendLifecycleBroadcast(Intent intent) {
        Activity activity = getActivity();
        if(activity != null) {
            activity.sendBroadcast(intent);
        }
    }

    /**
     * Reattaches message handling: registers the message handler with the dispatcher, adds this
     * fragment as a message listener and clears the background flag that onStop set.
     */
    public void releaseRoomResources() {
        MessageDispatcher.getInstance().register(ChatMessageManager.getInstance().getMessageHandler());
        ChatMessageManager.getInstance().addListener(this);
        ChatRoomManager.getInstance().setBackground(false);
    }

    /**
     * 连接断开
     */
    @Override
    public void onImDisconnected() {
        // Only logs; the rejoin happens in onImReconnected.
        LogUtils.i(logTag, "Im链接断连ing");
    }

    /**
     * 重连成功
     */
    @Override
    public void onImReconnected() {
        LogUtils.i(logTag, "Im链接重连成功了");
        // Forced, so the presenter rejoins even though seats are already held.
        refreshChatRoom(true);
    }

    /**
     * 加入房间失败
     */
    @Override
    public void onRefreshChatRoomFailed(boolean x, @Nullable Throwable throwable) {
        LogUtils.i(logTag, "加入房间失败了");
        // Loading is hidden for every failure before anything else.
        BroadcastCenter.getInstance().action("ACTION_HIDE_LOADING").broadcast();
        // Further handling only happens when the app id equals "1003"; for other apps only the
        // loading is hidden.
        if ("1003".equals(AppMaster.getInstance().getAppIdInLyg())) {
            if (throwable != null && throwable instanceof ApiException) {
                ApiException apiException = (ApiException) throwable;
                switch (apiException.getErrorCode()) {
                    // Code 50006 goes to onJoinRoomApiError with the exception; the toast shows
                    // the server message, or the reconnect string when that message is empty.
                    case 50006:
                        onJoinRoomApiError(x, apiException);

                        String errorMsg = apiException.getErrorMsg();
                        ToastUtil.l(
                                StringUtils.isEmptyOrNullStr(errorMsg) ?
                                        ResUtil.getString(R.string.chat_room_error_net_error_reconnect) :
                                        errorMsg
                        );
                        break;
                    // Code 1 closes the screen with the slide animation instead of calling a
                    // failure hook.
                    case 1:
                        exitWithAnimation();

                        errorMsg = apiException.getErrorMsg();
                        ToastUtil.l(
                                StringUtils.isEmptyOrNullStr(errorMsg)?
                                        ResUtil.getString(R.string.chat_room_error_net_error_reconnect) :
                                        errorMsg);
                        break;
                    // Any other code calls onJoinRoomError and then onJoinRoomFailed, in that
                    // order, before the toast.
                    default:
                        onJoinRoomError(x);

                        onJoinRoomFailed(x, throwable);

                        errorMsg = apiException.getErrorMsg();
                        ToastUtil.l(
                                StringUtils.isEmptyOrNullStr(errorMsg) ?
                                        ResUtil.getString(R.string.chat_room_error_net_error_reconnect) :
                                        errorMsg
                        );

                        break;
                }

            } else {
                // A null or non-API error calls onJoinRoomFailed and always shows the fixed
                // reconnect string.
                onJoinRoomFailed(x, throwable);

                ToastUtil.l(R.string.chat_room_error_net_error_reconnect);
            }
        }
    }

    /**
     * Subclass hooks for the failure paths of onRefreshChatRoomFailed, each called before its
     * toast is shown.
     */
    public abstract void onJoinRoomFailed(boolean force, Throwable throwable);

    public abstract void onJoinRoomError(boolean force);

    public abstract void onJoinRoomApiError(boolean force, ApiException exception);

    /**
     * Called in onActivityCreated before restoreRoomState, so roomId and currentRoom are not yet
     * taken from the arguments.
     */
    public void onArgumentsReady() {}

    /**
     * Called early in handleRoomInfo, null info included.
     */
    public void onRoomInfoHandled() {}

    /**
     * The receiver calls this on SHENG_WANG_CONNECTED.
     */
    public void onSocketConnected() {
        onVoiceChannelConnected();
    }

    /**
     * Only ever gets a non-empty list, because onSpeakingChanged drops empty results.
     */
    public void onSpeakingUsers(List<String> speakingUsers) {}

    /**
     * Runs just before exitWithAnimation sets the transition and finishes.
     */
    public void onBeforeExit() {}


    @Override
    public void onSpeakingChanged(final Speaking speakingInfo) {
        // The key list is built off the main thread by RxUtils.computation and handed to onNext.
        RxUtils.computation(this, new RxUtils.RxSimpleTask<List<String>>() {

            @Override
            public List<String> doSth(Object... params) {
                // Null info, a null map or an empty map all fall back to getDefault, an empty
                // list.
                if (speakingInfo == null ||
                        speakingInfo.getSpeakingHashMap() == null ||
                        speakingInfo.getSpeakingHashMap().isEmpty()) {
                    return getDefault();
                }

                // Keeps keys only; for example, a map with keys "a" and "b" yields ["a", "b"] in
                // the map's iteration order.
                List speakingUsers = new ArrayList<>();
                for (Map.Entry entry : speakingInfo.getSpeakingHashMap().entrySet()) {
                    speakingUsers.add(entry.getKey());
                }

                return speakingUsers;
            }

            @Override
            public List<String> getDefault() {
                return new ArrayList<>();
            }

            @Override
            public void onNext(List<String> o) {
                // Empty results stop here, so onSpeakingUsers is not called when nobody is
                // speaking.
                if (o == null || o.size() == 0) {
                    return;
                }

                onSpeakingUsers(o);
                LogUtils.i(getLogTag(), "speaking users : " + o);
            }
        });
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Flips the stored volume between 0 and 100 and mutes or unmutes all remote streams to match;
     * for example, a stored 100 becomes 0 and remote audio is muted.
     */
    public void toggleVoiceVolume() {
        try {
            int volume = SPHelper.readInt("chatroomVoiceVolume", 0);
            if (volume > 0) {//调小
                // The value is written before the service call, so a failing call still flips the
                // stored setting; any exception is only printed.
                SPHelper.write("chatroomVoiceVolume", 0);
                AudioManagerHolder.getInstance().getService().muteAllRemoteAudioStreams(true);
            } else {//调大
                SPHelper.write("chatroomVoiceVolume", 100);
                AudioManagerHolder.getInstance().getService().muteAllRemoteAudioStreams(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the service's result, or false when there is no service or the call throws
     * RemoteException. Only disabling writes 0 to chatroomInEar; enabling leaves that key
     * unchanged.
     */
    public boolean toggleEarMonitor(boolean isChecked) {
        boolean result = false;
        try {
            if (AudioManagerHolder.getInstance().getService() != null) {
                if (isChecked) {
                    result = AudioManagerHolder.getInstance().getService().enableInEarMonitoring();
                } else {
                    SPHelper.write("chatroomInEar", 0);
                    result = AudioManagerHolder.getInstance().getService().disableInEarMonitoring();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Same as finish; it does not stop music or leave the voice channel by itself.
     */
    public void exitRoom() {
        finish();
    }

    /**
     * Empty seats mean no room has been loaded yet, so it marks a new room and joins without
     * force; otherwise it forces a refresh of the room already held.
     */
    public final void checkAndJoinRoom() {
        if (isSeatsEmpty()) {
            ChatRoomManager.getInstance().setNewRoom(true);
            refreshChatRoom(false);
        } else {
            refreshChatRoom(true);
        }
    }

    /**
     * True when there is no stored info, or when its seat list is null or empty.
     */
    public boolean isSeatsEmpty() {
        ChatRoomInfo room = getChatRoomInfo();
        return room == null ||
                room.getSeats() == null ||
                room.getSeats().isEmpty();
    }

    /**
     * Does nothing while bgmPlaying is set; otherwise the int stored under musicName decides
     * between starting and stopping.
     */
    public void playBackgroundMusic(String musicName, String configUrl) {
        if (bgmPlaying) {
            return;
        }
        int defaultVal = 0;

        int bgm = SPHelper.readInt(musicName, defaultVal);//0=播放
        LogUtils.e("key---->" + musicName + "----path---->" + configUrl + "---bgm---" + bgm);


        if (bgm == 0) {
            try {

                    ChatRoomService voiceService = AudioManagerHolder.getInstance().getService();
                    LogUtils.e(logTag, "voiceService" + voiceService);
                    if (voiceService != null) {
                        // A return of 0 from startAudioMixing is the only case that sets
                        // bgmPlaying; any other value leaves it false, so a later call tries
                        // again.
                        if (0 == voiceService.startAudioMixing(configUrl, true, false, -1)) {
                            bgmPlaying = true;
                        }

                        // The volume comes from a per-user key with 30 as the default, and it is
                        // applied even when the start did not return 0.
                        voiceService.adjustAudioMixingVolume(SPHelper.readInt(UserSession.getUserId() + "_music_voice_key", 30));
                    }

            } catch (Exception ex) {
                // Any exception, including one from the service, resets the flag.
                bgmPlaying = false;
                ex.printStackTrace();
            }
        }else {
            // Any nonzero setting stops mixing instead; for example, 1 stored under musicName
            // stops it.
            bgmPlaying = false;
            stopBackgroundMusic();
        }
    }

    public void stopBackgroundMusic() {
        // Cleared first, so it is false even when there is no service or the stop throws.
        bgmPlaying = false;
        ChatRoomService voiceService = AudioManagerHolder.getInstance().getService();
        LogUtils.e(logTag, "voiceService" + voiceService);
        if (voiceService != null) {
            try {
                voiceService.stopAudioMixing();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds through the app context, then applies setDefaultMute(false) only if getService already
     * returns a service; otherwise nothing is applied here.
     */
    public final void initVoiceService() {
        AudioManagerHolder.getInstance().bindService(AppMaster.getInstance().getAppContext());
        ChatRoomService voiceService = AudioManagerHolder.getInstance().getService();
        if (voiceService != null) {
            try {
                voiceService.setDefaultMute(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInitView() {
        super.onInitView();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Lazy load is where the join starts, through checkAndJoinRoom.
        checkAndJoinRoom();
    }

    /**
     * Only a ChatRoomActivity host is finished. The music flag is cleared here, but mixing itself
     * is not stopped.
     */
    public void finish() {
        bgmPlaying = false;

        final Activity activity = getActivity();
        if (activity instanceof ChatRoomActivity) {
            activity.finish();
        }

        // Debug builds log the main thread's stack, one frame per line, to both the log and the
        // file log, showing the path that reached finish.
        if (AppUtils.isDebugable()) {
            Thread thread = Looper.getMainLooper().getThread();
            Exception e = new Exception();
            e.setStackTrace(thread.getStackTrace());
            StringBuilder builder = new StringBuilder();

            for (StackTraceElement element : e.getStackTrace()) {
                builder.append(element.toString());
                builder.append("\r\n");
            }
            LogUtils.i(logTag, builder.toString());
            FileLogUtils.add("APP", builder.toString());
        }
    }

    @Override
    public String getFragmentTag() {
        return ChatRoomAgoraFragment.class.getSimpleName();
    }


    /**
     * Returns the cached instance so registration and unregistration use the same object; a new
     * one is built only after onDestroy has nulled the field.
     */
    public final BroadcastReceiver getConnectionReceiver() {
        if(connectionReceiver != null) {
            return connectionReceiver;
        }

        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Actions other than the five listed fall through to default and do nothing.
                if(intent != null && !StringUtils.isEmpty(intent.getAction())) {
                    String action = intent.getAction();
                    if (action == null) {
                        return;
                    }
                    switch (action) {
                        // onSocketConnected runs onVoiceChannelConnected by default, which starts
                        // the delayed mute refresh.
                        case "SHENG_WANG_CONNECTED":
                            onSocketConnected();
                            break;
                        // A failed voice connection closes the screen.
                        case "SHENG_WANG_CONNECT_FAILED":
                            finish();
                            break;
                        // Any service start or rebind reapplies the local mute state and rejoins
                        // the stored channel. The music volume is restored only when joinChannel
                        // returns 0 or more, with 50 as the fallback.
                        case "SERVICE_ON_REBIND":
                        case "SERVICE_ON_START_COMMAND":
                        case "SERVICE_CREATED":
                            // Nothing happens if the service is not yet available when the
                            // broadcast arrives.
                            if (AudioManagerHolder.getInstance().getService() != null) {
                                try {
                                    refreshVoiceConnect(false);
                                    ChatRoomService voiceService = AudioManagerHolder.getInstance().getService();
                                    if (voiceService != null && voiceService.joinChannel(ChatRoomManager.getInstance().getChannelUid()) >= 0) {
                                        voiceService.adjustAudioMixingVolume(SPHelper.readInt(UserSession.getUserId() + "_music_voice_key", 50));
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        return connectionReceiver;
    }

    /**
     * Static shortcut that runs disableVoiceService on the given fragment.
     */
    public static void restoreVoice(ChatRoomAgoraFragment agoraFragment) {
        agoraFragment.disableVoiceService();
    }

    /**
     * Unmutes the local audio stream when a service exists; otherwise nothing happens.
     */
    public final void disableVoiceService() {
        if(AudioManagerHolder.getInstance().getService() != null) {
            try {
                AudioManagerHolder.getInstance().getService().muteLocalAudioStream(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}

    /**
     * Forwarded with this fragment as the first argument, the same pattern every event callback
     * below follows.
     */
    @Override
    public void onUserOffline(int uid, int reason) {
        ChatRoomUtil.onUserOffline(this, uid, reason);
    }

    public void onMicStateChanged(int mute) {

    }

    public void onVoiceVolumeChanged(int volume) {

    }

    /**
     * savedInstanceState must be non-null. If the key is absent, currentRoom keeps its value; a
     * null parcel falls back to getCurrentRoom; a present parcel builds a new entity and also
     * pushes wType and fuid to ChatRoomManager.
     */
    public void restoreRoomState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey("ChatRoomStatusInfo")) {
            ChatRoomStatusInfo roomInfo = savedInstanceState.getParcelable("ChatRoomStatusInfo");

            if(roomInfo == null) {
                currentRoom = getCurrentRoom();
            } else {
                currentRoom = new ChatRoomEntity();
                currentRoom.setId(roomInfo.getId());
                currentRoom.setN_bg(roomInfo.getN_bg());
                currentRoom.setN_bg_type(roomInfo.getN_bg_type());
                currentRoom.setT(roomInfo.getT());
                currentRoom.setTemplate(roomInfo.getTemplate());
                currentRoom.setwType(roomInfo.getwType());
                currentRoom.setFuid(roomInfo.getFuid());
                ChatRoomManager.getInstance().setWType(roomInfo.getwType());
                ChatRoomManager.getInstance().setFuid(roomInfo.getFuid());
            }
        }

        // No room means nothing to join, so the screen finishes and roomId stays unchanged.
        if (currentRoom == null) {
            finish();
            return;
        }

        // Only the return-to-game string is accepted; any other saved value leaves whereFrom as it
        // was.
        String savedWhereFrom = savedInstanceState.getString("whereFrom", "");
        if (savedWhereFrom != null) {
            if (!StringUtils.isEmptyOrNullStr(savedWhereFrom)) {
                if (savedWhereFrom.equals(ResUtil.getString(R.string.chat_room_return_game))) {
                    whereFrom = savedWhereFrom;
                }
            }
        }
        roomId = currentRoom.getId();
    }

    /**
     * Has a side effect: whenever stored info exists, currentRoom is replaced by its room, which
     * may be null.
     */
    public ChatRoomEntity getCurrentRoom() {
        if(getChatRoomInfo() != null) {
            currentRoom = getChatRoomInfo().getRoom();
        }
        return currentRoom;
    }

    /**
     * Always read from the ChatRoomManager singleton, so it reflects the last join that was
     * handled.
     */
    public ChatRoomInfo getChatRoomInfo() {
        return ChatRoomManager.getInstance().getChatRoomInfo();
    }

    /**
     * Nulls the field so the next startPullStrategy builds a fresh instance.
     */
    public void releasePullStrategy(){
        LogUtils.e("关闭聊天室推拉策略实现 ");
        if (pullStrategy != null){
            LogUtils.e("关闭聊天室推拉策略实现 ");
            pullStrategy.release();
            pullStrategy = null;
        }
    }

    /**
     * The receiver is registered before the join so no service or connect broadcast is missed.
     * Without arguments no join happens here. The join is skipped when restoreRoomState found no
     * room and called finish.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProcessBroadcastCenter processBoardcast = ProcessBroadcastCenter.getInstance();
        processBoardcast.registerReceiver(getContext(), getConnectionReceiver()
                , "SERVICE_CREATED"
                , "SERVICE_ON_START_COMMAND"
                , "SERVICE_ON_REBIND"
                , "SHENG_WANG_CONNECTED"
                , "SHENG_WANG_CONNECT_FAILED");

        if (getArguments() != null) {
            onArgumentsReady();
            restoreRoomState(getArguments());
            if (currentRoom != null) {
                refreshChatRoom(false);
            }
        }
    }

    @Override
    public EmoticonsBinder createPresenter() {
        // The presenter is bound to this fragment as its view; refreshChatRoom casts it to
        // EmoticonsBinder to call joinRoom.
        return new ChatRoomPresenter<>(this);
    }

    @Override
    public void onDestroy() {
        // Stops music, unregisters and drops the receiver, cancels any pending releaseRoomTask,
        // stops listening for messages, clears the room cache and releases the pull strategy.
        super.onDestroy();
        bgmPlaying = false;
        stopBackgroundMusic();
        ProcessBroadcastCenter processBoardcast = ProcessBroadcastCenter.getInstance();
        processBoardcast.unregisterReceiver(getContext(), connectionReceiver);
        // Without this, a releaseRoomTask already posted could add this fragment back as a message
        // listener after destruction.
        UIHandler.get().removeCallbacks(releaseRoomTask);
        ChatMessageManager.getInstance().removeListener(this);
        connectionReceiver = null;
        RoomCacheHolder.getInstance().clear();
        releasePullStrategy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules releaseRoomResources 1000 ms later, which clears the background
        // flag set in onStop.
        UIHandler.get().postDelayed(releaseRoomTask,1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The room stays marked as background until releaseRoomTask runs after the next resume.
        ChatRoomManager.getInstance().setBackground(true);
    }

    /**
     * 执行页面关闭动画
     */
    public final void exitWithAnimation() {
        // The hook runs first, then the transition is set, then finish closes the host activity.
        onBeforeExit();
        overrideTransition(R.anim.picture_up_in, 0);
        finish();
    }

    @Override
    public void onRefreshChatRoomSuccess(boolean needStartSpeaking, @Nullable final ChatRoomInfo roomInfo) {
        // Loading is hidden first; roomInfo may be null, and handleRoomInfo handles that case.
        BroadcastCenter.getInstance().action("ACTION_HIDE_LOADING").broadcast();
        handleRoomInfo(roomInfo);
    }

    /**
     * These forwarders are not final, so a subclass can override one to replace the shared
     * ChatRoomUtil handling for that single event.
     */
    @Override
    public void onChangeSeat(int type, ChatRoomChangeSeatBean bean) {
        ChatRoomUtil.onChangeSeat(this, type, bean);
    }

    @Override
    public void onBossSeatSwitch(BossSeatSwitchBean bean) {
        ChatRoomUtil.onBossSeatSwitch(this, bean);
    }

    @Override
    public void onRoomClosed() {
        ChatRoomUtil.onRoomClosed(this);
    }

    @Override
    public void onPkSnapshot(PKSnapshot snapshot) {
        ChatRoomUtil.onPkSnapshot(this, snapshot);
    }

    @Override
    public void onPkStart(ChatRoomPKStartBean bean) {
        ChatRoomUtil.onPkStart(this, bean);
    }

    @Override
    public void onSystemTip(String text) {
        ChatRoomUtil.onSystemTip(this, text);
    }

    @Override
    public void onHugSeat(ChatRoom4PlayHugSeatBean bean) {
        ChatRoomUtil.onHugSeat(this, bean);
    }

    @Override
    public void onCloseScreen(CloseScreenBean bean) {
        ChatRoomUtil.onCloseScreen(this, bean);
    }

    @Override
    public void onFmGameWaitConfirm(int type, ChatRoomFMGameWaitConfirmBean bean) {
        ChatRoomUtil.onFmGameWaitConfirm(this, type, bean);
    }

    @Override
    public void onKickedOut() {
        ChatRoomUtil.onKickedOut(this);
    }

    @Override
    public void onCmd9034(CMD9034 cmd) {
        ChatRoomUtil.onCmd9034(this, cmd);
    }

    @Override
    public void onCritNotify(ChatRoomCritNotify notify) {
        ChatRoomUtil.onCritNotify(this, notify);
    }

    @Override
    public void onMarryTips(ChatRoomMarryTipsBean bean) {
        ChatRoomUtil.onMarryTips(this, bean);
    }

    @Override
    public void onFmGameConfirm(int type, ChatRoomFMGameConfirmBean bean) {
        ChatRoomUtil.onFmGameConfirm(this, type, bean);
    }

    @Override
    public void onCmd9037(CMD9037 cmd) {
        ChatRoomUtil.onCmd9037(this, cmd);
    }

    @Override
    public void onAppointmentDeal(ChatRoomAppointmentDealBean bean) {
        ChatRoomUtil.onAppointmentDeal(this, bean);
    }

    @Override
    public void onRejected(ChatRoomRejectedBean bean) {
        ChatRoomUtil.onRejected(this, bean);
    }

    @Override
    public void onOrderChanged(ChatRoomOrderChanged changed) {
        ChatRoomUtil.onOrderChanged(this, changed);
    }

    @Override
    public void onGameThrow(ChatRoomPlayGameSystemNotify.ThrowType type) {
        ChatRoomUtil.onGameThrow(this, type);
    }

    @Override
    public void onFloatWeb(FloatWebEntity entity) {
        ChatRoomUtil.onFloatWeb(this, entity);
    }

    @Override
    public void onRoomLocked() {
        ChatRoomUtil.onRoomLocked(this);
    }

    @Override
    public void onPersonManagerInfoChanged(ChatRoomPersonManagerInfoChanged changed) {
        ChatRoomUtil.onPersonManagerInfoChanged(this, changed);
    }

    @Override
    public void onPkCancelled() {
        ChatRoomUtil.onPkCancelled(this);
    }

    @Override
    public void onPersonSeatVisibleChanged(ChatRoomPersonSeatVisibleChanged changed) {
        ChatRoomUtil.onPersonSeatVisibleChanged(this, changed);
    }

    @Override
    public void onFmTopic(ChatRoomFMTopicBean bean) {
        ChatRoomUtil.onFmTopic(this, bean);
    }

    @Override
    public void onRoomUnlocked() {
        ChatRoomUtil.onRoomUnlocked(this);
    }

    @Override
    public void onGiftRaffleResult(GiftRaffleResultEntity entity) {
        ChatRoomUtil.onGiftRaffleResult(this, entity);
    }

    @Override
    public void onSpeakBanned(boolean banned, String text) {
        ChatRoomUtil.onSpeakBanned(this, banned, text);
    }

    @Override
    public void onPersonApplyList(ChatRoomPersonApplyList list) {
        ChatRoomUtil.onPersonApplyList(this, list);
    }

    @Override
    public void onRoomDismissed() {
        ChatRoomUtil.onRoomDismissed(this);
    }

    @Override
    public void onCmd9515(CMD9515 cmd) {
        ChatRoomUtil.onCmd9515(this, cmd);
    }

    @Override
    public void onReceiveGift(ChatRoomReceiveGiftBean bean) {
        ChatRoomUtil.onReceiveGift(this, bean);
    }

    @Override
    public void onIntoOut(ChatRoomIntoOutBean bean) {
        ChatRoomUtil.onIntoOut(this, bean);
    }

    @Override
    public void onSeatsReset() {
        ChatRoomUtil.onSeatsReset(this);
    }

    @Override
    public void onRoomModelChanged(CMDRoomModelChanged changed) {
        ChatRoomUtil.onRoomModelChanged(this, changed);
    }

    @Override
    public void onCmd92223(CMD92223 cmd) {
        ChatRoomUtil.onCmd92223(this, cmd);
    }

    @Override
    public void onRelation(int type, BaseRelationBean bean) {
        ChatRoomUtil.onRelation(this, type, bean);
    }

    @Override
    public void onHatFight(HatFightBean bean) {
        ChatRoomUtil.onHatFight(this, bean);
    }

    @Override
    public void onFanstemMsg(FanstemMsg9129 msg) {
        ChatRoomUtil.onFanstemMsg(this, msg);
    }

    @Override
    public void onPersonZan(ChatRoomPersonZan zan) {
        ChatRoomUtil.onPersonZan(this, zan);
    }

    @Override
    public void onTeamFight(TeamFightBean bean) {
        ChatRoomUtil.onTeamFight(this, bean);
    }

    @Override
    public void onPkReset() {
        ChatRoomUtil.onPkReset(this);
    }

    @Override
    public void onPersonExit(ChatRoomPersonExit exit) {
        ChatRoomUtil.onPersonExit(this, exit);
    }

    @Override
    public void onAutoExit(ChatRoomAutoExitBean bean) {
        ChatRoomUtil.onAutoExit(this, bean);
    }

    @Override
    public void onOpenNobility(ChatRoomOpenNobility nobility) {
        ChatRoomUtil.onOpenNobility(this, nobility);
    }

    @Override
    public void onGameStarted() {
        ChatRoomUtil.onGameStarted(this);
    }

    @Override
    public void onPersonTopicChange(ChatRoomPersonTopicChange change) {
        ChatRoomUtil.onPersonTopicChange(this, change);
    }

    @Override
    public void onDrawIndex(IndexPath path) {
        ChatRoomUtil.onDrawIndex(this, path);
    }

    @Override
    public void onPersonGameStatus(ChatRoomPersonGameStatusBean bean) {
        ChatRoomUtil.onPersonGameStatus(this, bean);
    }

    @Override
    public void onWallpaper(ChatRoomWallpaperBean bean, String text) {
        ChatRoomUtil.onWallpaper(this, bean, text);
    }

    @Override
    public void onPersonSeatsChange(ChatRoomPersonSeatsChange.SeatEvent event, List list) {
        // The list is a raw List and is passed on without any type check.
        ChatRoomUtil.onPersonSeatsChange(this, event, list);
    }

    @Override
    public void onReceiveGiftEffect(ChatRoomReceiveGiftBean bean) {
        ChatRoomUtil.onReceiveGiftEffect(this, bean);
    }

    @Override
    public void onGameEnded() {
        ChatRoomUtil.onGameEnded(this);
    }

    @Override
    public void onCmd9516(CMD9516 cmd) {
        ChatRoomUtil.onCmd9516(this, cmd);
    }

    @Override
    public void onVod(ChatRoomVodBean bean) {
        ChatRoomUtil.onVod(this, bean);
    }

    @Override
    public void onAuctionInfo(AuctionInfoBean bean) {
        ChatRoomUtil.onAuctionInfo(this, bean);
    }

    @Override
    public void onCmd9035(CMD9035 cmd) {
        ChatRoomUtil.onCmd9035(this, cmd);
    }

    @Override
    public void onToastMessage(String text) {
        ChatRoomUtil.onToastMessage(this, text);
    }

    @Override
    public void onClockIn(ChatRoomClockInBean bean) {
        ChatRoomUtil.onClockIn(this, bean);
    }

    @Override
    public void onWedding(WeddingEntity entity) {
        ChatRoomUtil.onWedding(this, entity);
    }

    @Override
    public void onCmd9517(CMD9517 cmd) {
        ChatRoomUtil.onCmd9517(this, cmd);
    }

    @Override
    public void onMicQueueChanged() {
        ChatRoomUtil.onMicQueueChanged(this);
    }

    @Override
    public void onRoomModelChangedTips(CMDRoomModelChangedTips tips) {
        ChatRoomUtil.onRoomModelChangedTips(this, tips);
    }

    @Override
    public void onUserMicChanged(long userId, int state) {
        ChatRoomUtil.onUserMicChanged(this, userId, state);
    }

    @Override
    public void onPersonTopic(ChatRoomPersonTopicBean bean) {
        ChatRoomUtil.onPersonTopic(this, bean);
    }

    @Override
    public void onPersonNoticeChanged(ChatRoomPersonNoticeChanged changed) {
        ChatRoomUtil.onPersonNoticeChanged(this, changed);
    }

    @Override
    public void onPersonAuth(ChatRoomPersonAuth auth) {
        ChatRoomUtil.onPersonAuth(this, auth);
    }

    @Override
    public void onOtherPlatformJoinIn(ChatRoomOtherPlatformJoinIn in) {
        ChatRoomUtil.onOtherPlatformJoinIn(this, in);
    }

    @Override
    public void onGiftLevel(GiftLevel level) {
        ChatRoomUtil.onGiftLevel(this, level);
    }

    @Override
    public void onRoomPkInfo(RoomPKInfo info) {
        ChatRoomUtil.onRoomPkInfo(this, info);
    }

    @Override
    public void onSeatHotNumber(SeatHotNumber number) {
        ChatRoomUtil.onSeatHotNumber(this, number);
    }

    @Override
    public void onMatchQscg(ChatRoom4MatchQSCGBean bean) {
        ChatRoomUtil.onMatchQscg(this, bean);
    }

    @Override
    public void onPersonEncrypt(ChatRoomPersonEncrypt encrypt) {
        ChatRoomUtil.onPersonEncrypt(this, encrypt);
    }

    @Override
    public void onMatchStarted() {
        ChatRoomUtil.onMatchStarted(this);
    }

    @Override
    public void onUnderCoverSync(ChatRoomUnderCoverSyncBean bean) {
        ChatRoomUtil.onUnderCoverSync(this, bean);
    }

    @Override
    public void onMatchCancelled() {
        ChatRoomUtil.onMatchCancelled(this);
    }

    @Override
    public void onAuctionResult(AuctionResultBean bean) {
        ChatRoomUtil.onAuctionResult(this, bean);
    }

    @Override
    public void onSeatExchangeTips(SeatExchangeTipsEntity entity) {
        ChatRoomUtil.onSeatExchangeTips(this, entity);
    }

    @Override
    public void onOnlineCountChanged(int count, int type) {
        ChatRoomUtil.onOnlineCountChanged(this, count, type);
    }

    @Override
    public void onChatMessage(String text, ChatRoomMsgBean bean) {
        ChatRoomUtil.onChatMessage(this, text, bean);
    }

    @Override
    public void onBossRequire(ChatRoomBossRequireBean bean) {
        ChatRoomUtil.onBossRequire(this, bean);
    }

    @Override
    public void onMeetMvp(MeetMvpBean bean) {
        ChatRoomUtil.onMeetMvp(this, bean);
    }

    @Override
    public void onSpeakerShow(RoomSpeakerShowBean bean) {
        ChatRoomUtil.onSpeakerShow(this, bean);
    }

    @Override
    public void onAuctionUpdate(AuctionInfoBean bean) {
        ChatRoomUtil.onAuctionUpdate(this, bean);
    }

    @Override
    public void onRoomReopened() {
        ChatRoomUtil.onRoomReopened(this);
    }

    @Override
    public void onSeatExchange(SeatExchangeEntity entity) {
        ChatRoomUtil.onSeatExchange(this, entity);
    }

    @Override
    public void onScreenOpened() {
        ChatRoomUtil.onScreenOpened(this);
    }

    @Override
    public void onCloseReminder(ChatRoomCloseReminderBean bean) {
        ChatRoomUtil.onCloseReminder(this, bean);
    }

    @Override
    public void onCmd92223Update(CMD92223 cmd) {
        ChatRoomUtil.onCmd92223Update(this, cmd);
    }

    @Override
    public void onSeatExchangeResultTips(SeatExchangeTipsEntity entity) {
        ChatRoomUtil.onSeatExchangeResultTips(this, entity);
    }

    @Override
    public void onCountdown(long time) {
        ChatRoomUtil.onCountdown(this, time);
    }

    @Override
    public void onBigFight(int type, BigFightCmd cmd) {
        ChatRoomUtil.onBigFight(this, type, cmd);
    }

    @Override
    public void onPkEnd(ChatRoomPKEndBean bean) {
        ChatRoomUtil.onPkEnd(this, bean);
    }

    @Override
    public void onWallpaperReset() {
        ChatRoomUtil.onWallpaperReset(this);
    }

    @Override
    public void onRoomFrozen() {
        ChatRoomUtil.onRoomFrozen(this);
    }

    @Override
    public void onVipLevelTip(VipLevelTipBean bean) {
        ChatRoomUtil.onVipLevelTip(this, bean);
    }

    @Override
    public void onPersonList(List list) {
        ChatRoomUtil.onPersonList(this, list);
    }

    @Override
    public void onPersonApplyListUpdate(ChatRoomPersonApplyList list) {
        ChatRoomUtil.onPersonApplyListUpdate(this, list);
    }

    @Override
    public void onPersonMic(ChatRoomPersonMic mic) {
        // Besides server events, this also gets the bean MicPermissionCallback builds on
        // permission denial, with microphone and mute_seat both set to 2.
        ChatRoomUtil.onPersonMic(this, mic);
    }

    @Override
    public void onMahjongLeaderGroup(MahjongDetail.LeaderGroup group) {
        ChatRoomUtil.onMahjongLeaderGroup(this, group);
    }

    @Override
    public void onFmGameConfirmEnd(int type, ChatRoomFMGameConfirmEndBean bean) {
        ChatRoomUtil.onFmGameConfirmEnd(this, type, bean);
    }

    @Override
    public void onBossDownTime(String text, BossDownTime time) {
        ChatRoomUtil.onBossDownTime(this, text, time);
    }

    @Override
    public void onBossLeft() {
        ChatRoomUtil.onBossLeft(this);
    }

    @Override
    public void onPersonExitRoom(ChatRoomPersonExit exit) {
        ChatRoomUtil.onPersonExitRoom(this, exit);
    }

    @Override
    public void onRoomAnnouncement(String text) {
        ChatRoomUtil.onRoomAnnouncement(this, text);
    }

    @Override
    public void onBarrierBuf(BarriarBufEntity entity) {
        ChatRoomUtil.onBarrierBuf(this, entity);
    }

    @Override
    public void onCmd9520(CMD9520 cmd) {
        ChatRoomUtil.onCmd9520(this, cmd);
    }

    @Override
    public void onUserTip(String text, int type, String extra) {
        ChatRoomUtil.onUserTip(this, text, type, extra);
    }

    @Override
    public void onPkTimeout() {
        ChatRoomUtil.onPkTimeout(this);
    }

    @Override
    public void onRoomLockChanged(boolean locked) {
        ChatRoomUtil.onRoomLockChanged(this, locked);
    }

    @Override
    public void onAppointmentByeBye(ChatRoomAppointmentByeByeBean bean) {
        ChatRoomUtil.onAppointmentByeBye(this, bean);
    }

    @Override
    public void onPlayGameZan(ChatRoomPlayGameZanBean bean) {
        ChatRoomUtil.onPlayGameZan(this, bean);
    }

    @Override
    public void onFmGameRoomId(int type, ChatRoomRoomIDBean bean) {
        ChatRoomUtil.onFmGameRoomId(this, type, bean);
    }

    @Override
    public void onVipPropNotice(VipPropNoticeCmdBean bean) {
        ChatRoomUtil.onVipPropNotice(this, bean);
    }

    @Override
    public void onMarryStateChanged(boolean married) {
        ChatRoomUtil.onMarryStateChanged(this, married);
    }

    @Override
    public void onSeatLockChanged(boolean locked, boolean muted) {
        ChatRoomUtil.onSeatLockChanged(this, locked, muted);
    }

    @Override
    public void onOrderChangedUpdate(ChatRoomOrderChanged changed) {
        ChatRoomUtil.onOrderChangedUpdate(this, changed);
    }

    @Override
    public void onSeatExtDataUpdate(SeatExtDataUpdateBean bean) {
        ChatRoomUtil.onSeatExtDataUpdate(this, bean);
    }

    @Override
    public void onPlayGameSync(ChatRoomPlayGameSyncBean bean) {
        ChatRoomUtil.onPlayGameSync(this, bean);
    }

    @Override
    public void onCmd9518(CMD9518 cmd) {
        ChatRoomUtil.onCmd9518(this, cmd);
    }

    @Override
    public void onMatchUserSelect(MatchUserSelectInfo info) {
        ChatRoomUtil.onMatchUserSelect(this, info);
    }

    @Override
    public void onDrawingPath(DrawingPath path) {
        ChatRoomUtil.onDrawingPath(this, path);
    }

    @Override
    public void onUnderCoverProp(ChatRoomUnderCoverPropBean bean) {
        ChatRoomUtil.onUnderCoverProp(this, bean);
    }

    @Override
    public void onGameNotice(String text) {
        // Since the class is abstract, any ChatRoomView method not implemented here must be
        // supplied by a concrete subclass.
        ChatRoomUtil.onGameNotice(this, text);
    }
}
