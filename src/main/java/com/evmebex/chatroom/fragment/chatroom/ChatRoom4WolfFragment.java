/*
 * Hosts a werewolf game inside a voice chat room: the helper supplies a game view that is placed
 * full-size in a frame layout, and calls back here when the game starts, when speaking turns
 * change and when players are tapped. Seat and mic state flow the other way through
 * refreshSeatState and setMicOn whenever seats refresh, the game starts or seat state resets.
 * Per-user preference keys and the GameRoomManager singleton record which game and room are
 * active. applyRoomInfo loads the game after initWidgets has registered the listener and view
 * observer. destory and onRoomClosing notify the helper that the game is destroyed and then
 * release it.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.evmebex.android.game.GamePendantEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.Rom;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.CMDRoomModelChanged;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomSurpriseMsgBean;
import com.evmebex.chatroom.cmd.bean.HighLight;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.sud.SudGameBean;
import com.evmebex.chatroom.fragment.chatroom.base.newplay.sud.SudGameInviteDialogFragment;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.voice.AudioManagerHolder;
import core.app.room.game.GameRoomManager;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.manager.ChatRoomPanelManager;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import core.app.room.ui.chat.base.play.game.EmoticonsBinder;
import core.app.room.ui.chat.base.play.game.WolfGameHelper;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import core.sdk.media.engine.effect.AudioEffectManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

/**
 * 狼人游戏房间
 */
public class ChatRoom4WolfFragment extends ChatRoomFragment implements WolfGameHelper.Listener {

    /**
     * Passed to loadGame; applyRoomInfo and onRoomClosing write the same digits as a string to
     * GameRoomManager, so the two must be kept in step.
     */
    private static final long WOLF_GAME_ID = 1472142747708284929L;
    public FrameLayout gameContainer;

    /**
     * Static accessor used by the anonymous invite-dialog listener to reach this fragment's
     * helper.
     */
    public static WolfGameHelper getGameHelper(ChatRoom4WolfFragment fragment) {
        return fragment.gameHelper;
    }

    /**
     * Final and created with the fragment, so the null checks on gameHelper further down never
     * fail.
     */
    public final WolfGameHelper gameHelper = new WolfGameHelper();

