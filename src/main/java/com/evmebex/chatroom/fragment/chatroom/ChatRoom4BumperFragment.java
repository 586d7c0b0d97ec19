/*
 * Runs a chat room screen that hosts an embedded multiplayer game on top of the base chat room
 * fragment. When room info arrives, applyRoomInfo caches the room and game keys, reads the room
 * model, and for modes 11, 13 and 14 starts the shared GameManager on a target room. The manager
 * reports back through the GameManager.Callback methods, and it pushes its game view through
 * viewLiveData into sudLayout. Seat updates travel the other way: refreshSeatList and
 * onGameStarted push the user's seat, lock and mute state into the manager and then recompute the
 * game badge on each occupied seat. Mode 14 also fetches PK data, possibly for a different
 * inviting room, and shows it in pkView.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.RoomModelBean;
import com.evmebex.android.compare.CMD9035;
import com.evmebex.android.compare.CMD9520;
import com.evmebex.android.game.GamePendantEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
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
import com.evmebex.chatroom.game.bumper.BumperPkView;
import com.evmebex.chatroom.widgets.SeatsLayout4Bumper;
import com.evmebex.dialog.CommonDarkListDialog;
import com.evmebex.dialog.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.base.net.ApiRequest;
import app.core.chatroom.api.ChatRoomApi;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.modules.chatroom.ui.SeatMenuPopup;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import core.app.room.game.GameRoomManager;
import core.app.room.ui.newplay.sud.game.manager.EmoticonsBinder;
import core.app.room.ui.newplay.sud.game.manager.GameManager;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import core.game.sdk.base.report.GameReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 碰碰我最强游戏
 */
public class ChatRoom4BumperFragment extends ChatRoomFragment implements GameManager.Callback {

