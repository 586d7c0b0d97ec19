/*
 * Runs a dating-style chat room screen on top of the shared chat room fragment. It reads the
 * room's procedure from room info and swaps the seat area between a regular layout and a PK
 * layout, using the PK layout when the procedure is 4, then pushes the procedure and MVP data into
 * whichever layout is current. Seat menu codes of 1000 and above go to room actions, a reset/end
 * confirmation dialog, seat operation dialogs or a rule web page, and most of them need
 * seat-operation permission. Seat joins and the join/gift entry pass through a gender check
 * against the current user before they continue. MVP data is fetched after every room info apply
 * and on each switch to the PK layout, and it is cleared on fetch errors or after a confirmed
 * reset.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.view.View;
import android.widget.RelativeLayout;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.RoomTemplateExt;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.meet.MeetMvpBean;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoom4MatchOKActivity;
import com.evmebex.chatroom.activity.DialogMatchGenderSelect;
import com.evmebex.chatroom.activity.DialogMeetSeatOperate;
import com.evmebex.chatroom.cmd.bean.ChatRoom4MatchQSCGBean;
import com.evmebex.chatroom.cmd.bean.MatchUserSelectInfo;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.ChatRoomListMsgBean;
import com.evmebex.chatroom.widgets.SeatsLayout4Meet;
import com.evmebex.chatroom.widgets.SeatsLayout4MeetPk;
import com.evmebex.chatroom.widgets.SeatsLayoutCoverAnim4Meet;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.track.EventTracker;
import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.common.image.loader.ImageLoader;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.presenter.ChatRoom4MeetPresenter;
import app.core.common.UserHelper;
import app.core.base.net.ApiRequest;
import app.core.config.LookUpConfig;
import app.core.resource.ResourceManager;
import app.core.router.Navigator;
import app.module.router.RouterManager;

public class ChatRoom4MeetFragment extends ChatRoomFragment {
    /**
     * Cover view drawn over the seats; it is re-attached to the current seatAdapter in onStart and
     * in refreshMeetProcedure, shown for layout 1, hidden for the PK layout, and used to fly
     * hearts between seat indices.
     */
    public SeatsLayoutCoverAnim4Meet meetCoverAnim;

    @Override
    public void updateApplySeatButtons(int visibility, boolean canDown) {
        // 约会房底部 bottomToolsView2 显示“参加”按钮；
        if (bottomToolsView2 != null) {
            bottomToolsView2.btnApplySeatVisible("参加", visibility, canDown);
        }

        if (actionButton != null) {
            // Being on a seat overrides the requested visibility, so the join button stays hidden
            // for a user who is already seated.
            if (ChatRoomManager.getInstance().isOnSeat()) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(visibility);
            }
            //是否显示下麦图标
            if (canDown && ChatRoomManager.getInstance().isSeatAvailable()) {
                actionButton.setBackgroundResource(R.drawable.ic_chatroom_down_seat_selector);
            } else {
                actionButton.setBackgroundResource(R.drawable.ic_chatroom_join_match_selector);
            }
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_meet;
    }

    public ChatRoom4MeetPresenter getMeetPresenter() {
        // The cast relies on createPresenter below returning a ChatRoom4MeetPresenter for this
        // fragment.
        return (ChatRoom4MeetPresenter) super.getPresenter();
    }

    @Override
    public ChatRoomBasePresenter createPresenter() {
        return new ChatRoom4MeetPresenter();
    }

    @Override
    public void onMatchSuccess(ChatRoom4MatchQSCGBean bean) {
        // The match result bean travels to the result activity under this extra key, and the
        // screen change uses fade-in/fade-out animations.
        IntentManager.get().setClass(getContext(), ChatRoom4MatchOKActivity.class)
                .put("key_chatroom_MATCH_qscg_data", bean).startActivity(getActivity());
        overrideTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    public void initWidgets() {
        // Looked up before super.initWidgets runs, so any override reached during the base setup
        // that reads meetCoverAnim sees the view rather than null.
        meetCoverAnim = (SeatsLayoutCoverAnim4Meet) findViewById(R.id.coverAnim);
        super.initWidgets();

        if (actionButton != null) { // 约会房间，默认不显示“参加比赛”按钮...
            actionButton.setVisibility(View.GONE);
        }

        // Picks the first seat layout; it returns early if the page is not showing or room info is
        // not loaded yet, and later updateSeatState/refreshSeatList calls repeat it.
        refreshMeetProcedure(false);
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
     * Last procedure read from room info in refreshMeetProcedure; 4 selects the PK layout and
     * blocks menu action 1004.
     */
    public int procedure = 0;

    /**
     * Starts at 0, so the first switchSeatsLayout call always builds a layout instead of returning
     * early.
     */
    public int layoutType = 0; // 当前配置的界面是哪一种，0:undefine, 1:普通约会房的界面，2:pk状态下的约会房界面

    // 处理座位区域的菜单操作码（>=1000）
    public final void handleSeatMenuAction(int action) {
        // Codes 1002, 1003 and 1004 become room actions 2, 3 and 4, and 1004 is ignored while the
        // procedure is already 4. 1000 opens the reset/end dialog, 1005 and 1006 open the seat
        // operation dialog in two modes, 2000 opens the rules page, and unknown codes do nothing.
        switch (action) {
            case 1002:
                if (this.canOperateSeats()) {
                    getMeetPresenter().onRoomAction(2);
                }
                break;
            case 1003:
                if (this.canOperateSeats()) {
                    getMeetPresenter().onRoomAction(3);
                }
                break;
            case 1000:
                if (this.canOperateSeats()) {
                    showResetDialog();
                }
                break;
            case 1004:
                if (this.canOperateSeats() && procedure != 4) {
                    getMeetPresenter().onRoomAction(4);
                }
                break;
            case 1005:
                // Unlike the other codes, this one needs no permission, only that the user is
                // off-seat and seats are available.
                if (!ChatRoomManager.getInstance().isOnSeat() && ChatRoomManager.getInstance().isSeatAvailable()) {
                    // The previous dialog is dismissed before its reference is replaced, so two
                    // operate dialogs are never shown together.
                    if (seatOperateDialog != null) {
                        seatOperateDialog.dismiss();
                    }
                    // getChildFragmentManager throws when the fragment is not attached, so the
                    // dialog is only created while added.
                    if (isAdded()) {
                        seatOperateDialog = DialogMeetSeatOperate.newInstance(ValueOf.toString(roomId), "xindongxuanze");
                        seatOperateDialog.show(getChildFragmentManager(), "dialogMeetSeatOperate");
                    }
                }
                break;
            case 1006:
                if (this.canOperateSeats()) {
                    if (seatOperateDialog != null) {
                        seatOperateDialog.dismiss();
                    }
                    if (isAdded()) {
                        seatOperateDialog = DialogMeetSeatOperate.newInstance(ValueOf.toString(roomId), "gongbuxuanze");
                        seatOperateDialog.show(getChildFragmentManager(), "dialogMeetSeatOperate");
                    }
                }
                break;
            case 2000:
                // Rule template id 18 is requested; both failure callbacks only print, and null
                // data or an empty rule URL is ignored in openRuleWebPage.
                ChatRoomApi.getInstance().requestRuleTemplate(this, 18L, new ApiRequest<RoomTemplateExt>(null,
                        data -> openRuleWebPage(data), apiCaller -> apiCaller.printStackTrace(),
                        exception -> exception.printStackTrace()));

                break;
        }
    }

    @Override
    public void onSeatClick(View view, int action, Seat seat) {
        // Menu codes are handled here and never reach the base seat click handling.
        if (action >= 1000) {
            handleSeatMenuAction(action);
            return;
        }

        super.onSeatClick(view, action, seat);
    }

    /**
     * Single reset/end confirmation dialog; any earlier one is dismissed before a new one is
     * built.
     */
    public CommonDialog confirmDialog;

    public final void showResetDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

        // Stays -1 when room info is missing, which leads to the generic reset text and the "重置"
        // button.
        int procedure = -1;
        if( getRoomInfo() != null && getRoomInfo().getRoom() != null ) {
            procedure = getRoomInfo().getRoom().getProcedure();
        }

        String content = "";
        // Example: procedure 4 gives the "end" text and a "结束" button whose confirm calls
        // confirmEndProcedure; procedure 1 or any other value gives reset text and
        // confirmResetProcedure.
        if( procedure==4 ) {
            content = "结束后重新开始甜蜜邂逅环节，并清空当前环节的宠爱值";
        } else if( procedure==1 ) {
            content = "重置后重新开始甜蜜邂逅环节，并清空当前环节的宠爱值";
        } else {
            content = "重置后返回甜蜜邂逅环节，并清空该轮宠爱值";
        }

        String negativeButton = procedure==4 ? "结束":"重置";

        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setDarkTheme(true);
        builder.setTitle(R.string.a_0112);
        builder.setContent(content);

        // The procedure is captured when the dialog is built, so confirming acts on that value
        // even if the room's procedure changes while the dialog is open.
        int finalProcedure = procedure;
        // The positive button cancels here; the negative button carries the reset/end
        // confirmation.
        builder.setPositiveButton(R.string.a_0160, (view) -> {
            onCancelDialogClick(view);
        });
        builder.setNegativeButton(negativeButton, (view) -> {
            onConfirmDialogClick(finalProcedure,view);
        });

        // Not cancelable and not auto-dismissed, so the dialog closes only through the two button
        // handlers, which dismiss it themselves.
        builder.setCancelable(false);
        builder.setAutoDismiss(false);
        confirmDialog = builder.build();
        confirmDialog.show();
    }

    @SensorsDataInstrumented
    private void onCancelDialogClick(View v) {
        confirmDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onConfirmDialogClick(int oldProcedure,View v) {
        confirmDialog.dismiss();
        if (oldProcedure == 4) {
            getMeetPresenter().confirmEndProcedure();
        } else {
            getMeetPresenter().confirmResetProcedure();
        }
        // The MVP shown on the seats is cleared right after a reset or end is confirmed.
        if (seatAdapter != null) {
            seatAdapter.updateMeetMvp(null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void updateSeatState(boolean isSeatOpened) {
        super.updateSeatState(isSeatOpened);

        // Re-evaluates the procedure after the base class has updated the seat state, which may
        // switch layouts.
        refreshMeetProcedure(false);
    }

    @Override
    public void refreshSeatList() {
        super.refreshSeatList();

        // The open operate dialog rebinds its state only while this page is showing.
        if( isShowing() ) {
            if (seatOperateDialog != null && seatOperateDialog.isShowing()) {
                seatOperateDialog.bindOperationState();
            }
        }

        refreshMeetProcedure(false);
    }

    @Override
    public void onBroadcastCmd(CMD17104 cmd) {
        try {
            if( brocastView != null ) {
                // Moves the broadcast view 28 dp from the top; the cast throws if the params are
                // not RelativeLayout params, the exception is only printed, and finally still
                // passes the command to the base class.
                RelativeLayout.LayoutParams brocstLayout = (RelativeLayout.LayoutParams)brocastView.getLayoutParams();
                brocstLayout.topMargin = DeviceUtils.dip2px(28);
                brocastView.setLayoutParams(brocstLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onBroadcastCmd(cmd);
        }
    }

    @Override
    public void onMsgItemClick(ChatRoomListMsgBean message, int position, int selectAction, int selectType) {
        // Type 7 is a match-selection message: action 1 targets the loved user id, and any other
        // action targets the publishing user id.
        if (selectType == 7) {
            MatchUserSelectInfo info = message.getMatchUserSelectInfo();
            String userId;
            if (selectAction == 1) {
                userId = "" + info.getLoveUserId();
            } else {
                userId = "" + info.getPublishedUserId();
            }
            // The liveness check runs after the id is chosen but before anything is sent.
            if (!isAlived()) {
                return;
            }

            sendRoomMessage(userId);
        } else {
            super.onMsgItemClick(message, position, selectAction, selectType);
        }
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo data) {
        super.applyRoomInfo(data);
        // MVP data is requested again after every room info apply.
        requestMeetMvp();
    }

    public final void requestMeetMvp() {
        // Uses the manager's current room id; a successful call sets the MVP, and both failure
        // paths clear it to null so old MVP data is not left on the seats.
        ChatRoomApi.getInstance().fetchMeetMvp(this, ChatRoomManager.getInstance().getCurrentRoomId(), new ApiRequest<MeetMvpBean>(null,
                data -> onMeetMvpLoaded(data), apiCaller -> onMeetMvpCallError(apiCaller), exception -> onMeetMvpApiError(exception)));
    }

    private void onMeetMvpLoaded(MeetMvpBean data) {
        if (seatAdapter != null) {
            seatAdapter.updateMeetMvp(data);
        }
    }

    private void onMeetMvpCallError(InfoCaller caller) {
        caller.printStackTrace();

        if (seatAdapter != null) {
            seatAdapter.updateMeetMvp(null);
        }
    }

    private void onMeetMvpApiError(ApiException e) {
        e.printStackTrace();

        if (seatAdapter != null) {
            seatAdapter.updateMeetMvp(null);
        }
    }

    @Override
    public void onMeetMvpUpdated(MeetMvpBean bean) {
        // Pushed MVP updates go straight into the current seat layout, if one exists.
        if (seatAdapter != null) {
            seatAdapter.updateMeetMvp(bean);
        }
    }

    @Override
    public void updateButtonVisibility() {
        if (actionButton != null) { //约会房间不显示的比赛按钮（主动邂逅按钮）
            actionButton.setVisibility(View.GONE);
        }

        if (bigEmojiButton2 != null) {
            // The big emoji button follows the config flag.
            if (LookUpConfig.isBigEmojiEnabled()) {
                bigEmojiButton2.setVisibility(View.VISIBLE);
            } else {
                bigEmojiButton2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void resetRoomBackground() {
        // An empty path for the background video falls back to the static meet drawable; otherwise
        // the image is hidden and the video plays in surfaceView.
        String bgVideo = ResourceManager.getResourcePath("meet_bg.mp4");
        if ( StringUtils.isEmptyOrNullStr(bgVideo) ) {
            ImageLoader.getInstance().loadResource(backgroundImage, R.drawable.bg_chatroom_meet);
        } else {
            if( backgroundImage != null ) {
                backgroundImage.setVisibility(View.GONE);
            }
            if( surfaceView != null ) {
                surfaceView.setVisibility(View.VISIBLE);
                surfaceView.setDataPath(bgVideo, null);
            }
        }
    }

    /**
     * Shared by menu codes 1005 and 1006; rebound in refreshSeatList and dismissed when the
     * procedure changes.
     */
    public DialogMeetSeatOperate seatOperateDialog;

    private void openRuleWebPage(RoomTemplateExt data) {
        if (data == null || StringUtils.isEmptyOrNullStr(data.getRuleUrl())) return;
        Navigator navigator = RouterManager.getInstance().getNavigator();
        if (navigator != null) {
            navigator.openWebPage(getContext(), data.getRuleUrl(), "", null);
        }
    }

    /**
     * Returns early when the type is unchanged, so repeated procedure refreshes do not rebuild
     * seats. Otherwise it destroys the old adapter, empties giftLayout, and builds the regular
     * layout for type 1 or the PK layout for any other type.
     */
    public final void switchSeatsLayout(int layoutType) {
        if (layoutType == this.layoutType) {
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

        // Recorded before the new layout is built, so isInPkMode answers for the new type from
        // here on.
        this.layoutType = layoutType;

        if (layoutType == 1) {
            seatAdapter = new SeatsLayout4Meet(getContext());
            ((SeatsLayout4Meet) seatAdapter).setId(R.id.seatsLayout);
            // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, with the seats placed 70 dp
            // from the top.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
            lp.topMargin = DensityUtil.dp2px(70f);
            giftLayout.setLayoutParams(lp);
            giftLayout.addView((SeatsLayout4Meet) seatAdapter);

            if (meetCoverAnim != null) {
                meetCoverAnim.attach(seatAdapter);
                meetCoverAnim.setVisibility(View.VISIBLE);
            }

            adjustSeatBelowLineMargin();
        } else {
            seatAdapter = new SeatsLayout4MeetPk(getContext());
            ((SeatsLayout4MeetPk) seatAdapter).setId(R.id.seatsLayout);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
            lp.topMargin = DensityUtil.dp2px(70f);
            giftLayout.setLayoutParams(lp);
            giftLayout.addView((SeatsLayout4MeetPk) seatAdapter);

            // The cover animation is hidden in the PK layout, so heart flights are not visible
            // there.
            if (meetCoverAnim != null) {
                meetCoverAnim.setVisibility(View.GONE);
            }

            adjustSeatBelowLineMargin();
            // The new PK layout starts without MVP data, so it is requested here.
            requestMeetMvp();
        }

        // Listeners are bound again because seatAdapter is now a new instance.
        bindSeatListeners(); // 绑定事件监听。。。
    }

    @Override
    public boolean isInPkMode() {
        // True only for layout 2, which refreshMeetProcedure selects when the procedure is 4.
        return layoutType == 2;
    }

    @Override
    public void rebuildSeatsLayout() {
        // Always asks for layout 1; this does nothing if layout 1 is already in place.
        switchSeatsLayout(1);
    }

    /**
     * Example: procedure 4 switches to the PK layout (2), and procedure 1 or any other value
     * switches to layout 1. The procedure is then passed to the seat layout, and
     * needPlayLightEffect is true only when called from onProcedureChanged.
     */
    public final void refreshMeetProcedure(boolean needPlayLightEffect) {
        if (!isShowing()) { // 如果页面没显示，则不处理...
            return;
        }
        if (getRoomInfo() == null || getRoomInfo().getRoom() == null) {
            return;
        }

        if( meetCoverAnim != null ) {
            // Attaches to the current adapter before any switch; switching to layout 1 attaches
            // again to the new adapter.
            meetCoverAnim.attach(seatAdapter);
        }

        procedure = getRoomInfo().getRoom().getProcedure();
        if (procedure != 4) {
            switchSeatsLayout(1);
        } else {
            switchSeatsLayout(2);
        }

        if (seatAdapter != null) {
            seatAdapter.updateMeetProcedure(procedure, needPlayLightEffect);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if( meetCoverAnim != null ) {
            meetCoverAnim.attach(seatAdapter); // 页面被显示了，则立即绑定一下。。。
        }
    }

    @Override
    public void onProcedureChanged() {
        // Procedure changes are ignored while the page is dead or hidden.
        if (!isAlived() || !isShowing()) {
            return;
        }

        if (seatOperateDialog != null) { // 环节切换时关闭已打开的弹窗
            seatOperateDialog.dismissAllowingStateLoss();
        }

        refreshMeetProcedure(true);
    }

    public final boolean canOperateSeats() {
        // Needs both the NewFriendship permission and a seat held by the current user.
        return ChatRoomManager.hasPermission(PermissionTypeEnum.NewFriendship)
                && ChatRoomManager.getInstance().isOnSeat(); // 该房间是否有操作权限?
    }

    @Override
    public void onSeatClick(Seat seat) {
        // Seats with an empty id are ignored; type 1 seats go straight to the base handling, and
        // every other type passes the gender check first.
        if (seat == null || StringUtils.isEmptyOrNullStr(seat.getId())) {
            return;
        }

        if (1 != seat.getType()) {
            runWithGenderCheck(seat, (data) -> {
                forwardSeatClick(seat, data);
            });
        } else {
            super.onSeatClick(seat);
        }
    }

    private void trackJoinClick(Object data) {
        // The presenter is told about the join click, and a "ClickUp" event is tracked only when
        // room data is present; the callback data is not read.
        getMeetPresenter().onJoinClicked();

        // 埋点
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            EventTracker tracker = new EventTracker();
            tracker.setEventName("ClickUp");
            tracker.put("roomoperation", "我要参加");
            tracker.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
            tracker.put("chatroomID", getRoomInfo().getRoom().getId());
            tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
            tracker.track();
        }
    }

    private void forwardSeatClick(Seat seat, Object data) {
        // The callback data is ignored; this only forwards to the base seat click handling.
        super.onSeatClick(seat);
    }

    private void onGenderChecked(Seat seat, ChatRoomEntity room, com.evmebex.android.lib.framework.Callback callback, UserInfoBean data) {
        // Seat type 6 rejects gender 2 and seat type 5 rejects gender 1, each with a toast; a null
        // seat or user skips this rule.
        if (seat != null && data != null) {
            // 检测性别是否一致
            if (seat.getType() == 6 && data.getGender() == 2) {
                ToastUtil.s(R.string.chat_room_error_jy_must_boy);
                return;
            }
            if (seat.getType() == 5 && data.getGender() == 1) {
                ToastUtil.s(R.string.chat_room_error_jy_must_girl);
                return;
            }
        }

        // Runs after the gender rule, so a mismatch toast can still appear while the page is
        // hidden or the seat is locked.
        if (!isShowing() || isSeatLocked()) {
            return; // 如果当前界面不显示，则不开始参加或观看比赛...
        }

        // A gender other than 1 or 2 opens the gender picker instead of running the callback; a
        // null user goes straight to the callback with null.
        if (data != null && data.getGender() != 1 && data.getGender() != 2) { // 性别不是1或2时，让用户先选择性别...
            DialogMatchGenderSelect dialog = DialogMatchGenderSelect.newInstance(ValueOf.toString(room.getId()), data);
            dialog.show(getChildFragmentManager(), "dialogMatchGenderSelect");
        } else if (callback != null) {
            callback.call(null);
        }
    }

    @Override
    public void checkPermissionAndOpenGift() {
        // Rapid repeat taps are dropped before the room check.
        if (DoubleClickCheck.isFastDoubleClick()) return;

        if (getRoomInfo() == null || getRoomInfo().getRoom() == null) return;

        // A null seat means only the gender-selection step applies, with no seat-type rule.
        runWithGenderCheck(null, (data) -> {
            trackJoinClick(data);
        });
    }

    public final void runWithGenderCheck(Seat seat, com.evmebex.android.lib.framework.Callback callback) {
        // Room info and its room must exist; the room is captured now, and the user check
        // completes asynchronously.
        if (getRoomInfo() == null) return;
        ChatRoomEntity room = getRoomInfo().getRoom();
        if (room == null) return;

        UserHelper.getCurrentUser(data -> {
            onGenderChecked(seat, room, callback, data);
        });
    }

    @Override
    public void playHeartFlyAnim(MatchUserSelectInfo matchUserSelectInfo) {
        if (!isShowing()) {
            return;
        }
        String publishedUserId = matchUserSelectInfo.getPublishedUserId();
        String loveUserId = matchUserSelectInfo.getLoveUserId();
        // Both users must be found on seats; if either seat index is negative, no animation runs.
        Seat pSeat = ChatRoomManager.getInstance().findSeatByUserId(publishedUserId);
        Seat lSeat = ChatRoomManager.getInstance().findSeatByUserId(loveUserId);
        int pSeatIdx = ChatRoomManager.getInstance().indexOfSeat(pSeat);
        int lSeatIdx = ChatRoomManager.getInstance().indexOfSeat(lSeat);

        if (pSeatIdx < 0 || lSeatIdx < 0) {
            return;
        }

        if( meetCoverAnim != null ) {
            meetCoverAnim.flyHeart(seatAdapter, pSeatIdx, lSeatIdx);
        }
    }
}