    /**
     * Holds the activity the last invite dialog was shown on; sendGameInvite replaces it on each
     * invite and destory clears it.
     */
    public WeakReference<Activity> topActivityRef = null;
    /**
     * Set by collapseRoomView and dismissed by both minimize buttons; it is not reset to null
     * afterwards.
     */
    public CommonDialog exitConfirmDialog = null;
    /**
     * Kept so showCloseGameDialog can dismiss a dialog that is still showing before building a new
     * one.
     */
    public CommonDarkListDialog closeGameDialog = null;
    /**
     * Starts false, so a player in a round cannot speak until onSpeakingChanged grants a turn.
     */
    public boolean speakingAllowed = false;

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_wolf;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // The listener must be set before the game loads, or helper callbacks such as
        // onGameStarted would not reach this fragment.
        gameHelper.setListener(this);
        gameContainer = (FrameLayout) findViewById(R.id.sudFrameLayout);
        // Observed with this fragment as lifecycle owner; each emitted view is added to the
        // container, and a null emission empties it.
        gameHelper.gameViewData.observe(this, this::setGameView);
        // On MIUI the block below the seats gets a 300dp top margin, converted to pixels; the
        // margin is skipped if the view has no layout params.
        if (Rom.isMiui()) {
            RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.seatBelowLine);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            if (params != null) {
                params.topMargin = DensityUtil.dip2px(300);
                bottomLayout.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onGamePendantUpdate(GamePendantEntity entity) {
    }

    @Override
    public void setMicEnabled(boolean enabled) {
        ChatRoomPanelManager.getInstance().setMuted(!enabled);
        setVoiceEnabled(enabled, (res) -> {});
    }

    @Override
    public void requestCloseRoom() {
        // doNothing
    }

    @SensorsDataInstrumented
    private void onCloseGameConfirmed(View v) {
        if (presenter != null) {
            presenter.closeGame(roomId, UserSession.getUid());
        }
        ChatRoomPanelManager.getInstance().setMuted(false);
        if (closeGameDialog != null) {
            closeGameDialog.dismiss();
            closeGameDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showCloseGameDialog() {
        super.showCloseGameDialog();
        try {
            if (closeGameDialog != null && closeGameDialog.isShowing()) {
                closeGameDialog.dismiss();
                closeGameDialog = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Context context = AppMaster.getInstance().getAppContext();
        int color = ResUtil.getColor(context, R.color.dark_main_text);
        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(AppManager.getAppManager().topActivity());
        builder.addItem(new CommonDarkListDialog.MenuItem("当前游戏中，是否确定关闭游戏~", ResUtil.getColor(context, R.color.white), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem("关闭游戏", v -> onCloseGameConfirmed(v), color, 16));
        closeGameDialog = builder.show();
    }

    private void setGameView(View view) {
        // A null view clears every child; a non-null view is added to the existing children at
        // full width and height. Nothing happens before the container is found.
        if (view == null) {
            if (gameContainer == null) { return; }
            gameContainer.removeAllViews();
        } else {
            if (gameContainer == null) { return; }
            gameContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void collapseRoomView() {
        /**
         * 游戏房最小化的时候，如果在游戏中，需要提示用户是否确定最小化，因为最小化回房间会把麦给关闭，可能会导致正在游戏的中的用户退出游戏
         */
        if (gameHelper != null && gameHelper.isPlayerJoined(UserSession.getUidString())
                && gameHelper.isGameStarted()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setDarkTheme(true);
            builder.setTitle("提示");
            String msg = "最小化会导致暂时离开游戏、请谨慎操作哟～";
            builder.setContent(msg);
            builder.setNegativeButton("确定", v -> onMinimizeConfirmed(v));
            builder.setPositiveButton("取消", v -> onMinimizeCancelled(v));
            exitConfirmDialog = builder.show();
            return;
        }
        // Outside a running game the room minimizes at once: the panel is flagged minimized, the
        // mic is turned off, then the base view collapses.
        ChatRoomPanelManager.getInstance().setMinimized(true);
        setMicEnabled(false);
        super.collapseRoomView();
    }

    @SensorsDataInstrumented
    private void onMinimizeConfirmed(View v) {
        ChatRoomPanelManager.getInstance().setMinimized(true);
        setMicEnabled(false);
        super.collapseRoomView();
        if (exitConfirmDialog != null) {
            exitConfirmDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onMinimizeCancelled(View v) {
        if (exitConfirmDialog != null) {
            exitConfirmDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onSeatKick(String userId, boolean isMainOwner) {
        if (!StringUtils.isEmptyOrNullStr(userId)) {
            com.evmebex.android.chatroom.Seat seat = ChatRoomManager.getInstance().getSeatByUid(userId);
            if (seat != null) {
                ChatRoomApi.getInstance().kickFromSeat(this, ValueOf.toLong(Long.valueOf(roomId)), seat.getId(), userId, new ApiRequest<>(null,
                        (obj) -> {

                        }
                        , (e) -> {
                    ToastUtil.showToast(e.getErrorMsg());
                }));
            }
        }
    }

    @Override
    public void onSeatChanged(int operType, ChatRoomChangeSeatBean changeBean) {
        super.onSeatChanged(operType, changeBean);
        if (operType == 2 && changeBean.getUserId() == UserSession.getUid()) {
            onLeaveSeatSuccess();
        }
    }

    @Override
    public void onSpeakRequest() {
        if (gameHelper != null && gameHelper.isPlayerPlaying(UserSession.getUidString())) {
            if (!speakingAllowed) {
                ToastUtil.s("暂未轮到你发言，请耐心等候~");
                return;
            }
        }
        super.onSpeakRequest();
    }

    @Override
    public void onEmoticonsShown() {
        EmoticonsBinder.onEmoticonsShown(this);
    }

    @Override
    public void onEmoticonsHidden() {
        EmoticonsBinder.onEmoticonsHidden(this);
    }

    @Override
    public void onEmoticonSelected(String text) {
        EmoticonsBinder.onEmoticonSelected(this, text);
    }

    @Override
    public void onEmoticonTextChanged(String text) {
        EmoticonsBinder.onEmoticonTextChanged(this, text);
    }

    @Override
    public void onEmoticonPageChanged(int pageIndex) {
        EmoticonsBinder.onEmoticonPageChanged(this, pageIndex);
    }

    @Override
    public void onEmoticonInput(String text, boolean isFull) {
        EmoticonsBinder.onEmoticonInput(this, text, isFull);
    }

    @Override
    public void onSpeakingChanged(boolean allow) {
        this.speakingAllowed = allow;
        ChatRoomMessenger.getInstance().sendSpeakState(allow ? 1 : 2, null);
    }

    @Override
    public void onGameStarted() {
        refreshSeatState();
        sendGameInvite();
    }

    public final void sendGameInvite() {
        // Each guard returns silently. Only a seated user who is not the room owner, not yet ready
        // and not playing, with no game marked as started, reaches the dialog.
        if (gameHelper != null && gameHelper.isGameStarted()) {
            // 游戏已开启
            return;
        }

        if (ChatRoomManager.getInstance().isRoomOwner()) {
            // 是否是房主
            return;
        }
        com.evmebex.android.chatroom.Seat mineSeat = ChatRoomManager.getInstance().getSeatByUid(UserSession.getUidString());
        if (mineSeat == null) {
            return;
        }
        if (gameHelper == null) {
            return;
        }

        if (gameHelper.isPlayerReady(UserSession.getUidString())) {
            return;
        }

        if (gameHelper.isPlayerPlaying(UserSession.getUidString())) {
            return;
        }
        // The bean carries the user's id, their seat avatar and a fixed text saying the owner
        // invites them to play the werewolf game.
        SudGameBean sudGameBean = new SudGameBean();
        /**
         * 这三个参数是邀请时候传递的
         */

        sudGameBean.setUid(UserSession.getUidString());
        sudGameBean.setAvatar(mineSeat.getAvatar());
        sudGameBean.setContent("房主邀请你一起去玩“狼人杀游戏”");

        /**
         * 如果 topActivityRef的值不为空，则将 topActivity 引用清空，避免潜在的内存泄漏问题
         */
        if (topActivityRef != null) {
            topActivityRef.clear();
            topActivityRef = null;
        }

        /**
         * 将 WeakReference 设置为弱引用，避免 Activity 的内存泄漏。
         */
        topActivityRef = new WeakReference<>(AppManager.getAppManager().topActivity());
        // Shown only while the top activity is still alive and the dialog is not already showing.
        // The listener is attached after show; confirming marks the invite as accepted on the
        // helper, and cancelling does nothing.
        SudGameInviteDialogFragment dialog = SudGameInviteDialogFragment.createWithBean(sudGameBean);
        if (topActivityRef != null && topActivityRef.get() != null && !dialog.isShowing()) {
            dialog.show(topActivityRef.get(), dialog.getFragmentTag());
            dialog.setListener(new SudGameInviteDialogFragment.OnInviteListener() {
                @Override
                public void onConfirm() {
                    if (getGameHelper(ChatRoom4WolfFragment.this) != null) {
                        getGameHelper(ChatRoom4WolfFragment.this).setInviteAccepted(true);
                    }
                }

                @Override
                public void onCancel() {
                    // do nothing
                }
            });
        }
    }

    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChanged model) {
        // Base handling runs first. Any running game is ended before the room state is updated to
        // the id carried by the model.
        super.onRoomModelChanged(model);

        if (model == null) {
            return;
        }

        if (gameHelper != null && gameHelper.isGameStarted()) {
            gameHelper.endGame();
        }

        updateRoomState(model.getRoomId(), true);
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo roomInfo) {
        super.applyRoomInfo(roomInfo);
        if (contentLayout2 != null) {
            contentLayout2.setVisibility(View.VISIBLE);
        }
        SPHelper.write(UserSession.getUidString() + "_GameKey", roomId);
        // 设置本地游戏KEY
        SPHelper.write(UserSession.getUidString() + "_GameType", 12);

        // GameRoomManager is given the game and room before loading. The panel is unmuted and
        // un-minimized, so a room reopened after minimizing starts with sound.
        GameRoomManager.getInstance().setGameId("1472142747708284929");
        GameRoomManager.getInstance().setRoomId(String.valueOf(roomId));

        ChatRoomPanelManager.getInstance().setMuted(false);
        ChatRoomPanelManager.getInstance().setMinimized(false);
        if (gameHelper != null) {
            gameHelper.loadGame(getActivity(), roomId + "", WOLF_GAME_ID);
        }
    }

    @Override
    public void onSeatUpdated(int seatNum) {
        if (ChatRoomManager.getInstance().isRoomAdmin()) {
            BundleData bundle = new BundleData();
            com.evmebex.android.chatroom.Seat seat = ChatRoomManager.getInstance().getSeatByUid(UserSession.getUidString());
            if (seat != null) {
                bundle.put("seat", seat);
                requestSeatDown(bundle);
            }
        }
    }

    @Override
    public boolean isEnabledFlag() {
        return false;
    }

    @Override
    public void onSeatSelected(int source) {
        if (source <= 0) {
            clearSeat();
        } else {
            com.evmebex.android.chatroom.Seat seat = ChatRoomManager.getInstance().getSeatByNum(source);
            if (seat != null) {
                onSeatClick(seat);
            }
        }
    }

    @Override
    public void onRoomStatusChanged() {
        super.onRoomStatusChanged();
    }

    @Override
    public void destory() {
        super.destory();
        if (topActivityRef != null) {
            topActivityRef.clear();
            topActivityRef = null;
        }
        if (gameHelper != null) {
            gameHelper.onGameDestroyed();
            gameHelper.release();
        }
        if (gameContainer != null) {
            gameContainer.removeAllViews();
        }

    }

    @Override
    public void refreshRoomInfo() {
        // noop
    }

    @Override
    public void onMicSwitchChanged(boolean opened) {
        super.onMicSwitchChanged(opened);
        if (!opened) {
            if (gameHelper == null) {
                return;
            }
            gameHelper.leaveGame(UserSession.getUidString());
        }
    }

    @Override
    public void dismissFollowPopup() {
        if (followPopup != null) {
            followPopup.dismiss();
        }
    }

    @Override
    public void onNetworkChanged() {
        // doNothing
    }

    @Override
    public void refreshTopBar() {
    }

    @Override
    public void showRoomNotice() {
    }

    @Override
    public void onRoomInfoChanged(ChatRoomInfo roomInfo) {
    }

    @Override
    public void onPlayerClicked(String userId) {
        showUserInfo(userId);
    }

    @Override
    public void openRandomRoom() {
        ChatRoomNavigator mNavigator = AppManager2.getInstance().getNavigator();
        if (mNavigator != null) {
            mNavigator.openScheme(getContext(), "exampleapp://randomScheme?result={\"path\":\"/services/v2/chatroom/v1/scheme/filterRooms?filter_pwd=1&filter_test_room=1&filter_gaming=1&filter_person=1\"}", "", null);
        }
    }

    @Override
    public void checkPermissionAndStart() {
        if (gameHelper != null && gameHelper.isGameStarted() && !ChatRoomManager.getInstance().isRoomAdmin()) {
            ToastUtil.s("游戏已开始、无法新增玩家");
            return;
        }
        super.checkPermissionAndStart();
    }

    @Override
    public void onLeaveSeatSuccess() {
        super.onLeaveSeatSuccess();
        if (gameHelper != null) {
            ToastUtil.s("已成功下麦、退出本轮游戏");
            gameHelper.leaveGame(UserSession.getUidString());
        }
    }

    @Override
    public void postSurpriseMessage(String text, List<HighLight> highLights) {
        ChatRoomSurpriseMsgBean surpriseMsgBean = new ChatRoomSurpriseMsgBean();
        surpriseMsgBean.setText(text);
        if (highLights != null && !highLights.isEmpty()) {
            surpriseMsgBean.setHighlight(highLights);
        }
        ChatRoomListMsgBean msg = new ChatRoomListMsgBean();
        msg.setMsgType(15);
        msg.setRoomId(roomId);
        msg.setChatRoomSurpriseMsgBean(surpriseMsgBean);
        ChatMessageManager.getInstance().getMessages().add(msg);
        UIHandler.get().postDelayed(this::scrollMessagesToBottom, 400);
    }

    @Override
    public void cleanupGamePlayers() {
        // removes players that no longer hold a seat
        if (gameHelper != null && gameHelper.isGameCaptain(UserSession.getUidString())) {
            HashSet<String> players = gameHelper.getPlayerIds();
            if (players != null) {
                for (String userId : players) {
                    com.evmebex.android.chatroom.Seat seat = ChatRoomManager.getInstance().getSeatByUid(userId);
                    if (seat == null) {
                        gameHelper.kickPlayer(userId);
                    }
                }
            }
        }
    }

    @Override
    public void refreshSeatList() {
        super.refreshSeatList();
        LogUtils.e("========notifySeatLayoutChanged========>");
        refreshSeatState();
    }

    public void refreshSeatState() {
        // Seat numbers are converted from 1-based to 0-based for the game: seat 3 becomes 2, and
        // seat 0 or below becomes -1. The guest value is passed as text, the owner flag comes from
        // the room manager, and the game's mic flag is the inverse of the seat's mute. A user
        // without a seat sends nothing.
        com.evmebex.android.chatroom.Seat seat = ChatRoomManager.getInstance().getSeatByUid(UserSession.getUidString());
        if (seat != null) {
            int seatNum = -1;
            if (seat.getSeatNum() > 0) {
                seatNum = seat.getSeatNum() - 1;
            }
            boolean isMain = ChatRoomManager.getInstance().isRoomOwner();
            if (gameHelper != null) {
                gameHelper.updateSeatInfo(isMain, seat.getGuest() + "", seatNum);
                gameHelper.setMicOn(!seat.isMute());
            }
        }
    }

    @Override
    public void onRoomClosing() {
        super.onRoomClosing();
        if (gameHelper != null) {
            gameHelper.endGame();
            gameHelper.onGameDestroyed();
            gameHelper.release();
        }
        /**
         * 退出房间狼人杀标识
         */
        GameRoomManager.getInstance().setGameId("1472142747708284929");
        GameRoomManager.getInstance().setGameRunning(false);
        GameRoomManager.getInstance().setRoomId(String.valueOf(roomId));
        SPHelper.write(UserSession.getUidString() + "_GameKey", 0L);

        // Stops audio effect 1, then unmutes the panel and turns the voice engine back on, so the
        // user leaves with sound restored.
        AudioEffectManager.getInstance().stopEffect(1);

        ChatRoomPanelManager.getInstance().setMuted(false);

        this.setVoiceEnabled(true, (res) -> {});
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (gameHelper != null) {
            gameHelper.setMicOn(true);
        }
    }

    @Override
    public void resetSeatState() {
        super.resetSeatState();
        if (gameHelper != null) {
            gameHelper.setMicOn(false);
        }
    }

    @Override
    public void resetRoomBackground() {
        super.resetRoomBackground();
    }

    /**
     * Mutes or restores the room voice and reports the new state to the callback.
     */
    public void setVoiceEnabled(boolean toggle, @NonNull Callback<Boolean> callback) {
        // Off writes 0 to "chatroomVoiceVolume" and mutes the engine at volume 0. On writes 100,
        // unmutes, and restores the per-user music volume, which is 50 if none was saved. If the
        // engine throws, the error is printed and the callback is not called.
        try {
            if (!toggle) {
                SPHelper.write("chatroomVoiceVolume", 0);
                AudioManagerHolder.getInstance().getEngine().setVoiceMuted(true);
                AudioManagerHolder.getInstance().getEngine().setVolume(0);
                if (callback != null) {
                    callback.call(false);
                }
            } else {
                SPHelper.write("chatroomVoiceVolume", 100);
                AudioManagerHolder.getInstance().getEngine().setVoiceMuted(false);
                int volume = SPHelper.readInt(UserSession.getUidString() + "_music_voice_key", 50);
                AudioManagerHolder.getInstance().getEngine().setVolume(volume);
                callback.call(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