    /**
     * Created with the fragment and shared by every callback below; initWidgets registers this
     * fragment as its callback, and destory and onGameClosed release it.
     */
    public final GameManager gameManager = new GameManager();
    /**
     * Hidden in initWidgets; updatePkView and the requestGameInfo error handlers make it visible,
     * while onPkUpdate only refreshes its content.
     */
    public BumperPkView pkView;
    /**
     * First taken from the applied room info, then replaced by the requestRoomModel response;
     * getGameMode reads it.
     */
    public RoomModelBean roomModel;
    /**
     * Room whose game this client joins. It equals roomId unless mode 14 supplies an inviting room
     * id above 0, and it is used for death reports and the cross-room check in onSeatUserChanged.
     */
    public long targetRoomId;
    /**
     * Weak, so the invite dialog's host activity is not kept alive by this fragment; cleared
     * before each new invite and in destory.
     */
    public WeakReference<Activity> topActivityRef = null;
    /**
     * Kept so the leave-game buttons can dismiss the dialog that collapseRoomView opened.
     */
    public CommonDialog leaveGameDialog = null;
    /**
     * Kept so onConfirmCloseGame and a later showCloseGameDialog can dismiss the dialog and drop
     * the reference.
     */
    public CommonDarkListDialog closeGameDialog = null;
    /**
     * Receives the game view that the manager publishes through viewLiveData.
     */
    public FrameLayout sudLayout;

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_bumper;
    }

    @Override
    public void initWidgets() {
        // The base widgets must exist first; the callback is registered before any game can start,
        // and the observer is bound to this fragment's lifecycle.
        super.initWidgets();
        gameManager.setCallback(this);
        sudLayout = (FrameLayout) findViewById(R.id.sudFrameLayout);
        gameManager.viewLiveData.observe(this, this::setSudView);

        pkView = (BumperPkView) findViewById(R.id.bumper_pk_view);
        if (pkView != null) {
            pkView.setVisibility(View.GONE);
        }

        RelativeLayout bottomLayout = (RelativeLayout) findViewById(R.id.seatBelowLine);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (bottomLayout.getLayoutParams());
        // Pins the bottom area a fixed 345 dp above the screen bottom: if dip2px(345) gives 1035
        // px on a 2340 px tall screen, the top margin is 1305 px.
        layoutParams.topMargin = DeviceUtils.getScreenHeight() - DensityUtil.dip2px(345);
        bottomLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void rebuildSeatsLayout() {
        // Destroys the old adapter and empties giftLayout first, so that only the bumper seat
        // layout remains in the container.
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }

        seatAdapter = new SeatsLayout4Bumper(getContext());
        if (seatAdapter != null) {
            ((SeatsLayout4Bumper) seatAdapter).setId(R.id.seatsLayout);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The container is placed below the weekly star row with a 10 dp gap, and the new seat
            // layout is added as its only child.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layoutWeeklyStar);
            layoutParams.topMargin = DensityUtil.dp2px(10);
            if (giftLayout != null) {
                giftLayout.setLayoutParams(layoutParams);
                giftLayout.addView((SeatsLayout4Bumper)seatAdapter);
            }
        }
    }

    @Override
    public void checkGameMembers() {
        // Mode 14 skips this pruning; in other modes it runs only while the current user is a
        // player, and it drops each player who has no seat in this room. With players {A, B} and B
        // off the seats, removeStalePlayer(B) is called.
        if (getGameMode() == 14) {
            return;
        }
        if (gameManager != null) {
            boolean isPlayer = gameManager.isPlayer(UserSession.getUserId());
            if (isPlayer) {
                HashSet<String> set = gameManager.getPlayerIds();
                if (set != null) {
                    for (String id : set) {
                        Seat seat = ChatRoomManager.getInstance().getSeatByUser(id);
                        if (seat == null) {
                            gameManager.removeStalePlayer(id);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSeatClick(View view, int index, Seat seat) {
        // An empty seat (no user, or room id 0) opens the seat menu unless the user is already
        // seated; an occupied seat opens a message to its user.
        if (seat == null) {
            return;
        }
        if (seat.isNoUser() || seat.getRoomId() == 0) {
            // 已在麦上时不弹出空麦位菜单
            if (ChatRoomManager.getInstance().isOnSeat()) return;
            // 坑位为空，弹出麦位菜单
            new SeatMenuPopup(getContext(), view, seat, this);
            return;
        }
        sendRoomMessage(seat.getUser().getId());
    }

    @Override
    public void refreshSeatList() {
        super.refreshSeatList();
        LogUtils.e("========notifySeatLayoutChanged========>");
        // After the base refresh, the user's own seat, lock and mute state are resynced into the
        // game.
        updateSelfSeat();
    }

    @Override
    public void checkPermissionAndStart() {
        // A started game blocks new seat requests from users who are not seated. In mode 14 the
        // game is capped at 9 players: 9 players shows the full toast, while 8 falls through to
        // the base check.
        if (gameManager != null && gameManager.isGameStarted() && !ChatRoomManager.getInstance().isOnSeat()) {
            ToastUtil.s("游戏已开始、无法新增玩家");
            return;
        }
        if (getGameMode() == 14) {
            if (gameManager != null && gameManager.getPlayerCount() >= 9) {
                ToastUtil.s("当前游戏麦位已满，暂时无法加入");
                return;
            }
        }
        super.checkPermissionAndStart();
    }

    @Override
    public void onRoomModelChanged(@NonNull CMDRoomModelChanged cmd) {
        super.onRoomModelChanged(cmd);
        // A running round is reset before the room is rejoined for the new model.
        if (gameManager != null && gameManager.isGameStarted()) {
            gameManager.resetRound();
        }
        joinRoom(cmd.getRoomId(), true);
    }

    /**
     * One-shot hook that runs only after the checkGame request succeeds.
     */
    public interface ActionCallback {

        void onDone();
    }

    public final void requestWithCallback(ActionCallback callback) {
        // On success the callback runs first, then any text returned by the server is shown as a
        // toast. On either failure the callback does not run, so joinGame or setReady is skipped.
        ChatRoomApi.getInstance().checkGame(this, roomId, new ApiRequest<>(null, object -> {
            if (callback != null) {
                callback.onDone();
            }
            if (object != null) {
                ToastUtil.s(object.getText());
            }
        }, error -> handleInfoError(error), throwable -> handleApiError(throwable)));
    }

    private void handleApiError(ApiException throwable) {
        // Error code 11001 also opens the recharge page before the message is toasted;
        // handleInfoError applies the same rule to the other error shape.
        if (throwable.getErrorCode() == 11001) {
            openRecharge("碰碰我最强游戏充值");
        }
        ToastUtil.s(throwable.getErrorMsg());
    }

    private void handleInfoError(InfoCaller error) {
        if (error.getErrorCode() == 11001) {
            openRecharge("碰碰我最强游戏充值");
        }
        ToastUtil.s(error.getErrorMsg());
    }

    @Override
    public void collapseRoomView() {
        // The warning appears only while the user is in the game and it has not started yet;
        // otherwise the room collapses at once. The confirm label sits on the negative button and
        // leaves the game, and the cancel label on the positive button only closes the dialog.
        if (gameManager != null && gameManager.isPlaying(UserSession.getUserId()) && !gameManager.isGameStarted()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
            builder.setDarkTheme(true);
            builder.setTitle("提示");
            builder.setContent("最小化会导致暂时离开游戏、请谨慎操作哟～");
            builder.setNegativeButton("确定", this::onConfirmLeaveGame);
            builder.setPositiveButton("取消", this::onCancelLeaveGame);
            leaveGameDialog = builder.show();
        } else {
            super.collapseRoomView();
        }
    }

    private void setSudView(@Nullable View view) {
        // A null view from the manager empties the container; a non-null view is added so that it
        // fills the container.
        if (view == null) {
            if (sudLayout != null) {
                sudLayout.removeAllViews();
            }
        } else {
            if (sudLayout != null) {
                sudLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo data) {
        // The base applies the info first. roomModel is then read from that info at once, while
        // requestRoomModel refreshes it asynchronously. Both cache keys are stored per uid: the
        // room id and game type 11.
        super.applyRoomInfo(data);
        if (contentLayout2 != null)
            contentLayout2.setVisibility(View.VISIBLE);
        requestRoomModel();// 房间模式
        SPHelper.write(UserSession.getUid() + "_GameKey", roomId);//缓存房间号
        SPHelper.write(UserSession.getUid() + "_GameType", 11);//缓存游戏类型
        GameRoomManager.getInstance().setGameId("1461227817776713818");
        GameRoomManager.getInstance().setRoomId(String.valueOf(roomId));

        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            roomModel = getRoomInfo().getRoom().getRoomModel();
            RoomModelBean roomModelBean = roomModel;
            // A null model yields mode 0, so no game starts. For mode 14 with inviting room 5000,
            // targetRoomId becomes 5000, PK info is fetched for 5000 and the game starts on
            // "5000".
            int gameMode = roomModelBean != null ? getGameMode() : 0;
            if (roomModelBean != null && (gameMode == 11 || gameMode == 13 || gameMode == 14)) {
                targetRoomId = roomId;
                if (gameMode == 14) {
                    if (roomModelBean.getInvitingRoomId() > 0) {
                        targetRoomId = roomModel.getInvitingRoomId();
                    }
                    requestGameInfo(targetRoomId);
                }
                if (gameManager != null) {
                    gameManager.startGame(getActivity(), "" + targetRoomId, 1461227817776713818L, getGameMode());
                }
            }
        }
    }

    public int getGameMode() {
        // A nonzero model type takes precedence over the game mode: type 0 with game mode 13 gives
        // 13, and type 14 gives 14.
        if (roomModel.getModelType() == 0) {
            return roomModel.getGameMode();
        } else {
            return roomModel.getModelType();
        }
    }

    @Override
    public void prepareSeatDown(int index) {
        // The index is ignored. The request goes out only if the user is seated and their seat is
        // found, and it leaves that seat.
        if (ChatRoomManager.getInstance().isOnSeat()) {
            BundleData bundle = new BundleData();
            Seat seat = ChatRoomManager.getInstance().getSeatByUser(UserSession.getUid());
            if (seat != null) {
                bundle.put("seat", seat);
                requestSeatDown(bundle);
            }
        }
    }

    @Override
    public void onEmoticonsEnabled(boolean enabled) {
        // Passes the game's emoticon enabled flag through to the binder for this fragment.
        EmoticonsBinder.setEnabled(this, enabled);
    }

    @Override
    public void onEmoticonsVisible(boolean visible) {
        // Passes the game's emoticon visibility flag through to the binder for this fragment.
        EmoticonsBinder.setVisible(this, visible);
    }

    @Override
    public boolean isEnabledFlag() {
        return false;
    }

    @Override
    public void onRoomHidden() {

    }

    @Override
    public void onRoomShown() {

    }

    /**
     * 请求房间模式
     */
    public void requestRoomModel() {
        // A successful response replaces roomModel whole through setRoomModel; errors are only
        // toasted and leave the previous model in place.
        ChatRoomApi.getInstance().fetchRoomModel(this, roomId, new ApiRequest<>(null, object -> setRoomModel(object), error -> ToastUtil.s(error.getErrorMsg()), throwable -> ToastUtil.s(throwable.getErrorMsg())));
    }

    private void setRoomModel(RoomModelBean object) {
        this.roomModel = object;
    }

    @Override
    public void openRandomRoom() {
        // With no navigator registered, nothing opens; otherwise a fixed scheme string carrying
        // filter flags is handed to it.
        ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
        if (navigator != null) {
            navigator.open(getContext(), "evmebex://randomScheme?result={\"path\":\"/services/v2/chatroom/v1/scheme/filterRooms?filter_pwd=1&filter_test_room=1&filter_gaming=1&filter_person=1\"}", "", null);
        }
    }

    public void updateSelfSeat() {
        Seat seat = ChatRoomManager.getInstance().getSeatByUser(UserSession.getUid());
        if (seat != null) {
            // 同步麦位
            int transfer = -1;
            // Seat numbers are converted to zero-based positions for the game: seat 3 becomes 2,
            // and seat 0 or below stays -1. The guest id is passed as a string.
            if (seat.getSeatNum() > 0) {
                transfer = seat.getSeatNum() - 1;
            }
            boolean isRoomLocked = ChatRoomManager.getInstance().isRoomLocked();
            if (gameManager != null) {
                gameManager.updateSeat(isRoomLocked, "" + seat.getGuest(), transfer);
                gameManager.setMute(seat.isMute());
            }
            // 更新座位状态
            refreshSeatStatuses();
        }
    }

    /**
     * 更新麦上所有用户的游戏状态
     */
    public final void refreshSeatStatuses() {
        List<Seat> seats = ChatRoomManager.getInstance().getSeats();
        // Occupied seats only; each one reads its ready flag from the manager and is restyled
        // through updateSeatGameStatus.
        if (seats != null && !seats.isEmpty() && gameManager != null) {
            for (Seat seat : seats) {
                if (seat.isNoUser()) {
                    continue;
                }
                boolean isReady = gameManager.isReady("" + seat.getGuest());
                updateSeatGameStatus("" + seat.getGuest(), isReady);
            }
        }
    }

    @Override
    public void onSeatChanged(int seat, ChatRoomChangeSeatBean data) {
        // The base handling runs first; only change type 2 about the current user's own id
        // triggers leaving.
        super.onSeatChanged(seat, data);
        // 如果我下麦，则退出游戏
        if (seat == 2 && data.getUserId() == UserSession.getUid()) {
            onUserLeftSeat();
        }
    }

    @Override
    public void onUserLeftSeat() {
        // Leaves only the current round for the user's own id, and it shows the toast.
        if (gameManager != null) {
            ToastUtil.s("已成功下麦、退出本轮游戏");
            gameManager.exitRound(UserSession.getUserId());
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Hiding the room leaves the round; becoming visible again does nothing here.
        if (!isVisible) {
            if (gameManager != null) {
                gameManager.exitRound(UserSession.getUserId());
            }
        }
    }

    @SensorsDataInstrumented
    private void onConfirmCloseGame(View v) {
        // The presenter is cast to the chat room presenter to close the game for this room and
        // user, and the dialog is then dismissed and cleared so the next request builds a fresh
        // one.
        MvpPresenter basePresenter = presenter;
        if (basePresenter != null) {
            ((ChatRoomBasePresenter) basePresenter).closeGame(roomId, UserSession.getUserId());
        }
        if (closeGameDialog != null) {
            closeGameDialog.dismiss();
            closeGameDialog = null;
        }
        // Reports the click to the Sensors analytics helper, as the other button handlers do.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmLeaveGame(View v) {
        // Gives up the seat first, then calls the base collapse directly, because calling the
        // override again would show this same warning while the state is unchanged.
        prepareSeatDown(0);
        super.collapseRoomView();
        if (leaveGameDialog != null) {
            leaveGameDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelLeaveGame(View v) {
        if (leaveGameDialog != null) {
            leaveGameDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showCloseGameDialog() {
        // Any dialog still showing is dismissed first so that two never stack, with failures of
        // that dismiss printed and ignored. The new dialog is built on the top activity and holds
        // a title row at size 14 and a clickable close action at size 16.
        super.showCloseGameDialog();
        try {
            if (closeGameDialog != null && closeGameDialog.isShowing()) {
                closeGameDialog.dismiss();
                closeGameDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Context appContext = AppMaster.getInstance().getAppContext();
        int actionColor = ResUtil.getColor(appContext, R.color.dark_main_text);
        CommonDarkListDialog.Builder builder = new CommonDarkListDialog.Builder(AppManager.getAppManager().topActivity());
        builder.addItem(new CommonDarkListDialog.MenuItem("当前游戏中，是否确定关闭游戏~", ResUtil.getColor(appContext, R.color.white), 14));
        builder.addItem(new CommonDarkListDialog.MenuItem("关闭游戏", this::onConfirmCloseGame, actionColor, 16));
        closeGameDialog = builder.show();
    }

    @Override
    public void onGameStarted() {
        // Syncs the seat before inviting, so the game holds the seat position and mute state when
        // the prompt appears.
        updateSelfSeat();
        inviteToGame();
    }

    @Override
    public void resetRoomBackground() {
        super.resetRoomBackground();
    }

    public final void inviteToGame() {
        // Each guard returns early: a started game, a locked room, the user not seated, or the
        // user already ready or dead.
        if (gameManager != null && gameManager.isGameStarted()) {
            return;
        }
        if (ChatRoomManager.getInstance().isRoomLocked()) {
            return;
        }
        Seat seat = ChatRoomManager.getInstance().getSeatByUser(UserSession.getUid());
        if (seat == null) {
            return;
        }
        if (gameManager != null && !gameManager.isReady(UserSession.getUserId()) && !gameManager.isDead(UserSession.getUserId())) {
            SudGameBean bean = new SudGameBean();
            bean.setUid(UserSession.getUserId());
            bean.setAvatar(seat.getAvatar());
            if (getGameMode() == 11) {
                bean.setContent("房主邀请你一起去玩“碰碰我最强-普通模式”");
            } else if (getGameMode() == 13) {
                // Missing ticket or reward prices trigger a model refresh; the message text uses
                // the values roomModel holds now.
                if (roomModel != null && (StringUtils.isEmptyOrNullStr(roomModel.getTicket_price()) || StringUtils.isEmptyOrNullStr(roomModel.getMax_rewards_price()))) {
                    requestRoomModel();
                }
                String body = "房主邀请你一起去玩“碰碰我最强-赏金模式”、参与游戏需要消耗"+
                        roomModel.getTicket_price()+"狗粮、游戏第一名最高可获得"+roomModel.getMax_rewards_price()+"幸运值";
                bean.setContent(body);
            } else if (getGameMode() == 14) {
                bean.setContent("房主邀请你一起去玩“碰碰我最强-团队PK模式”");
            }
            // 显示弹窗
            if (topActivityRef != null) {
                // The previous reference is cleared before the current top activity is captured
                // for this dialog.
                topActivityRef.clear();
                topActivityRef = null;
            }
            topActivityRef = new WeakReference<>(AppManager.getAppManager().topActivity());
            final SudGameInviteDialogFragment dialog = SudGameInviteDialogFragment.createWithBean(bean);
            if (topActivityRef != null && topActivityRef.get() != null && !dialog.isShowing()) {
                dialog.show(topActivityRef.get(), dialog.getFragmentTag());
                // Confirming marks the user ready through resetGameStatus; cancelling does
                // nothing.
                dialog.setListener(new SudGameInviteDialogFragment.OnInviteListener() {
                    @Override
                    public void onConfirm() {
                        resetGameStatus();
                    }

                    @Override
                    public void onCancel() {}

                });
            }
        }
    }

    @Override
    public void sendSurpriseMessage(String text, List<HighLight> high) {
        // Builds a local message of type 15 for this room, sets highlights only when the list is
        // non-empty, and appends the message to the shared list. The list state syncs after 400
        // ms.
        ChatRoomSurpriseMsgBean bean = new ChatRoomSurpriseMsgBean();
        bean.setText(text);
        if (high != null && !high.isEmpty()) {
            bean.setHighlight(high);
        }
        ChatRoomListMsgBean data = new ChatRoomListMsgBean();
        data.setMsgType(15);
        data.setRoomId(roomId);
        data.setChatRoomSurpriseMsgBean(bean);
        ChatMessageManager.getInstance().getMessageList().add(data);
        UIHandler.get().postDelayed(ChatMessageManager.getInstance()::syncMessageState, 400);
    }

    @Override
    public void onSeatItemClick(int index) {
        // Mode 14 keeps the same 9-player cap as checkPermissionAndStart. Index 0 or below makes a
        // generic seat request, and a higher index applies for that specific seat if it exists.
        if (getGameMode() == 14) {
            if (gameManager != null && gameManager.getPlayerCount() >= 9) {
                ToastUtil.s("当前游戏麦位已满，暂时无法加入");
                return;
            }
        }
        if (index <= 0) {
            onApplySeat();
            return;
        }
        // 其他座位，获取seat对象并处理点击
        Seat seat = ChatRoomManager.getInstance().getSeatByIndex(index);
        if (seat != null) {
            applySeat(seat);
        }
    }

    @Override
    public void onUserAction(String uid, boolean isReady) {
        // Only a ready, seated user causes an invite, which is sent with that user's seat id; a
        // not-ready signal is ignored.
        if (StringUtils.isEmptyOrNullStr(uid)) {
            return;
        }
        if (isReady) {
            Seat seat = ChatRoomManager.getInstance().getSeatByUser(uid);
            if (seat == null) {
                return;
            }
            ChatRoomApi.getInstance().sendInvite(this, ValueOf.toLong(Long.valueOf(roomId)), seat.getId(), uid, new ApiRequest<>(null, object -> {

            }, error -> ToastUtil.showToast(error.getErrorMsg())));
        }
    }

    @Override
    public void onGameAction() {
        // Mode 13 joins only after checkGame succeeds, mode 14 joins at once, and other modes do
        // nothing.
        if (getGameMode() == 13) {
            requestWithCallback(new ActionCallback() {
                @Override
                public void onDone() {
                    joinGame();
                }
            });
        } else if (getGameMode() == 14) {
            joinGame();
        }
    }

    public final void joinGame() {
        // Success needs no handling here; both error shapes are toasted.
        ChatRoomApi.getInstance().joinGame(null, roomId, "1461227817776713818", new ApiRequest<>(null, bean -> {

        }, error -> ToastUtil.s(error.getErrorMsg()), e -> ToastUtil.s(e.getErrorMsg())));
    }

    @Override
    public void onPlayerDeath(String uid) {
        // Only in mode 14 is the death reported, and it goes to targetRoomId, the room that hosts
        // the game.
        if (!ChatRoomManager.getInstance().isOnSeat()) {
            // 不在麦上的用户不通知
            LogUtils.e("玩家死亡通知=====>不在麦上 不通知");
            return;
        }
        // 战队PK模式需要给服务端发送死亡状态
        if (roomModel != null && getGameMode() == 14 && !StringUtils.isEmptyOrNullStr(uid)) {
            ChatRoomApi.getInstance().sendPlayerDeath(null, targetRoomId, ValueOf.toLong(uid), new ApiRequest<>(null, bean -> {

            }, error -> {}, e -> {}));
        }
    }

    @Override
    public void onSeatUserChanged(String uid) {
        // In mode 14 across rooms, a uid with no seat here is removed if the current user is a
        // player, and the method stops. Otherwise another user who is in the room is removed while
        // the current user is a player.
        if (getGameMode() == 14 && roomId != targetRoomId) {
            // 跨房间游戏玩家清退
            Seat seat = ChatRoomManager.getInstance().getSeatByUser(uid);
            if (seat == null) {
                // 清退出游戏列表
                if (gameManager != null && gameManager.isPlayer(UserSession.getUserId())) {
                    gameManager.removePlayer(uid);
                }
            }
            return;
        }
        if (!StringUtils.isEmptyOrNullStr(uid) && !uid.equalsIgnoreCase(UserSession.getUserId())) {
            if (gameManager != null && gameManager.isPlayer(UserSession.getUserId())) {
                boolean isExist = ChatRoomManager.getInstance().isUserInRoom(uid);
                if (isExist) {
                    gameManager.removePlayer(uid);
                }
            }
        }
    }

    @Override
    public void updateSeatGameStatus(String uid, boolean isReady) {
        // Status follows the manager: not playing gives 0; playing and dead gives 12; alive and
        // ready gives 11; alive and not ready gives 10. Only the changed seat is redrawn.
        if (StringUtils.isEmptyOrNullStr(uid) || gameManager == null) {
            return;
        }
        Seat seat = ChatRoomManager.getInstance().getSeatByUser(uid);
        if (seat == null) {
            return;
        }
        if (gameManager.isPlaying(uid)) {
            if (gameManager.isDead(uid)) {
                // 已死亡
                seat.setGameStatus(12);
            } else {
                // 存活
                if (isReady) {
                    // 已准备
                    seat.setGameStatus(11);
                } else {
                    // 未准备
                    seat.setGameStatus(10);
                }
            }
        } else {
            // 未参与游戏
            seat.setGameStatus(0);
        }
        if (seatAdapter != null) {
            seatAdapter.notifyDataChanged(seat);
        }
    }

    @Override
    public void resetGameStatus() {
        // Mode 13 waits for checkGame to succeed before marking ready. Mode 14 first resets the PK
        // view on the UI thread, and other modes mark ready at once.
        if (getGameMode() == 13) {
            requestWithCallback(new ActionCallback() {
                @Override
                public void onDone() {
                    if (gameManager != null) {
                        gameManager.setReady(true);
                    }
                }
            });
        } else if (getGameMode() == 14) {
            UIHandler.run(() -> resetPkView());
            if (gameManager != null) {
                gameManager.setReady(true);
            }
        } else {
            if (gameManager != null) {
                gameManager.setReady(true);
            }
        }
    }

    @Override
    public void onGameClosed() {
        // The round is reset before the game is destroyed and released. The game is then marked
        // not running, the cached game key is zeroed, and report(1) is sent.
        if (gameManager != null) {
            gameManager.resetRound();
            gameManager.onGameDestroyed();
            gameManager.release();
        }
        // 销毁状态
        GameRoomManager.getInstance().setGameId("1461227817776713818");
        GameRoomManager.getInstance().setGameRunning(false);
        GameRoomManager.getInstance().setRoomId(String.valueOf(roomId));
        SPHelper.write(UserSession.getUid() + "_GameKey", 0L);
        GameReporter.getInstance().report(1);
    }

    @Override
    public void requestRoomOnline() {

    }

    @Override
    public void onGameStatusChanged(int status) {
        // Status 2 marks every player's seat as 12 in one batch. Players without a seat are
        // skipped, and nothing is redrawn if no seat was found.
        if (status == 2) {
            if (gameManager != null) {
                HashSet<String> players = gameManager.getPlayerIds();
                List<Seat> seats = new ArrayList<>();
                for (String uid : players) {
                    Seat seat = ChatRoomManager.getInstance().getSeatByUser(uid);
                    if (seat != null) {
                        seat.setGameStatus(12);
                        seats.add(seat);
                    }
                }
                if (seatAdapter != null && !seats.isEmpty()) {
                    seatAdapter.notifyDataChanged(seats);
                }
            }
        }
    }

    @Override
    public void updatePkInfo(ChatRoomInfo roomInfo) {

    }

    private void updatePkView(@Nullable CMD9035 pkCMD) {
        // The first PK data makes the view visible; later pushes arrive through onPkUpdate.
        if (pkCMD != null && pkView != null) {
            pkView.setVisibility(View.VISIBLE);
            pkView.updateBumperPkView(pkCMD);
        }
    }

    private void resetPkView() {
        if (pkView != null) {
            pkView.resetBumperPkView();
        }
    }

    @Override
    public void onPkUpdate(CMD9035 pkCMD) {
        // Refreshes the view content only, leaving its visibility as it is.
        if (pkCMD == null) {
            return;
        }
        if (pkView != null) {
            pkView.updateBumperPkView(pkCMD);
        }
    }

    @Override
    public void onPkInvite(CMD9520 cmd) {
        if (cmd == null) {
            return;
        }
        try {
            // Starts the battle between the invite's room and rival room with the fixed values 2
            // and 14; errors are toasted and exceptions printed.
            ChatRoomApi.getInstance().startBattle(this, 2, cmd.getRoom_id(), cmd.getRival_room_id(), 14, new ApiRequest<>(null, bean -> {

            }, error -> ToastUtil.s(error.getErrorMsg())));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGamePendantUpdate(GamePendantEntity entity) {}

    @Override
    public void refreshRoomInfo() {

    }

    @Override
    public void onUserClick(String uid) {
        // Opens a message to the clicked user, as onSeatClick does for occupied seats.
        sendRoomMessage(uid);
    }

    @Override
    public void requestCloseRoom() {

    }

    @Override
    public void destory() {
        // The base teardown runs first; then the activity reference, the game manager, the PK view
        // and the game view are released in turn.
        super.destory();
        if (topActivityRef != null) {
            topActivityRef.clear();
            topActivityRef = null;
        }
        if (gameManager != null) {
            gameManager.onGameDestroyed();
            gameManager.release();
        }
        if (pkView != null) {
            pkView.resetBumperPkView();
            pkView.setVisibility(View.GONE);
        }
        if (sudLayout != null) {
            sudLayout.removeAllViews();
        }
    }

    public final void requestGameInfo(long roomId) {
        // The parameter shadows the field so that the target room's data is fetched. Success shows
        // the data; either error shows the view in its reset state.
        ChatRoomApi.getInstance().fetchGameInfo(null, roomId, new ApiRequest<>(null, cmd -> updatePkView(cmd), error -> resetPkOnInfoError(error), throwable -> resetPkOnApiError(throwable)));
    }

    private void resetPkOnApiError(ApiException throwable) {
        // Shows an empty PK view instead of leaving it hidden.
        if (pkView != null) {
            pkView.setVisibility(View.VISIBLE);
            pkView.resetBumperPkView();
        }
    }

    private void resetPkOnInfoError(InfoCaller error) {
        if (pkView != null) {
            pkView.setVisibility(View.VISIBLE);
            pkView.resetBumperPkView();
        }
    }

    @Override
    public void dismissFollowPopup() {
        // Dismisses the follow popup if one exists.
        if (followPopup != null) {
            followPopup.dismiss();
        }
    }
}
