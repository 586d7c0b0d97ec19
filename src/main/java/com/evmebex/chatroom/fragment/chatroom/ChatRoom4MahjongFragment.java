/*
 * Drives a chat room whose seat area follows a server-side board with status 1, 2 or 3. Each fetch
 * through requestMahjongDetail stores the board in mahjongDetail and copies its status into
 * ChatRoomManager. It then calls applyReadyState, applyPlayingState or applyEndState. Those
 * rebuild the seat view through switchSeatLayout only when the layout mode changes, then pass the
 * seats to updateSeatsData, which writes them to ChatRoomManager and then redraws the adapter and
 * the cover overlay. Seat taps, toolbar buttons and two broadcasts start seat actions, relation
 * requests and a chain of dialogs; the broadcasts are registered in onCreate and removed in
 * onDestroy.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.mahjong.MahJongBean;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.android.mahjong.MahjongRelation;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.view.mahjong.MahjongRelationDialogFragment;
import com.evmebex.chatroom.view.mahjong.MahjongRelationUpgradeDialogFragment;
import com.evmebex.chatroom.view.mahjong.MahjongRuleDialogFragment;
import com.evmebex.chatroom.view.mahjong.MahjongSeatDialogFragment;
import com.evmebex.chatroom.view.mahjong.MahjongShakeDialogFragment;
import com.evmebex.chatroom.widgets.SeatsLayout4Mahjong;
import com.evmebex.chatroom.widgets.SeatsLayout4MahjongRelation;
import com.evmebex.chatroom.widgets.SeatsLayoutCoverAnim4MahjongMove;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.role.PermissionTypeEnum;

import app.core.net.observer.LoadingObserver;
import app.core.chatroom.api.MahjongApi;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.config.ChatConfig;

import java.util.List;

/**
 * 麻将语音房间
 */
public class ChatRoom4MahjongFragment extends ChatRoomFragment {

