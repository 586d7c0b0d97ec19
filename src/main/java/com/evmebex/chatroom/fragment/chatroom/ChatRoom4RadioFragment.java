/*
 * Drives the radio chat room screen, where fan seats numbered 7, 8 and 9 are backed by slots 0, 1
 * and 2 of a fan-group privilege list. setFansPrivilegeList stores that list and runs a once-a-day
 * renewal check, which opens a pay sheet on the page of the first privilege close to expiry. The
 * fan menu, a long press on a seat view, or a menu row all lead to handleSeatRequest. That method
 * either asks the radio presenter for the seat, after a 3-second cooldown and a permission prompt,
 * or opens the pay sheet when that seat's privilege has nothing remaining. Both dialogs are held
 * in fields, so each new one replaces the old one and destory dismisses them.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.TimeUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogRadioPay;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomFMTopicBean;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.FansPrivilege4Radio;
import com.evmebex.chatroom.entity.FansPrivilege4RadioList;
import com.evmebex.chatroom.widgets.SeatsLayout4Radio;
import com.evmebex.dialog.CommonDarkListDialog;

import app.core.user.storage.AppPrefs;
import app.core.chatroom.background.ChatRoomBgLoader;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.mvp.ChatRoomBasePresenter;
import app.core.chatroom.presenter.ChatRoomRadioPresenter;
import app.core.dialog.DarkListDialogBuilder;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import app.core.track.EventTracker;
import app.base.common.utils.display.DensityUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 电台房
 */
public class ChatRoom4RadioFragment extends ChatRoomFragment {

