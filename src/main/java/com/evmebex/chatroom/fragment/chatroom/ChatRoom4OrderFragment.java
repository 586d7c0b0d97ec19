/*
 * Drives the order-dispatch variant of the chat room screen on top of ChatRoomFragment: it puts in
 * a SeatsLayout4Order seat grid and adds the room's order rate, a boss-requirement bubble with a
 * drop-down popup, a subscribe button and an elapsed-time clock. Seat clicks, take-seat and gift
 * entry pass through ChatRoomManager state (apply queue, created demand, assigned order, on-seat,
 * mic state and role permissions) before the base behaviour runs. Blocked cases end in a toast or
 * a confirm dialog. Order status pushes either reload order info through ChatRoomOrderPresenter or
 * stop the clock, whose ticks run on a lazily created Handler using messages 1 and 2. The god-jump
 * and float-window flags read in parseArguments decide whether hideAllPanels applies for an order
 * automatically and whether initWidgets closes a held dispatch sheet.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.cmd.CMD17104;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogPDConfirmOrder;
import com.evmebex.chatroom.cmd.bean.ChatRoomBossRequireBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomOrderChanged;
import com.evmebex.chatroom.cmd.bean.ChatRoomRejectedBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.view.bossview.ChatRoomBossRequireView;
import com.evmebex.chatroom.view.popwindows.PopupWindowHelper;
import com.evmebex.chatroom.widgets.SeatsLayout4Order;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.modules.common.guide.GuideFlagStore;
import app.core.user.UserSession;
import app.modules.chatroom.presenter.ChatRoomOrderPresenter;
import app.modules.chatroom.ui.SeatMenuPopup;
import app.core.chatroom.background.ChatRoomBgLoader;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import core.chat.room.message.ChatMessageManager;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.track.EventTracker;
import app.base.common.utils.display.DensityUtil2;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ChatRoom4OrderFragment extends ChatRoomFragment {
    /**
     * Bound to R.id.btn in initWidgets; onViewClick sends its taps to subscribeRoom or setRoomId
     * depending on the stored subscribed value, and several callbacks toggle its visibility.
     */
    public Button subscribeButton2;
    /**
     * Shown or hidden together with the bottom tools god-apply entry through setGodApplyVisible,
     * which tolerates this field being null.
     */
    public Button godApplyButton;
    /**
     * Shows "--" through chat_room_pd_clock while idle and the running elapsed time through
     * chat_room_pd_clock2 while the clock handler ticks.
     */
    public TextView clockText;
    /**
     * Filled from the room's order rate, falling back to "0%" when the rate is empty or null.
     */
    public TextView orderRateText;

    /**
     * Bubble summarising the current boss requirement; its arrow state follows whether
     * bossRequirePopup is open.
     */
    public ChatRoomBossRequireView bossRequireView;
    /**
     * Kept so that showBossRequirePopup can skip opening a second popup while this one is still
     * showing.
     */
    public PopupWindowHelper bossRequirePopup;

    /**
     * showSeatApplyConfirmDialog dismisses the previous instance before building a new one, so
     * only one seat confirm dialog is live at a time.
     */
    public CommonDialog seatApplyDialog;
    /**
     * checkPermissionAndOpenGift replaces this the same way, dismissing any earlier boss confirm
     * dialog first.
     */
    public CommonDialog bossApplyDialog;
    /**
     * Dispatch confirm sheet. showOrderChangedDialog reuses it while it is showing and otherwise
     * replaces it. Order cancellation, resume with the isDispatch flag and float-window entry
     * dismiss it.
     */
    public BottomDialogPDConfirmOrder dispatchDialog;

    /**
     * Set from the isFloatWindowIn argument, default false. When true it suppresses the god-jump
     * auto apply in hideAllPanels.
     */
    public boolean fromFloatWindow;

    /**
     * Elapsed time in milliseconds shown on the clock. startCountdown seeds it from seconds, each
     * tick adds 1000, and both stop paths reset it to 0.
     */
    public long countdownMillis;

    public SimpleDateFormat timeFormat;

    /**
     * Stays null until the first call to obtainClockHandler, so code should reach the handler
     * through that method rather than this field.
     */
    public Handler clockHandler;

    /**
     * Overwrites the shared god-jump flag only when the key is present, using the manager's
     * current value as the default, so a missing key leaves the flag as it was.
     */
    @Override
    public void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);

        if (null != arguments) {
            if (arguments.containsKey("isGodJumpIn")) {
                final boolean isGodJumpIn =
                        arguments.getBoolean("isGodJumpIn", ChatRoomManager.getInstance().isGodJumpIn());

                ChatRoomManager.getInstance().setGodJumpIn(isGodJumpIn);
            }
            // This is read on every call with arguments, so arguments without the key reset the
            // flag to false.
            this.fromFloatWindow = arguments.getBoolean("isFloatWindowIn", false);
        }
    }

    /**
     * The seat dialog is built with auto-dismiss off, so each button handler has to dismiss it
     * itself.
     */
    @SensorsDataInstrumented
    private void onSeatApplyCancelClick(final View view) {
        this.seatApplyDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The confirm path goes straight to the base onSeatClick, skipping this class's own filtering,
     * so the queue check that opened the dialog is not run again.
     */
    @SensorsDataInstrumented
    private void onSeatApplyConfirmClick(final Seat seat, final View view) {
        this.seatApplyDialog.dismiss();

        super.onSeatClick(seat);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Dismisses manually for the same reason as the seat dialog, since bossApplyDialog is also
     * built with auto-dismiss off.
     */
    @SensorsDataInstrumented
    private void onBossApplyCancelClick(final View view) {
        this.bossApplyDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Confirming continues into the permission flow and records event 1 (DispatchDiandan), the
     * same as the direct branch of checkPermissionAndOpenGift.
     */
    @SensorsDataInstrumented
    private void onBossApplyConfirmClick(final View view) {
        this.bossApplyDialog.dismiss();

        this.onPermissionClick();
        this.trackOrderEvent(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Opens the popup only when the shared room info carries a demand. The click is reported to
     * analytics in either case.
     */
    @SensorsDataInstrumented
    private void onBossRequireClick(final View view) {
        if (null != ChatRoomManager.getInstance().getChatRoomInfo()
                && null != ChatRoomManager.getInstance().getChatRoomInfo().getDemand()) {
            this.trackRoomOperation("点击老板需求");

            this.showBossRequirePopup(ChatRoomManager.getInstance().getChatRoomInfo().getDemand());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Tears down the previous seat adapter and clears giftLayout before adding a fresh
     * SeatsLayout4Order, so repeated calls never stack two seat grids.
     */
    @Override
    public void rebuildSeatsLayout() {
        // 去掉老的麦位布局.
        if (null != seatAdapter) {
            seatAdapter.destory();
            seatAdapter = null;
        }

        if (null != giftLayout) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }

        // 拼接座位布局, 并新增到礼物layout.
        seatAdapter = new SeatsLayout4Order(getContext());
        ((SeatsLayout4Order) seatAdapter).setId(R.id.seatsLayout);

        if (null != seatAdapter) {
            final RelativeLayout.LayoutParams seatLayoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // 座位间距离房间信息区域高度
            seatLayoutParams.topMargin = DensityUtil2.dp2px(60);

            // Without giftLayout the new seat view is created but never attached, and the margin
            // adjustment is skipped.
            if (null != giftLayout) {
                giftLayout.setLayoutParams(seatLayoutParams);
                giftLayout.addView((SeatsLayout4Order) seatAdapter);
                adjustSeatBelowLineMargin();
            }
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_order;
    }

    /**
     * Casts the base presenter, which createPresenter builds as ChatRoomOrderPresenter. When there
     * is none yet, this returns a new instance without storing it in the fragment.
     */
    public ChatRoomOrderPresenter getOrderPresenter() {
        ChatRoomOrderPresenter presenter = (ChatRoomOrderPresenter) super.getPresenter();
        if (presenter == null) {
            presenter = new ChatRoomOrderPresenter();
        }
        return presenter;
    }

    /**
     * These three fixed answers switch the base fragment into its gift, PK and order-room
     * behaviours for this screen.
     */
    @Override
    public boolean canShowGift() {
        return true;
    }

    @Override
    public boolean isInPkMode() {
        return true;
    }

    @Override
    public boolean isOrderRoomMode() {
        return true;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();

        // Using GMT+00:00 keeps a millisecond duration from shifting by the device's zone offset.
        // For example, 3,661,000 ms formats as 01:01:01.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        clockText = findViewById(R.id.tvClock);
        if (clockText != null) {
            // Placeholder shown until startCountdown begins ticking.
            clockText.setText(ResUtil.getString(R.string.chat_room_pd_clock, "--"));
        }

        subscribeButton2 = findViewById(R.id.btn);
        if (actionButton != null) {
            actionButton.setBackgroundResource(R.drawable.chat_room_mike_order_bg);
        }

        bossRequireView = findViewById(R.id.layoutBossRequireView);
        if (null != bossRequireView) {
            // The arrow starts closed. showBossRequirePopup flips it open and resetBossArrow
            // closes it again when the popup is dismissed.
            bossRequireView.bossViewArrowState(false);
            bossRequireView.setOnClickListener(this::onBossRequireClick);
        }

        if (null != bigEmojiButton) {
            // 拼单小表情位置.
            final RelativeLayout.LayoutParams bigEmojiLayoutParams =
                    (RelativeLayout.LayoutParams) bigEmojiButton.getLayoutParams();
            // 去掉小表情左对齐规则, 改为左边距.
            bigEmojiLayoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
            bigEmojiLayoutParams.leftMargin = DensityUtil2.dp2px(12);
        }

        orderRateText = findViewById(R.id.tvOrderRate);
        if (orderRateText != null) {
            orderRateText.setVisibility(View.VISIBLE);

            // Room data may not be loaded yet at this point; applyRoomInfo fills the same text
            // once room info arrives.
            if (null != getRoomInfo() && null != getRoomInfo().getRoom()) {
                String orderRate = getRoomInfo().getRoom().getOrderRate();
                orderRateText.setText(ResUtil.getString(R.string.chat_room_pd_order_rate,
                        StringUtils.isEmptyOrNullStr(orderRate) ? "0%" : orderRate));
            }
        }

        setOnClickListener(subscribeButton2, godApplyButton);

        // When the screen is entered from the float window, a dispatch sheet still held in the
        // field is closed rather than left on screen.
        if (this.fromFloatWindow && null != dispatchDialog) {
            dispatchDialog.dismiss();
        }
    }

    /**
     * Every call reloads order info. The automatic apply runs on each call while the god-jump flag
     * stays set and the entry was not from the float window.
     */
    @Override
    public void hideAllPanels() {
        super.hideAllPanels();

        this.getOrderPresenter().loadOrderInfo();

        // 大神跳转进入时自动申请上麦
        if (ChatRoomManager.getInstance().isGodJumpIn() && !this.fromFloatWindow) {
            // Event 0 is the DispatchShiying track, sent before the apply request.
            this.trackOrderEvent(0);

            requestOrder();
        }
    }

    @Override
    public ChatRoomBasePresenter createPresenter() {
        return new ChatRoomOrderPresenter();
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo chatRoomInfo) {
        super.applyRoomInfo(chatRoomInfo);

        if (null != orderRateText) {
            this.orderRateText.setVisibility(View.VISIBLE);

            // Same order-rate fill as initWidgets, with "0%" standing in for an empty or null
            // rate.
            if (null != getRoomInfo() && null != getRoomInfo().getRoom()) {
                final String curOrderRate = getRoomInfo().getRoom().getOrderRate();
                this.orderRateText.setText(
                        ResUtil.getString(R.string.chat_room_pd_order_rate,
                                StringUtils.isEmptyOrNullStr(curOrderRate) ? "0%" : curOrderRate)
                );
            }
        }

        // 老板需求气泡
        if (null != chatRoomInfo && null != chatRoomInfo.getDemand()) {
            if (bossRequireView != null) {
                bossRequireView.showBossRequireView(chatRoomInfo.getDemand());
                // 预先打开老板需求气泡.
                if (!GuideFlagStore.isGuideShown(this.getContext(),
                        "CHAT_ROOM_NEW_MASTER_GUIDE", 1)) {
                    bossRequireView.bossViewArrowState(true);
                    showBossRequirePopup(chatRoomInfo.getDemand());
                }

            }
        } else {
            // A room without a demand hides the bubble.
            if (bossRequireView != null) {
                bossRequireView.hiddenBossRequireView();
            }
        }
    }

    /**
     * Hides actionButton when ChatRoomManager.shouldHideApplyButton returns true, and otherwise
     * applies the given visibility. The leave-seat background appears only when both isInSeat and
     * the manager's on-seat state are true; every other case gets the order selector.
     */
    @Override
    public void updateApplySeatButton(final int visibility, final boolean isInSeat) {
        if (bottomToolsView2 != null) {
            bottomToolsView2.btnApplySeatVisible("点单", visibility, isInSeat);
        }

        if (actionButton != null) {
            if (ChatRoomManager.shouldHideApplyButton(isInSeat)) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(visibility);
            }

            if (isInSeat && ChatRoomManager.getInstance().isOnSeat()) {
                this.actionButton.setBackgroundResource(R.drawable.ic_chatroom_down_seat_selector);
            } else {
                this.actionButton.setBackgroundResource(R.drawable.ic_chatroom_up_order_selector);
            }
        }
    }

    /**
     * A non-empty URL stored under paidan_bg replaces the room background, with the default
     * drawable as placeholder. An empty value defers to the base background.
     */
    @Override
    public void resetRoomBackground() {
        String url = SPHelper.readString("paidan_bg", "");
        if (!StringUtils.isEmptyOrNullStr(url)) {
            if (backgroundImage != null) {
                ChatRoomBgLoader.getInstance().loadBackground(backgroundImage, url, R.drawable.bg_chatroom_background_default);
            }
        } else {
            super.resetRoomBackground();
        }
    }

    /**
     * For seat type 1 the checks run in priority order. Being in the apply queue asks for
     * confirmation through a dialog. A demand created by this user, or an assigned order, only
     * shows a toast. Being on a seat blocks the click. Only when every check passes does the base
     * handler run. Other seat types, and a null seat, only check the on-seat state.
     */
    @Override
    public void onSeatClick(final Seat seatInfo) {
        if (seatInfo != null && seatInfo.getType() == 1) { // 麦位敞开
            if (ChatRoomManager.getInstance().isInApplyQueue()) { // 在队列中
                this.showSeatApplyConfirmDialog(
                        R.string.chat_room_pd_confirm_cancel_apply_seat_to_apply_seat_compere, seatInfo
                );
            } else if (ChatRoomManager.getInstance().hasCreatedDemand(UserSession.getUserId())) { // 已经创建有效老板需求
                ToastUtil.s(R.string.chat_room_pd_confirm_cancel_create_order_to_apply_seat_compere);
            } else if (ChatRoomManager.getInstance().isOrderAssigned(UserSession.getUserId())) { // 被分配成功.
                ToastUtil.s(R.string.chat_room_pd_confirm_cancel_order_to_apply_seat_compere);
            } else {
                if (ChatRoomManager.getInstance().isOnSeat()) { // 在麦上
                    // 已在麦上, 不能进行任何操作!
                    ToastUtil.s(R.string.chat_room_tips_do_sth_after_leave_seat);

                    return;
                }

                super.onSeatClick(seatInfo);
            }
        } else {
            if (ChatRoomManager.getInstance().isOnSeat()) { // 在麦上
                // 已在麦上, 不能进行任何操作!
                ToastUtil.s(R.string.chat_room_tips_do_sth_after_leave_seat);

                return;
            }

            super.onSeatClick(seatInfo);
        }
    }

    /**
     * Drops null seats before the base item handler sees them.
     */
    @Override
    public void onSeatItemClick(final View view, final Seat seat) {
        if (seat == null) {
            return;
        }

        super.onSeatItemClick(view, seat);
    }

    @Override
    public void onSeatOptionClick(final View view, final Seat seat) {
        super.onSeatOptionClick(view, seat);
    }

    /**
     * Ignores null seats and users whose role lacks TakeStreamerMic permission.
     */
    @Override
    public void onTakeSeatClick(final View view, final Seat seat) {
        if (seat == null) {
            return;
        }

        // 上麦权限, 根据角色进行权限控制.
        if (!ChatRoomManager.hasPermission(PermissionTypeEnum.TakeStreamerMic)) return;

        // 开关麦权限
        final boolean hasMicPermission =
                ChatRoomManager.hasPermission(PermissionTypeEnum.SetNormalMicOrBossMic)
                        || ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic);
        // For a user with either mic-control permission, a user mic state of 0 ends here, before
        // the base handler and tracking.
        if (hasMicPermission && ChatRoomManager.getInstance().getUserMicState() == 0) return;

        super.onTakeSeatClick(view, seat);

        // Tracked only after the base handler runs, so none of the early returns above records an
        // event.
        this.trackOrderEvent(0);
    }

    /**
     * When the user's own seat has seat type 3, a confirm dialog stands between the tap and the
     * permission flow. Any other seat type, or no seat at all, goes straight through and records
     * event 1.
     */
    @Override
    public void checkPermissionAndOpenGift() {
        if (ChatRoomManager.getInstance().getMySeat() != null
                && ChatRoomManager.getInstance().getMySeat().getSeatType() == 3) {
            if (bossApplyDialog != null) {
                bossApplyDialog.dismiss();
            }

            final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.setDarkTheme(true);
            builder.setTitle(R.string.a_0112);
            builder.setContent(R.string.chat_room_pd_tips_to_apply_boss);
            // The positive slot carries the cancel handler and the negative slot carries the
            // confirm handler.
            builder.setPositiveButton(R.string.a_0160, this::onBossApplyCancelClick);
            builder.setNegativeButton(R.string.a_2476, this::onBossApplyConfirmClick);
            // Not cancelable and not auto-dismissing, so only the two button handlers close it.
            builder.setCancelable(false);
            builder.setAutoDismiss(false);
            this.bossApplyDialog = builder.build();
            this.bossApplyDialog.show();
        } else {
            this.onPermissionClick();
            this.trackOrderEvent(1);
        }
    }

    @Override
    public void onSeatApplyRejected(final ChatRoomRejectedBean bean) {
        // The base rejection handling runs first, then the local apply-seat state is refreshed.
        super.onSeatApplyRejected(bean);

        this.refreshSeatApplyState();
    }

    @Override
    public void updateSubscribeButtonVisibility() {
        if (subscribeButton2 == null) {
            return;
        }

        // The button is hidden when anchorUserId equals the user's own id, or when subscribed is
        // 2. Missing room data leaves it visible.
        if (anchorUserId != null && anchorUserId.equals(UserSession.getUserId())) {
            subscribeButton2.setVisibility(View.GONE);
        } else {
            if (getRoomInfo() == null || getRoomInfo().getRoom() == null) {
                subscribeButton2.setVisibility(View.VISIBLE);
            } else {
                // Shown first and hidden only for subscribed value 2, which subscribedOnClick
                // stores after a successful subscription; any other value leaves it visible.
                subscribeButton2.setVisibility(View.VISIBLE);
                if (getRoomInfo().getRoom().getSubscribed() == 2) {
                    subscribeButton2.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void updateSeatState(boolean isInit) {
        super.updateSeatState(isInit);

        // The generic apply-seat button is always hidden here, so the god-apply entry below is the
        // only apply control this method can show.
        this.refreshApplySeatButton(View.GONE, false);

        // The god-apply entry is visible only when the user is neither on a seat nor holding one
        // and arrived through a god jump; every other case hides it.
        if (ChatRoomManager.getInstance().isOnSeat()) {
            setGodApplyVisible(View.GONE);
        } else if (ChatRoomManager.getInstance().getMySeat() != null) {
            setGodApplyVisible(View.GONE);
        } else if (ChatRoomManager.getInstance().isGodJumpIn()) {
            setGodApplyVisible(View.VISIBLE);
        } else {
            setGodApplyVisible(View.GONE);
        }
    }

    /**
     * Applies one visibility to both the god-apply button and the bottom tools entry so the two
     * stay in step.
     */
    public final void setGodApplyVisible(int visible) {
        if (godApplyButton != null) {
            godApplyButton.setVisibility(visible);
        }
        if (bottomToolsView2 != null) {
            bottomToolsView2.btnApplySeat4GodVisible(visible);
        }
    }

    @Override
    public void restoreLayout() {
        super.restoreLayout();
    }

    /**
     * Moves the broadcast view 24dp down from the top before the base handler runs. The finally
     * block lets the base handler process the command even if the layout-param cast fails.
     */
    @Override
    public void onBroadcastCmd(CMD17104 data) {
        try {
            if (null != brocastView) {
                final RelativeLayout.LayoutParams goldGiftNarmalRuleLayoutParams =
                        (RelativeLayout.LayoutParams) brocastView.getLayoutParams();
                goldGiftNarmalRuleLayoutParams.topMargin = DeviceUtils.dip2px(24);
                brocastView.setLayoutParams(goldGiftNarmalRuleLayoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            super.onBroadcastCmd(data);
        }
    }

    /**
     * Ignores the click without OpenOrCloseMic permission. When both the seat and user mic states
     * are below 7 the seat menu opens. Otherwise the presenter is asked to change the mic state,
     * passing 3 when the seat state is 7 or more and 2 when only the user state is.
     */
    @Override
    public void onSeatMicClick(View view, Seat seatInfo) {
        // 判断是否有禁麦权限.
        if (!ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) {
            return;
        }

        if (ChatRoomManager.getInstance().getSeatMicState() < 7
                && ChatRoomManager.getInstance().getUserMicState() < 7) {
            new SeatMenuPopup(getContext(), view, seatInfo, this);
        } else {
            // 麦位禁播
            if (ChatRoomManager.getInstance().getSeatMicState() >= 7) {
                if (presenter != null) {
                    presenter.changeMicState(ChatRoomManager.getInstance().getRoomId(), 3);
                }
            } else { // 麦位禁言
                if (presenter != null) {
                    presenter.changeMicState(ChatRoomManager.getInstance().getRoomId(), 2);
                }
            }
        }
    }

    /**
     * Status 1 reloads order info. Status 2 zeroes the elapsed time and posts message 2, which
     * removes pending ticks and shows "--". Any other status is ignored.
     */
    @Override
    public void onOrderStatusChanged(final long orderId, final int status) {
        if (status == 1) {
            // 刷新抢单信息.
            this.getOrderPresenter().loadOrderInfo();
        } else if (status == 2) { // 停止计时.
            this.countdownMillis = 0;
            this.obtainClockHandler().sendMessage(
                    this.obtainClockHandler().obtainMessage(status)
            );
        }
    }

    @Override
    public void onSubscribeSuccess(int type) {
        // Type 0 skips the toast, the message manager update and hiding the button.
        if (type == 0) {
            return;
        }
        ToastUtil.s(R.string.chat_room_subscribe_success);
        ChatMessageManager.getInstance().updateSubscribed(type, true);

        if (subscribeButton2 != null) {
            subscribeButton2.setVisibility(View.GONE);
        }
    }

    /**
     * A null bean still reaches the base handler but leaves room info and the bubble unchanged.
     * Otherwise the demand is stored on the room info and the bubble redrawn, without opening the
     * popup.
     */
    @Override
    public void onBossRequireUpdated(final ChatRoomBossRequireBean bean) {
        super.onBossRequireUpdated(bean);

        if (null == bean) {
            return;
        }
        if (null != getRoomInfo()) {
            getRoomInfo().setDemand(bean);
        }

        if (bossRequireView != null) {
            bossRequireView.showBossRequireView(bean);
        }
    }

    /**
     * Showing the button goes together with the unsubscribe toast, so this runs as the unsubscribe
     * result.
     */
    @Override
    public void showSubscribeButton() {
        if (subscribeButton2 != null) {
            subscribeButton2.setVisibility(View.VISIBLE);
        }
        ToastUtil.s(R.string.chat_room_unsubscribe_success);
    }

    @Override
    public void onOrderCancelled(final ChatRoomOrderChanged orderChanged) {
        if (!isAlived()) {
            return; // 页面已销毁时忽略通知
        }

        if (bossRequireView != null) {
            bossRequireView.hiddenBossRequireView();

            // The stored demand is cleared only when the bubble exists, so without bossRequireView
            // the room info keeps its old demand.
            if (null != getRoomInfo()) getRoomInfo().setDemand(null);
        }

        // dismissAllowingStateLoss lets the sheet close even after the fragment's state has been
        // saved.
        if (dispatchDialog != null && dispatchDialog.isShowing()) {
            dispatchDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onRoomResume() {
        super.onRoomResume();

        // 重新进入直播间检查是否有派单跳转标识
        if (dispatchDialog != null) {
            // The isDispatch flag is consumed on each resume that holds a dialog: it is reset to
            // false whether or not the sheet was closed.
            final boolean isDispatch = SPHelper.readBoolean("isDispatch", false);
            if (isDispatch && isAlived()) {
                dispatchDialog.dismissAllowingStateLoss();
            }
            SPHelper.write("isDispatch", false);
        }

        // Order info is refreshed on every resume.
        if (this.getOrderPresenter() != null) {
            this.getOrderPresenter().loadOrderInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending ticks are dropped on pause, so the clock stays frozen until startCountdown runs
        // again.
        cancelClockMessages();
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Fast double taps on R.id.btn are dropped. With subscribed value 2 the tap calls
        // setRoomId with the current roomId; otherwise it subscribes with -1 and the source label
        // "聊天室房间".
        if (v.getId() == R.id.btn) {
            if (DoubleClickCheck.isFastDoubleClick()) {
                return;
            }
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null
                    && getRoomInfo().getRoom().getSubscribed() == 2) {
                this.setRoomId(roomId);
            } else {
                this.subscribeRoom(roomId, -1, "聊天室房间");
            }
        }
    }

    /**
     * Writes the result into the shared room info as 2 for subscribed and 1 for not, then
     * recomputes the button visibility.
     */
    @Override
    public void subscribedOnClick(boolean subscribed, String errorMsg) {
        super.subscribedOnClick(subscribed, errorMsg);

        if (subscribed) {
            if (ChatRoomManager.getInstance().getChatRoomInfo() != null
                    && ChatRoomManager.getInstance().getChatRoomInfo().getRoom() != null) {
                ChatRoomManager.getInstance().getChatRoomInfo().getRoom().setSubscribed(2);
            }
        } else {
            if (ChatRoomManager.getInstance().getChatRoomInfo() != null
                    && ChatRoomManager.getInstance().getChatRoomInfo().getRoom() != null) {
                ChatRoomManager.getInstance().getChatRoomInfo().getRoom().setSubscribed(1);
            }
        }

        updateSubscribeButtonVisibility();
    }

    /**
     * Empty override, so notice changes have no effect on this screen.
     */
    @Override
    public void onNoticeChanged(String notice) {
    }

    /**
     * A sheet that is already showing is pointed at the new order id and kept. A held sheet that
     * is not showing is dismissed and dropped before a new one is created. Without room info, no
     * new sheet appears.
     */
    @Override
    public void showOrderChangedDialog(final ChatRoomOrderChanged orderChanged) {
        if (orderChanged == null) {
            return;
        }

        if (!isAlived()) {
            return; // 页面已销毁时忽略通知
        }

        if (dispatchDialog != null) {
            if (dispatchDialog.isShowing()) {
                dispatchDialog.setChatRoomAndPd(roomId,
                        orderChanged.getPdID());
                return;
            } else {
                dispatchDialog.dismissAllowingStateLoss();
                dispatchDialog = null;
            }
        }

        if (null == getRoomInfo() || null == getRoomInfo().getRoom()) {
            return;
        }

        dispatchDialog =
                BottomDialogPDConfirmOrder.newInstance(
                        getRoomInfo().getRoom().getId(),
                        orderChanged.getPdID()
                );
        dispatchDialog.show(this.getChildFragmentManager(), "bottomDialogPDConfirmOrder");
    }

    /**
     * Dismisses any previous seat dialog before building the next, so repeated taps leave one
     * dialog. The confirm lambda captures seatInfo, so the base handler receives the seat that
     * opened the dialog.
     */
    public final void showSeatApplyConfirmDialog(
            @StringRes final int hintTextId,
            final Seat seatInfo) {
        if (seatApplyDialog != null) {
            seatApplyDialog.dismiss();
        }

        final CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setDarkTheme(true);
        builder.setTitle(R.string.a_0112);
        builder.setContent(hintTextId);
        builder.setPositiveButton(R.string.a_0160, this::onSeatApplyCancelClick);
        builder.setNegativeButton(R.string.a_2476,
                view -> onSeatApplyConfirmClick(seatInfo, view));
        builder.setCancelable(false);
        builder.setAutoDismiss(false);
        this.seatApplyDialog = builder.build();
        this.seatApplyDialog.show();
    }

    /**
     * Collects the room title and id, the host id and the chat room type, defaulting to an empty
     * title, 0 and 0 when room info or host is missing. Index 0 sends DispatchShiying with
     * currentRoomId added as PaidanID, index 1 sends DispatchDiandan without it, and any other
     * index sends nothing.
     */
    public final void trackOrderEvent(final int eventIndex) {
        ChatRoomInfo chatRoomInfo = ChatRoomManager.getInstance().getChatRoomInfo();
        String chatRoomTitle = "";
        long chatRoomId = 0;
        if (chatRoomInfo != null && chatRoomInfo.getRoom() != null) {
            ChatRoomEntity entity = chatRoomInfo.getRoom();
            chatRoomTitle = entity.getTitle();
            chatRoomId = entity.getId();
        }

        // 主持人id
        final ChatRoomUserEntity userEntity = ChatRoomManager.getInstance().getHost();
        // ValueOf.toInt converts the host id, and a missing host gives 0.
        final int hostId = userEntity != null ? ValueOf.toInt(userEntity.getId()) : 0;

        // 聊天室类型
        final String chatRoomType = String.valueOf(ChatRoomManager.getInstance().getChatRoomType());

        switch (eventIndex) {
            case 0: {
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("DispatchShiying");
                eventTracker.put("chatroomType", chatRoomType); //房间类型
                eventTracker.put("room_id", chatRoomId); //房间id
                eventTracker.put("chatroomName", chatRoomTitle);  //房间名称
                eventTracker.put("presenterID", hostId);  //主持人 ID
                eventTracker.put("PaidanID", currentRoomId);
                eventTracker.track();
            }
            break;

            case 1: {
                EventTracker eventTracker = new EventTracker();
                eventTracker.setEventName("DispatchDiandan");
                eventTracker.put("chatroomType", chatRoomType); //房间类型
                eventTracker.put("room_id", chatRoomId); //房间id
                eventTracker.put("chatroomName", chatRoomTitle);  //房间名称
                eventTracker.put("presenterID", hostId);  //主持人 ID
                eventTracker.track();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Clears pending messages first so two tick chains never run at once. time is in seconds:
     * startCountdown(90) sets 90,000 ms, and the first tick already shows 91,000 ms because each
     * tick adds 1000 before drawing.
     */
    public void startCountdown(long time) {
        cancelClockMessages();

        countdownMillis = time * 1000;
        obtainClockHandler().sendMessage(obtainClockHandler().obtainMessage(1));
    }

    /**
     * Removes both kinds of clock message. The display keeps its last text until message 2 or a
     * new start changes it.
     */
    public void cancelClockMessages() {
        obtainClockHandler().removeMessages(1);
        obtainClockHandler().removeMessages(2);
        obtainClockHandler().removeCallbacks(null);
    }

    /**
     * Message 1 is the tick. While the fragment is showing, it schedules the next tick one second
     * later, adds 1000 ms and redraws the clock; when the fragment is not showing, it zeroes the
     * time and posts message 2. Message 2 removes pending ticks, zeroes the time and restores the
     * "--" placeholder. The no-argument Handler binds to the looper of the thread that first calls
     * this method.
     */
    public final Handler obtainClockHandler() {
        if (clockHandler == null) {
            clockHandler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg == null) {
                        return;
                    }
                    final int what = msg.what;
                    if (what == 1) {
                        if (isShowing()) {
                            sendMessageDelayed(obtainMessage(1), 1000L);

                            countdownMillis += 1000L;
                            if (clockText != null) {
                                clockText.setText(
                                        ResUtil.getString(R.string.chat_room_pd_clock2,
                                                DateUtil.formatHHmmss(countdownMillis)));
                            }
                        } else {
                            countdownMillis = 0;
                            obtainClockHandler().sendMessage(
                                    obtainClockHandler().obtainMessage(2));
                        }
                    } else if (what == 2) {
                        removeMessages(1);
                        countdownMillis = 0;
                        if (clockText != null) {
                            clockText.setText(ResUtil.getString(R.string.chat_room_pd_clock, "--"));
                        }
                    }
                }
            };
        }
        return clockHandler;
    }

    /**
     * Clock messages are cancelled on every call, but base teardown runs only while isFloatShowing
     * is false. The flag is then set to true, so later calls stop after the cancel.
     */
    @Override
    public void destory() {
        cancelClockMessages();
        if (isFloatShowing) {
            return;
        }

        super.destory();

        isFloatShowing = true;
    }

    /**
     * After the base setup, re-anchors dividerLine below titleLayout in place of its previous
     * BELOW rule.
     */
    @Override
    public void initWeeklyStar() {
        super.initWeeklyStar();
        if (dividerLine != null) {
            ((RelativeLayout.LayoutParams) dividerLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) dividerLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.titleLayout);
        }
    }

    /**
     * Refuses with a toast when the user is already in the queue or on a seat. Otherwise it sets
     * hasMic and asks the presenter to apply for an order in this room.
     */
    public void requestOrder() {
        if (ChatRoomManager.getInstance().isInApplyQueue()) { // 当前在抢单队列中
            ToastUtil.s(R.string.chat_room_pd_in_apply_seat_queue);
        } else if (ChatRoomManager.getInstance().isOnSeat()) { // 当前在麦上
            ToastUtil.s(R.string.chat_room_tips_do_sth_after_leave_seat);
        } else {
            hasMic = true;
            if (getOrderPresenter() != null) {
                getOrderPresenter().applyOrder(roomId);
            }
        }
    }

    /**
     * A null demand or an already open popup returns early. The arrow flips open before inflation,
     * and the dismiss listener set after showing turns it back. Each call that passes the checks
     * builds a new popup with game, sex, price and remark, anchored below the bubble. Exceptions
     * during build or show are printed and swallowed.
     */
    public final void showBossRequirePopup(ChatRoomBossRequireBean bossRequireBean) {
        if (bossRequireBean == null) return;  // 没有老板需求
        if (bossRequirePopup != null && bossRequirePopup.isShowing())
            return;  // 已经弹出

        if (bossRequireView != null) {
            bossRequireView.bossViewArrowState(true);
        }

        try {
            if (getContext() != null) {
                View popupView =
                        View.inflate(getContext(), R.layout.cr_boss_requireview_pop_layout, null);

                final TextView bossRequireCateContent =
                        popupView.findViewById(R.id.boss_require_cate_content);
                if (null != bossRequireCateContent)
                    bossRequireCateContent.setText(bossRequireBean.getGame());
                final TextView bossRequireSexContent =
                        popupView.findViewById(R.id.boss_require_sex_content);
                if (null != bossRequireSexContent)
                    bossRequireSexContent.setText(bossRequireBean.getSex());
                final TextView bossRequirePriceContent =
                        popupView.findViewById(R.id.boss_require_price_content);
                if (null != bossRequirePriceContent)
                    bossRequirePriceContent.setText(bossRequireBean.getPrice());
                final TextView bossRequireMarkContent =
                        popupView.findViewById(R.id.boss_require_mark_content);
                if (null != bossRequireMarkContent)
                    bossRequireMarkContent.setText(bossRequireBean.getRemark());

                PopupWindowHelper.Builder pBuilder = new PopupWindowHelper.Builder(getContext());
                pBuilder.setContentView(popupView);
                pBuilder.setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                pBuilder.setAnimationStyle(R.style.AnimDown);
                pBuilder.setOutsideTouchable(true);
                bossRequirePopup = pBuilder.build();

                bossRequirePopup.showAsDropDown(findViewById(R.id.layoutBossRequireView));

                bossRequirePopup.setOnDismissListener(() -> resetBossArrow());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the popup's dismiss listener to put the bubble arrow back in its closed state.
     */
    private void resetBossArrow() {
        if (bossRequireView != null) {
            bossRequireView.bossViewArrowState(false);  // 箭头归位
        }
    }

}