    /**
     * Layout mode built by switchSeatLayout: 1 for SeatsLayout4Mahjong, 2 for
     * SeatsLayout4MahjongRelation. Starting at 0 makes the first switchSeatLayout call always
     * build a layout.
     */
    public int seatLayoutMode = 0;
    /**
     * Overlay used while seats are applied with type 2; updateCoverAnim attaches and shows it for
     * type 2, and destroys and hides it for any other type.
     */
    public SeatsLayoutCoverAnim4MahjongMove coverAnimLayout;
    /**
     * Last board received. A fetch that returns no detail leaves it unchanged, and it stays null
     * until the first board arrives, when getMahjongStatus reports 1.
     */
    public MahjongDetail mahjongDetail;
    /**
     * The single reset confirmation; showResetConfirm dismisses any earlier one before replacing
     * it.
     */
    public CommonDialog commonDialog;
    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_mahjong;
    }

    /**
     * Sets the shared status back to 0 and removes the two actions registered in onCreate. It also
     * closes each dialog this fragment still holds, so none stays on screen after the fragment is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatRoomManager.getInstance().mahjongStatus = 0;
        BroadcastCenter.getInstance().unregisterReceiver(mahjongReceiver, "mahjong_baomai");
        BroadcastCenter.getInstance().unregisterReceiver(mahjongReceiver, "mahjongPath2Move");
        if (relationUpgradeDialog != null) {
            relationUpgradeDialog.dismissAllowingStateLoss();
            relationUpgradeDialog = null;
        }
        if (relationDialog != null) {
            relationDialog.dismissAllowingStateLoss();
            relationDialog = null;
        }
        if (shakeDialog != null) {
            shakeDialog.dismissAllowingStateLoss();
            shakeDialog = null;
        }
        if (commonDialog != null) {
            // cancel, not dismiss: CommonDialog.dismiss skips a destroyed activity's dialog.
            commonDialog.cancel();
            commonDialog = null;
        }
        // Torn down the same way updateCoverAnim does for non-playing types.
        if (coverAnimLayout != null) {
            coverAnimLayout.destory();
            coverAnimLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both actions go to mahjongReceiver; onDestroy unregisters the same pair, so the receiver
        // only hears them while the fragment is alive.
        BroadcastCenter.getInstance().registerReceiver(mahjongReceiver, "mahjong_baomai");
        BroadcastCenter.getInstance().registerReceiver(mahjongReceiver, "mahjongPath2Move");
    }

    /**
     * Swaps the static background image for the bundled mahjong video played on the surface view.
     */
    @Override
    public void resetRoomBackground() {
        if (backgroundImage != null) {
            backgroundImage.setVisibility(View.GONE);
        }
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
            surfaceView.setAssetsFile("chatroom_mahjong_bg.mp4");
        }
    }

    @Override
    public void onResumeRefresh() {
        // 9602 is the plain refresh code; in this class only 9601 changes what a loaded board
        // does.
        requestMahjongDetail(9602);
    }

    @Override
    public void onChatRoomInfoLoaded(ChatRoomInfo info) {
        super.onChatRoomInfoLoaded(info);
        requestMahjongDetail(9602);
    }

    /**
     * The action button is always hidden in this room; the big emoji button follows ChatConfig.
     */
    @Override
    public void updateButtonVisibility() {
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
        if (bigEmojiButton2 != null) {
            if (ChatConfig.isBigEmojiEnabled()) {
                bigEmojiButton2.setVisibility(View.VISIBLE);
            } else {
                bigEmojiButton2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves the broadcast banner to 28dp from the top before the base class handles the command. A
     * failed cast or other error while adjusting it is only printed, and the finally block still
     * runs the base handler.
     */
    @Override
    public void onBroadcastCmd(CMD17104 cmd) {
        try {
            if (brocastView != null) {
                final RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) brocastView.getLayoutParams();
                rllp.topMargin = DeviceUtils.dip2px(28);
                brocastView.setLayoutParams(rllp);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            super.onBroadcastCmd(cmd);
        }
    }

    /**
     * The argument only reaches the base. The toolbar's seat-adjust button depends on status and
     * permission alone: a host with LinkUpGame in status 1 sees it even when GONE is passed, and
     * in status 2 or 3 it is always hidden.
     */
    @Override
    public void updateSeatAdjustButtons(int visibility) {
        super.updateSeatAdjustButtons(visibility);
        if (getMahjongStatus() == 1) {
            if (bottomToolsView2 != null && canManageSeats()) {
                bottomToolsView2.btnSeatAdjustingVisible(View.VISIBLE);
            } else {
                if (bottomToolsView2 != null) {
                    bottomToolsView2.btnSeatAdjustingVisible(View.GONE);
                }
            }
        } else {
            if (bottomToolsView2 != null) {
                bottomToolsView2.btnSeatAdjustingVisible(View.GONE);
            }
        }
    }

    /**
     * Rebuilds always return to the plain layout; this does nothing when mode 1 is already built.
     */
    @Override
    public void rebuildSeatsLayout() {
        switchSeatLayout(1);
    }

    /**
     * The toolbar gets the join label with the given visibility. The action button is hidden for
     * the host, and it shows the leave-seat background only when the mic is shown and the user is
     * seated.
     */
    @Override
    public void updateApplySeatButtons(int visibility, boolean showMic) {
        if (bottomToolsView2 != null) {
            bottomToolsView2.btnApplySeatVisible("参加", visibility, showMic);
        }
        if (actionButton != null) {
            if (ChatRoomManager.getInstance().isHost()) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(visibility);
            }
            if (showMic && ChatRoomManager.getInstance().isOnSeat()) {
                actionButton.setBackgroundResource(R.drawable.ic_chatroom_down_seat_selector);
            } else {
                actionButton.setBackgroundResource(R.drawable.ic_chatroom_join_match_selector);
            }
        }
    }

    /**
     * Tag 3000 opens the rules dialog, and only when the board has rule text. 3001 asks to reset,
     * 3002 starts seat adjusting in status 1, and 3003 requests relations in status 2; these three
     * need canManageSeats. Any other tag goes to the base.
     */
    @Override
    public void onSeatClick(View v, int tag, Seat seat) {
        if(tag == 3000){
            if (mahjongDetail != null && !StringUtils.isEmptyOrNullStr(mahjongDetail.getPlay_rule())) {
                MahjongRuleDialogFragment.newInstance(mahjongDetail.getPlay_rule()).show(AppManager.getAppManager().topActivity(), "mahjongRuleDialogFragment");
            }
        }else if (tag == 3001) { //重置
            if (canManageSeats()) {
                showResetConfirm(1);
            }
        }else if (tag == 3002) {
            if (canManageSeats() && getMahjongStatus() == 1) {
                startSeatAdjust();
            }
        }else if (tag == 3003) {
            if (canManageSeats() && getMahjongStatus() == 2) {
                requestRelation();
            }
        }else {
            super.onSeatClick(v, tag, seat);
        }
    }

    /** The toolbar's seat-adjusting button: as the seat's adjust tag (3002). */
    @Override
    public void onSeatAdjustingClick() {
        if (canManageSeats() && getMahjongStatus() == 1) {
            startSeatAdjust();
        }
    }

    /**
     * Seat action type 2 with every value zero; type 1 is sent by the reset confirmation instead.
     */
    public final void startSeatAdjust() {
        requestSeatAction(2, true);
    }

    public final void requestSeatAction(int type, boolean forceRefresh) {
        sendSeatAction(type, 0L, 0L, 0L, 0, 0L, forceRefresh);
    }

    /**
     * Success needs no handling here. A failure with a message is shown as a toast, and one
     * without a message is dropped.
     */
    public final void sendSeatAction(int actionType, long value1, long value2, long value3, int value4, long seatId, boolean forceRefresh) {
        MahjongApi.getInstance().seatOperation(null, roomId, actionType,
                value1, value2, value3, value4, seatId, forceRefresh,
                new LoadingObserver<Object>(null, bean -> {
                }, error -> {
                    if (error != null && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
                        ToastUtil.s(error.getErrorMsg());
                    }
                }));
    }

    @Override
    public void refreshSeatList() {
        // 9006 takes the same path as 9602 here.
        requestMahjongDetail(9006);
    }

    /**
     * Group status 1 or 3 clears the running gift path before refetching. 9601 is the code that
     * lets applyEndState open the shake dialog.
     */
    @Override
    public void onLeaderGroupUpdated(final MahjongDetail.LeaderGroup group){
        if(group != null && (group.getStatus() == 1 || group.getStatus() == 3))
        {
            if(giftAnimLayout != null){
                giftAnimLayout.clearPath();
            }
        }
        requestMahjongDetail(9601);
    }

    /** The board changed (a push): fetched again. */
    @Override
    public void onMahJongDetail() {
        requestMahjongDetail(9602);
    }

    @Override
    public void onMahJongStatus(MahjongDetail.LeaderGroup group) {
        // A status push is handled like a leader group update.
        onLeaderGroupUpdated(group);
    }

    /**
     * Resumes the gift path playback; passed to the cover overlay as its end callback in
     * updateCoverAnim.
     */
    private void continuePathAnim() {
        if (giftAnimLayout != null) {
            giftAnimLayout.continuePathPlay();
        }
    }

    /**
     * Fetch errors are ignored, so the previous board and layout stay in place.
     */
    public final void requestMahjongDetail(final int cmd) {
        MahjongApi.getInstance().fetchMahjongDetail(null, roomId,
                new LoadingObserver<MahJongBean>(null, bean -> onMahjongDetailLoaded(cmd, bean), error -> {
                }));
    }

    /**
     * A null bean or detail changes nothing. The status is copied to ChatRoomManager before
     * dispatch even when it is not 1, 2 or 3; in that case no state method runs.
     */
    private void onMahjongDetailLoaded(final int cmd, final MahJongBean data) {
        if (data != null && data.getDetail() != null) {
            mahjongDetail = data.getDetail();
            int status = mahjongDetail.getStatus();
            ChatRoomManager.getInstance().mahjongStatus = status;
            switch (status) {
                case 1:
                    applyReadyState(mahjongDetail, cmd);
                    break;
                case 2:
                    applyPlayingState(mahjongDetail, cmd);
                    break;
                case 3:
                    applyEndState(mahjongDetail, cmd);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Ready board: plain layout, seat-adjust button re-evaluated, and seats applied at once with
     * type 1, which also hides the cover overlay.
     */
    public final void applyReadyState(MahjongDetail data, int cmd) {
        switchSeatLayout(1);//拉取座位
        updateSeatAdjustButtons(View.VISIBLE);//模式改变
        if (seatAdapter != null) {
            seatAdapter.updateMahjongStatus(data);
        }

        updateSeatsData(data.getSeats(), 1, true);
    }

    /**
     * End board: relation layout. The shake dialog opens only on 9601, so a resume or plain
     * refresh in this state does not replay it.
     */
    public final void applyEndState(MahjongDetail data, int cmd) {
        switchSeatLayout(2);//拉取座位
        updateSeatAdjustButtons(View.GONE);//模式改变
        if (seatAdapter != null) {
            seatAdapter.updateMahjongStatus(data);
        }
        if (cmd == 9601) {
            showShakeDialog(data.getLeader_group());
        }
        updateSeatsData(data.getSeats(), 3, true);
    }

    /**
     * Playing board: plain layout plus the adapter's lines. Seats are held back while the gift
     * path animation is unfinished; the mahjongPath2Move broadcast later runs this again with the
     * stored board.
     */
    public final void applyPlayingState(MahjongDetail data, int cmd) {
        boolean canUpdate = true;
        switchSeatLayout(1);//拉取座位
        updateSeatAdjustButtons(View.GONE);//模式改变
        if (seatAdapter != null) {
            seatAdapter.updateMahjongStatus(data);
            seatAdapter.updateMahjongLine(data);
        }
        // 路径动画未播放完时暂不刷新座位
        if (giftAnimLayout != null && !giftAnimLayout.pathAnimSurfaceViewFinish()) {
            canUpdate = false;
        }
        updateSeatsData(data.getSeats(), 2, canUpdate);
    }

    /**
     * Reports 1 before any board is loaded, so seat adjusting and the adjust button are gated as
     * if the board were ready.
     */
    public final int getMahjongStatus() {
        if (mahjongDetail == null) {
            return 1;
        }
        return mahjongDetail.getStatus();
    }


    /**
     * Runs inside an RxUtils.io task. With type 2 the overlay gets the seat index map first. When
     * canUpdate is false, both the ChatRoomManager write and the redraw in onNext are skipped, so
     * the screen keeps the old seats until a later call.
     */
    public final void updateSeatsData(final List<Seat> seats, final int type, final boolean canUpdate) {
        RxUtils.io(null, new RxUtils.RxSimpleTask() {
            @Override
            @Nullable
            public Object doSth(Object... param) {
                if(coverAnimLayout!=null&&type==2){
                    String[] guard_str=mahjongDetail.getGuard_val_str();
                    boolean hasGuard=false;
                    //守护值非空且不为0时视为有守护
                    if(guard_str!=null&&guard_str.length>0){
                        // Reads the stored board, not the seat list. For example {"120"} gives
                        // true, while {"0"} or {""} gives false; a null or empty array leaves it
                        // false.
                        hasGuard=!StringUtils.isEmptyOrNullStr(guard_str[0])&&!guard_str[0].equalsIgnoreCase("0");
                    }
                    coverAnimLayout.updateSeatIndexMap(seats,hasGuard);
                }

                if (canUpdate) {
                    ChatRoomManager.getInstance().updateSeats(seats, false);
                }
                return null;
            }

            @Override
            public void onNext(Object o) {
                // Redraws only when the seats were written above; the cover overlay is updated
                // before the adapter is notified.
                if (canUpdate) {
                    updateCoverAnim(type);
                    if (seatAdapter != null) {
                        seatAdapter.notifyDataChanged();
                    }
                }
            }
        });
    }


    /**
     * For mahjong_baomai, it first broadcasts closeApplyListDialog. Then, only when the intent has
     * extras, it opens the seat dialog in type 1 for the user parceled under "userEntity".
     */
    public BroadcastReceiver mahjongReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringUtils.isEmptyOrNullStr(intent.getAction())) {
                return;
            }
            if (intent.getAction().equals("mahjong_baomai")) {
                BroadcastCenter.getInstance().action("closeApplyListDialog").broadcast();

                if (intent.getExtras() != null) {
                    ChatRoomUserEntity userEntity = intent.getExtras().getParcelable("userEntity");
                    showSeatDialog(1, userEntity);
                }

            } else if (intent.getAction().equals("mahjongPath2Move")) {
                LogUtils.e("====连连看当前有位置调换的数据了，并且屏幕播放完成了===>22222");
                // Every gift in the room ends here; only a running round has seats to catch up.
                if (mahjongDetail != null && mahjongDetail.getStatus() == 2) {
                    applyPlayingState(mahjongDetail, 0);
                }

            }
        }
    };

    /**
     * Type 2 attaches the overlay to the current adapter the first time it becomes visible, then
     * starts its animation on every call. When the animation ends, the gift path continues.
     */
    public final void updateCoverAnim(int type) {
        if (type == 2) {
            if (coverAnimLayout != null && coverAnimLayout.getVisibility() != View.VISIBLE) {
                coverAnimLayout.attach(seatAdapter);
                coverAnimLayout.setVisibility(View.VISIBLE);
            }
            if (coverAnimLayout != null) {
                coverAnimLayout.onStartAnimation(seatAdapter, () -> {
                    continuePathAnim();
                });
            }
        } else {
            if (coverAnimLayout != null && coverAnimLayout.getVisibility() == View.VISIBLE) {
                coverAnimLayout.destory();
                coverAnimLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs both the LinkUpGame permission and host role; either alone is not enough.
     */
    public final boolean canManageSeats() {
        return ChatRoomManager.hasPermission(PermissionTypeEnum.LinkUpGame) && ChatRoomManager.getInstance().isHost();
    }

    @Override
    public void initWidgets() {
        // Assigned before the base setup runs, so any override here that the base initWidgets
        // reaches already sees it.
        coverAnimLayout = (SeatsLayoutCoverAnim4MahjongMove) findViewById(R.id.coverAnim);
        super.initWidgets();
        if (actionButton != null) {
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean canUseMic() {
        return false;
    }

    @Override
    public boolean canShowGift() {
        return true;
    }

    /**
     * The seat view is built here by switchSeatLayout instead of by the base.
     */
    @Override
    public boolean useCustomSeatLayout() {
        return true;
    }

    @Override
    public void onJoinSeatClick() {
        // After the base handling, the seat dialog opens in type 0 with no user.
        super.onJoinSeatClick();
        showSeatDialog(0, null);
    }

    /**
     * A null result or one that is not a success leads to the type-2 reset confirmation instead of
     * the relation dialog.
     */
    private void onRelationResult(MahjongRelation data) {
        if (data != null && data.isIs_success()) {
            showRelationDialog(data);
        } else {
            showResetConfirm(2);
        }
    }

    private void onDialogCancelClick(View v) {
        commonDialog.dismiss();
    }

    /**
     * Confirming either kind of reset sends seat action type 1 with a forced refresh.
     */
    private void onDialogConfirmClick(View v) {
        commonDialog.dismiss();
        requestSeatAction(1, true);
    }

    public final void requestRelation() {
        // Fast repeated taps are dropped before any request is sent.
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }
        MahjongApi.getInstance().submitRelation(null, roomId,
                new LoadingObserver<MahjongRelation>(null,
                        relation -> onRelationResult(relation),
                        error -> {
                            if (error != null && !StringUtils.isEmptyOrNullStr(error.getErrorMsg())) {
                                ToastUtil.s(error.getErrorMsg());
                            }
                        }));
    }

    public final void showSeatDialog(int type, ChatRoomUserEntity userEntity) {
        // Marks the seat dialog open before showing. The board passed in may still be null before
        // the first fetch.
        seatDialogOpen = true;
        MahjongSeatDialogFragment.newInstance(type, (int) roomId, userEntity, mahjongDetail).show(AppManager.getAppManager().topActivity(), "MahjongSeatDialogFragment");
    }

    public MahjongRelationDialogFragment relationDialog = null;

    /**
     * An earlier dialog is dismissed only if it is still showing; the field is replaced either
     * way.
     */
    public final void showRelationDialog(MahjongRelation data) {
        seatDialogOpen = true;
        if (relationDialog != null) {
            if (relationDialog.getDialog() != null && relationDialog.getDialog().isShowing()) {
                relationDialog.dismissAllowingStateLoss();
                relationDialog = null;
            }
        }
        relationDialog = MahjongRelationDialogFragment.newInstance((int) roomId, data);
        relationDialog.show(AppManager.getAppManager().topActivity(), "seatDialogFragment");
    }

    /**
     * Type 2 uses the relation-failure text and any other type the plain reset text, but both
     * confirm with the same action. Back presses and outside touches cannot close it.
     */
    public final void showResetConfirm(final int type) {
        String content = null;
        String confirm = null;
        if (type == 2) {
            content = "当前用户守护值无法结成任何关系，即将重置本局游戏，是否继续";
            confirm = "继续";
        } else {
            content = "重置后返回等待良缘环节，并清空当前心动值";
            confirm = "重置";
        }
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(getActivity());
        dialogBuilder.setShowTitle(true);
        dialogBuilder.setTitle(R.string.a_0112);
        dialogBuilder.setContent(content);
        dialogBuilder.setNegativeButton(R.string.a_0160, this::onDialogCancelClick);
        dialogBuilder.setPositiveButton(confirm, this::onDialogConfirmClick);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCanceledOnTouchOutside(false);
        commonDialog = dialogBuilder.create();
        commonDialog.showDialog();
    }

    public MahjongRelationUpgradeDialogFragment relationUpgradeDialog = null;

    /**
     * An earlier upgrade dialog is dismissed only if showing; a new one is always created for the
     * given group.
     */
    public final void showRelationUpgradeDialog(MahjongDetail.LeaderGroup group) {
        if (relationUpgradeDialog != null) {
            if (relationUpgradeDialog.getDialog() != null && relationUpgradeDialog.getDialog().isShowing()) {
                relationUpgradeDialog.dismissAllowingStateLoss();
                relationUpgradeDialog = null;
            }
        }
        relationUpgradeDialog = MahjongRelationUpgradeDialogFragment.newInstance(group);
        relationUpgradeDialog.show(AppManager.getAppManager().topActivity(), "MahjongRelationUpgradeDialogFragment");
    }

    public MahjongShakeDialogFragment shakeDialog = null;

    /**
     * Reuses an existing instance but sets the listener on each call with this call's group. It
     * shows only when the dialog is neither added nor showing. When shaking ends, the dialog is
     * closed and the field cleared before the upgrade check.
     */
    public final void showShakeDialog(final MahjongDetail.LeaderGroup leaderGroup) {
        if (shakeDialog == null) {
            shakeDialog = MahjongShakeDialogFragment.newInstance(leaderGroup);
        }
        shakeDialog.setListener(new MahjongShakeDialogFragment.ShakeListener() {
            @Override
            public void onShakeFinished() {
                if (shakeDialog != null) {
                    shakeDialog.dismissAllowingStateLoss();
                    shakeDialog = null;
                }
                checkLeaderUpgrade(leaderGroup);
            }
        });
        if (shakeDialog.isAdded() || shakeDialog.isShowing()) {
            //can't show
        } else {
            shakeDialog.show(AppManager.getAppManager().topActivity(), "MahjongShakeDialogFragment");
        }
    }

    public final void checkLeaderUpgrade(final MahjongDetail.LeaderGroup leaderGroup) {
        // The upgrade dialog follows only when the group reports a level-up.
        if (leaderGroup != null && leaderGroup.isIs_lvup()) {
            showRelationUpgradeDialog(leaderGroup);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are also forwarded to the relation dialog, which may have started the activity.
        super.onActivityResult(requestCode, resultCode, data);
        if (relationDialog != null) {
            relationDialog.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns early on the same mode, so repeated calls keep the adapter and its state. Otherwise
     * the old adapter is destroyed and the container emptied. A new layout with the shared id and
     * a 75dp top margin is then added, and listeners and margins are bound to it.
     */
    public final void switchSeatLayout(int mode) {
        if (mode == seatLayoutMode) {
            return;
        }
        if (seatAdapter != null) {
            seatAdapter.destory();
            seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }
        seatLayoutMode = mode;
        if (seatLayoutMode == 1) {//普通布局
            SeatsLayout4Mahjong layout = new SeatsLayout4Mahjong(getContext());
            seatAdapter = layout;
            layout.setId(R.id.seatsLayout);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DensityUtil.dp2px(75.0F);
            giftLayout.setLayoutParams(lp);
            giftLayout.addView(layout);
        } else {
            SeatsLayout4MahjongRelation layout = new SeatsLayout4MahjongRelation(getContext());
            seatAdapter = layout;
            layout.setId(R.id.seatsLayout);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DensityUtil.dp2px(75.0F);
            giftLayout.setLayoutParams(lp);
            giftLayout.addView(layout);
        }
        bindSeatListeners();
        adjustSeatBelowLineMargin();
    }

}