    /**
     * Last list passed to setFansPrivilegeList; while it is null every slot lookup yields null, so
     * every fan seat counts as having no remaining privilege.
     */
    @Nullable
    public FansPrivilege4RadioList fansPrivilegeList;
    /**
     * Fan-seat menu built by showFansMenu; it is closed when a row is picked and in destory.
     */
    @Nullable
    public CommonDarkListDialog listDialog;
    /**
     * The one pay sheet in use; whether it was opened by the renewal check or by a seat request,
     * opening a new one first dismisses the previous one.
     */
    @Nullable
    public BottomDialogRadioPay payDialog;

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_radio;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        setOnClickListener();
    }

    /**
     * 粉丝团上麦面板数据
     */
    public void setFansPrivilegeList(@Nullable FansPrivilege4RadioList fansPrivilegeList) {
        // Stored before the check because findExpiringPrivilege reads this field rather than the
        // argument.
        this.fansPrivilegeList = fansPrivilegeList;
        // 自动弹续费面板
        this.showRenewDialog();
    }

    /**
     * 获取对应位置的粉丝团权益
     */
    @Nullable
    public FansPrivilege4Radio getPrivilegeAt(@Nullable FansPrivilege4RadioList fansPrivilegeList, int index) {
        // A null list, or a null or empty privilege array, yields null for any index.
        if (fansPrivilegeList == null) return null;
        ArrayList<FansPrivilege4Radio> privileges = fansPrivilegeList.getPrivileges();
        if (privileges == null || privileges.isEmpty()) return null;
        // Slots 1 and 2 return null when the list is too short; any other index, negative ones
        // included, falls back to entry 0. For example, with two privileges index 2 gives null
        // while index 5 gives the first entry.
        switch (index) {
            case 1:
                if (privileges.size() >= 2) {
                    return privileges.get(1);
                } else {
                    return null;
                }
            case 2:
                if (privileges.size() >= 3) {
                    return privileges.get(2);
                } else {
                    return null;
                }
            default:
                return privileges.get(0);
        }
    }

    /**
     * 一天内保存续费提醒标记，免得没点弹继续续费弹窗
     */
    public final void showRenewDialog() {
        // Once a reminder has been shown, the check is skipped for the rest of the day, even if
        // the sheet was closed without paying.
        boolean isRenewedToday = isRenewedToday();
        if (isRenewedToday) return;
        int index = findExpiringPrivilege();
        // The returned 7, 8 or 9 is both the seat number and the pay-sheet page to open.
        if (index > -1) {
            if (payDialog != null) {
                payDialog.dismiss();
            }
            payDialog = BottomDialogRadioPay.newInstance("粉丝团");
            payDialog.show(getChildFragmentManager(), "bottomDialogRadioPay");
            payDialog.setSelectedPage(index);
            // The date is saved only when the sheet actually opens, so a day with nothing expiring
            // does not use up that day's reminder.
            saveRenewDate();
        } else {
            // When nothing is expiring, any pay sheet still open is closed, including one opened
            // by handleSeatRequest.
            if (payDialog != null) {
                payDialog.dismiss();
            }
        }
    }

    /**
     * 保存
     */
    public final void saveRenewDate() {
        // Stores today's date as an eight-digit yyyyMMdd string, the same pattern isRenewedToday
        // parses it with.
        AppPrefs.putString("RENEW_DATE", new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis()));
    }

    /**
     * 是否已续费/提醒过
     */
    public final boolean isRenewedToday() {
        String renewDate = AppPrefs.getString("RENEW_DATE", "");
        // No stored date means no reminder has been shown yet, so the sheet may open.
        if (StringUtils.isEmpty(renewDate)) return false;
        return TimeUtils.isToday(renewDate, new SimpleDateFormat("yyyyMMdd"));
    }

    /**
     * 是否有粉丝催费提醒 <=3天, 且status=1
     *
     * @return 针对哪个跳哪
     */
    public final int findExpiringPrivilege() {
        // Slots are checked in the order 0, 1, 2, and the first with status 1 and remain at most
        // 259200 (3*24*60*60) wins, returning 7, 8 or 9. Example: remains of 500000 and 100000,
        // both with status 1, skip slot 0 and return 8.
        FansPrivilege4Radio privilege0 = getPrivilegeAt(fansPrivilegeList, 0);
        if (privilege0 != null && privilege0.getStatus() == 1) {
            if (privilege0.getRemain() <= 3 * 24 * 60 * 60) return 7;
        }
        FansPrivilege4Radio privilege1 = getPrivilegeAt(fansPrivilegeList, 1);
        if (privilege1 != null && privilege1.getStatus() == 1) {
            if (privilege1.getRemain() <= 3 * 24 * 60 * 60) return 8;
        }
        FansPrivilege4Radio privilege2 = getPrivilegeAt(fansPrivilegeList, 2);
        if (privilege2 != null && privilege2.getStatus() == 1) {
            if (privilege2.getRemain() <= 3 * 24 * 60 * 60) return 9;
        }
        // -1 when no slot qualifies, which includes a null list.
        return -1;
    }

    @Override
    public void onViewClick(final View v) {
        super.onViewClick(v);
    }

    /** The tools menu tells the page when it stops; once it is on its way out the page lets go of it. */
    public void onBottomMenuDismissed() {
        // The reference is kept while the menu is still attached and not being removed.
        if (toolsMenuRef != null && (toolsMenuRef.get() == null || toolsMenuRef.get().isRemoving()
                || !toolsMenuRef.get().isAdded())) {
            toolsMenuRef.clear();
            toolsMenuRef = null;
        }
    }

    @Override
    public boolean canUseMic() {
        return true;
    }

    @Override
    public boolean canShowGift() {
        return true;
    }

    @Override
    public boolean canApplyFansSeat() {
        return true;
    }

    @Override
    public void updateSeatState(boolean isInSeat) {
        super.updateSeatState(isInSeat);
        // Seat buttons are hidden after the base update, whether or not the user is seated.
        setSeatButtonsVisibility(View.GONE, false);
    }

    @Override
    public void restoreLayout() {
        super.restoreLayout();
    }

    @Override
    public void rebuildSeatsLayout() {
        // The old adapter is destroyed and the container emptied before a new one is added, so
        // giftLayout holds a single seat layout.
        if (this.seatAdapter != null) {
            this.seatAdapter.destory();
            this.seatAdapter = null;
        }
        if (giftLayout != null) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }
        this.seatAdapter = new SeatsLayout4Radio(getContext());
        if (this.seatAdapter != null) {
            ((SeatsLayout4Radio) this.seatAdapter).setId(R.id.seatsLayout);
            // These params are applied to giftLayout itself: it sits below lineConstraint, and the
            // -50dp top margin pulls it 50dp up over that line.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.lineConstraint);
            layoutParams.topMargin = DensityUtil2.dp2px(-50);
            if (giftLayout != null) {
                giftLayout.setLayoutParams(layoutParams);
                giftLayout.addView((SeatsLayout4Radio) this.seatAdapter);
            }
            adjustSeatBelowLineMargin();
        }
    }

    @Override
    public void I6(ChatRoomFMTopicBean topicBean) {
        super.I6(topicBean);
    }

    @Override
    public void A0(int changeType, final ChatRoomChangeSeatBean roomSeat) {
        super.A0(changeType, roomSeat);
        // Only change type 1, on a seat whose type in the manager's seat map is 1, triggers a
        // presenter seat refresh; a seat id missing from the map does nothing.
        if (changeType == 1 && ChatRoomManager.getInstance().getSeatMap() != null) {
            Seat seat = ChatRoomManager.getInstance().getSeatMap().get(roomSeat.getSeatId());
            if (seat != null && seat.getType() == 1) {
                refreshSeats2();
            }
        }
    }

    @Override
    public ChatRoomBasePresenter createPresenter() {
        return new ChatRoomRadioPresenter();
    }

    public ChatRoomRadioPresenter getRadioPresenter() {
        // The cast holds because createPresenter always builds a ChatRoomRadioPresenter.
        return (ChatRoomRadioPresenter) super.getPresenter();
    }

    @Override
    public void destory() {
        // Both dialogs are closed and released before the base teardown runs.
        if (listDialog != null) {
            listDialog.dismiss();
            listDialog = null;
        }
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }
        super.destory();
    }

    /**
     * 呼叫麦
     */
    @Override
    public void onPermissionClick() {
        // Takes the same path as tapping the apply-mic button; nothing happens if that button is
        // absent.
        if (applyMicButton != null) {
            applyMicButton.performClick();
        }
    }

    /**
     * 弹出点击底部栏粉丝
     */
    @Override
    public void checkPermissionAndOpenGift() {
        //判断双击
        if (DoubleClickCheck.isFastDoubleClick()) {
            return;
        }

        // After the double-tap filter, users who are already seated and rooms with no compere get
        // a toast, in that order, and no menu.
        if (ChatRoomManager.getInstance().isInSeat()) {
            ToastUtil.s(R.string.chat_room_tips_you_are_in_seat);
            return;
        }

        if (ChatRoomManager.getInstance().getCompere() == null) {
            ToastUtil.s(R.string.chat_room_radio_tips_no_compere_cannot_apply_seat);
            return;
        }

        // 展开列表按钮
        showFansMenu();

        // The click is tracked only when room info and its room are present; the menu opens either
        // way.
        if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
            EventTracker tracker = new EventTracker();
            tracker.setEventName("ClickUp");
            tracker.put("roomoperation", "上麦按钮");
            tracker.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
            tracker.put("chatroomID", getRoomInfo().getRoom().getId());
            tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
            tracker.send();
        }
    }

    /**
     * 弹出座位菜单
     */
    public void showFansMenu() {
        // The three rows come from one layout and share a binder that fills each row by its
        // position, so texts needs at least three entries.
        final String[] texts = ResUtil.getStringArray(R.array.bottom_sheet_chatroom_radio_fans);
        CommonDarkListDialog.ItemClickListener onItemClick = (view, itemView, position) -> bindFansItem(texts, view, itemView, position);
        ArrayList<CommonDarkListDialog.MenuItem> listItems = new ArrayList<>();
        CommonDarkListDialog.MenuItem item1 = new CommonDarkListDialog.MenuItem(View.inflate(getContext(), R.layout.item_common_list_dialog_radio_of_seat, null), onItemClick);
        CommonDarkListDialog.MenuItem item2 = new CommonDarkListDialog.MenuItem(View.inflate(getContext(), R.layout.item_common_list_dialog_radio_of_seat, null), onItemClick);
        CommonDarkListDialog.MenuItem item3 = new CommonDarkListDialog.MenuItem(View.inflate(getContext(), R.layout.item_common_list_dialog_radio_of_seat, null), onItemClick);
        listItems.add(item1);
        listItems.add(item2);
        listItems.add(item3);
        // Row selection goes to onFansItemSelected; the dialog is kept in listDialog so that
        // handler can close it.
        listDialog = DarkListDialogBuilder.create(getContext(), listItems, (view, position, text) -> this.onFansItemSelected(view, position, text));
    }

    /**
     * 绑定粉丝团麦位信息
     */
    private void bindFansItem(@NonNull String[] texts, View view, CommonDarkListDialog.MenuItem itemView, int position) {
        TextView tvName = view.findViewById(R.id.menu_button);
        TextView tvDesc = view.findViewById(R.id.tvDesc);
        // Row position doubles as the privilege slot, so row 0 shows the description for slot 0.
        FansPrivilege4Radio privilege = getPrivilegeAt(this.fansPrivilegeList, position);
        if (privilege != null) {
            // The description appears only when remain is nonzero and a description exists; with
            // no privilege at that slot, the field keeps its inflated text.
            tvDesc.setText(privilege.getRemain() != 0 && privilege.getRemainDesc() != null ? privilege.getRemainDesc() : "");
        }
        tvName.setText(texts[position]);
    }

    /**
     * @return 对应麦位是否有剩余权益可用
     */
    public boolean hasRemainingPrivilege(int seat) {
        // Seats 7, 8 and 9 map to slots 0, 1 and 2, and a seat is usable only when its remain is
        // above zero; any other seat number, or a missing slot, gives false.
        switch (seat) {
            case 7: {
                FansPrivilege4Radio privilege = getPrivilegeAt(fansPrivilegeList, 0);
                if (privilege == null) return false;
                return privilege.getRemain() > 0;
            }
            case 8: {
                FansPrivilege4Radio privilege = getPrivilegeAt(fansPrivilegeList, 1);
                if (privilege == null) return false;
                return privilege.getRemain() > 0;
            }
            case 9: {
                FansPrivilege4Radio privilege = getPrivilegeAt(fansPrivilegeList, 2);
                if (privilege == null) return false;
                return privilege.getRemain() > 0;
            }
        }
        return false;
    }

    /**
     * 点击选项
     */
    private void onFansItemSelected(View view, int position, String text) {
        // Ignored if destory has already released the menu.
        if (listDialog == null) return;
        this.listDialog.dismiss();
        // Row 0, 1 or 2 becomes seat 7, 8 or 9.
        this.handleSeatRequest(position + 7);
    }

    @Override
    public void onSeatLongClick(View view, Seat seat) {
        // Here the compere check comes before the seated check, the reverse of
        // checkPermissionAndOpenGift.
        if (ChatRoomManager.getInstance().getCompere() == null) {
            ToastUtil.s(R.string.chat_room_radio_tips_no_compere_cannot_apply_seat);
            return;
        }
        if (ChatRoomManager.getInstance().isInSeat()) {
            ToastUtil.s(R.string.chat_room_tips_you_are_in_seat);
            return;
        }
        // seat0 maps to fan seat 7, seat1 and seat2 both map to 8, and any other seat view maps to
        // 9.
        int seatIndex = 9;
        if (view.getId() == R.id.seat0) {
            seatIndex = 7;
        } else if (view.getId() == R.id.seat1 || view.getId() == R.id.seat2) {
            seatIndex = 8;
        }

        this.handleSeatRequest(seatIndex);
    }

    @Override
    public void updateApplySeatButtons(int visibility, boolean showApply) {
        // The bottom bar shows its apply button under the label 粉丝 with the given visibility.
        if (bottomToolsView2 != null) {
            bottomToolsView2.btnApplySeatVisible("粉丝", visibility, showApply);
        }

        if (actionButton != null) {
            // 隐藏上麦按钮逻辑
            if (ChatRoomManager.shouldHideApplyButton(showApply)) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(visibility);
            }
            // When applying is allowed but the user is already seated, the button shows the
            // leave-seat icon; otherwise it shows the fan icon.
            if (showApply && ChatRoomManager.getInstance().isInSeat()) {
                actionButton.setBackgroundResource(R.drawable.ic_chatroom_down_seat_selector);
            } else {
                actionButton.setBackgroundResource(R.drawable.ic_chatroom_radio_fans_selector);
            }
        }
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo roomInfo) {
        super.applyRoomInfo(roomInfo);
    }

    /**
     * 资源变更时, 重置资源
     */
    @Override
    public void resetRoomBackground() {
        // A stored radio_bg URL replaces the base background entirely; only an empty value falls
        // back to the base logic.
        String resUrl = SPHelper.readString("radio_bg", "");
        if (!StringUtils.isEmptyOrNullStr(resUrl)) {
            LogUtils.e("===imgUrl==" + resUrl);
            if (backgroundImage != null) {
                ChatRoomBgLoader.getInstance().loadImage(backgroundImage, resUrl, R.drawable.bg_chatroom_background_default);
            }
            return;
        }
        super.resetRoomBackground();
    }

    /**
     * 点击粉丝团麦位
     *
     * @param seatIndex 位置
     */
    public void handleSeatRequest(int seatIndex) {
        // A seat with remaining privilege goes straight to requestSeat and logs a ClickUp event
        // tagged 其他. Any other seat gets the pay sheet titled 上麦, opened on the page for that seat
        // number.
        if (this.hasRemainingPrivilege(seatIndex)) {
            this.requestSeat(seatIndex);

            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventTracker tracker = new EventTracker();
                tracker.setEventName("ClickUp");
                tracker.put("roomoperation", "其他");
                tracker.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                tracker.put("chatroomID", getRoomInfo().getRoom().getId());
                tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                tracker.send();
            }
        } else {
            // Replaces any open pay sheet so that at most one is shown.
            if (this.payDialog != null) {
                this.payDialog.dismiss();
            }
            this.payDialog = BottomDialogRadioPay.newInstance("上麦");
            this.payDialog.show(getChildFragmentManager(), "bottomDialogRadioPay");
            // The page is set after show, the same order showRenewDialog uses.
            this.payDialog.setSelectedPage(seatIndex);
        }
    }

    /**
     * 上麦
     *
     * @param seatIndex 位置
     */
    public void requestSeat(int seatIndex) {
        // Negative seat indexes are ignored.
        if (seatIndex < 0) {
            return;
        }

        long currentTime = DateUtil.getCurrentTimeMillis();
        long delta = currentTime - ChatRoomManager.getInstance().getLastSeatChangeTime();

        // Requests within 3000 ms of the manager's last seat change are dropped; for example, a
        // last change at 10000 ms and a current time of 12500 ms give a delta of 2500 and return
        // here. Only users who are already seated see the toast; others are dropped silently.
        if (delta < 3000L) {
            if (ChatRoomManager.getInstance().isInSeat()) {
                ToastUtil.s(R.string.chat_room_error_change_seat_later);
            }

            return;
        }

        // Permission is requested on the app's top activity, and the cooldown clock restarts only
        // when permission is granted, so a denial does not block the next try.
        PermissionHelper.requestPermission(AppManager.getAppManager().topActivity(), new PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean granted) {
                if (granted) {
                    ChatRoomManager.getInstance().setLastSeatChangeTime(DateUtil.getCurrentTimeMillis());
                    if (getRadioPresenter() != null) {
                        // hasMic is set just before the presenter request, and only when a
                        // presenter exists.
                        hasMic = true;
                        getRadioPresenter().applyForSeat(roomId, seatIndex);
                    }
                }
            }
        });
    }

    public void refreshSeats2() {
        ChatRoomRadioPresenter presenter = getRadioPresenter();
        // Does nothing when no presenter is attached.
        if (null != presenter) {
            presenter.refreshSeats();
        }
    }

    /**
     * 隐藏所有面板
     */
    @Override
    public void hideAllPanels() {
        super.hideAllPanels();
        // Closing the panels also refreshes the seats through the presenter.
        refreshSeats2();
    }
}
