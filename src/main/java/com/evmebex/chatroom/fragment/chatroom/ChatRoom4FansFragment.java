/*
 * Adds fan-team features to the radio chat room screen it extends. onCreateView registers a
 * broadcast receiver and makes this fragment the FansManager listener for fan info and fan-team
 * events; onDestroy undoes both. Fan privileges are reloaded through the radio presenter, and
 * FansManager caches the fan user that the seat checks read. A three-item seat menu turns
 * positions 0..2 into request ids 7..9. hasFansPrivilege tests those ids against fan ids 3..1 and,
 * on failure, opens the fans dialog instead of requesting the seat. The seat layout is swapped for
 * SeatsLayout4Fans, and the background can come from a stored preference.
 */
package com.evmebex.chatroom.fragment.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomChangeSeatBean;
import com.evmebex.chatroom.cmd.bean.ChatRoomFansUpgrade;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.chatroom.entity.FansPrivilege4Radio;
import com.evmebex.chatroom.entity.radio.FansUserEntity;
import com.evmebex.chatroom.entity.radio.JoinFansTeamEntity;
import com.evmebex.chatroom.entity.radio.bean.FansInfo;
import com.evmebex.chatroom.fragment.fans.FansPrivilegeExpireFragment;
import com.evmebex.chatroom.fragment.fans.FansTeamUpgradeDialogFragment;
import com.evmebex.chatroom.fragment.fans.JoinFansTeamSuccessDialogFragment;
import com.evmebex.chatroom.fragment.fans.RadioFansDialogFragment;
import com.evmebex.chatroom.widgets.SeatsLayout4Fans;
import com.evmebex.dialog.CommonDarkListDialog;

import app.core.common.gift.panel.GiftStateManager;
import app.core.chatroom.background.ChatRoomBgLoader;
import app.core.room.listener.OnFansInfoListener;
import app.core.room.listener.OnFansTeamListener;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.room.manager.FansConfig;
import app.core.room.manager.FansManager;
import app.core.room.presenter.RadioPresenter;
import app.core.room.tip.timer.FansTipScheduler;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.core.track.EventTracker;
import app.core.ui.DarkListDialogHelper;
import app.core.ui.keyboard.SoftKeyboardUtil;
import app.base.common.utils.display.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

public class ChatRoom4FansFragment extends ChatRoom4RadioFragment implements OnFansInfoListener, OnFansTeamListener {
    /**
     * Child fragment manager assigned in onViewCreated and nulled in onDestroy. Every fan dialog
     * is shown through it, so showFansDialog and the other dialog paths need the view to be
     * created first.
     */
    public FragmentManager fansFragmentManager;
    public Button btnApplyFans;
    /**
     * Dispatches on the intent action string. It is registered for six actions in onCreateView,
     * but only the cases below do anything; other actions fall through the switch.
     */
    public BroadcastReceiver fansReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_FANS_TEAM":
                    // Passes -1 as the seat index, the same call a click on btnApplyFans makes.
                    showFansDialog(-1, "粉丝团");
                    break;
                case "4_fans_gift_panel":
                    // Clears the panel's selection to index 0 with no item, so the gift panel does
                    // not open on an earlier choice.
                    GiftStateManager.getInstance().setSelectedIndex(0);
                    GiftStateManager.getInstance().setSelectedItem(null);
                    showGiftPanel(ChatRoomManager.getInstance().getGiftTargets(""), 2, 2L, "粉丝团");
                    break;
                case "4_gift_panel":
                    // The navigator handles the scheme first, and fallbackScheme runs only when
                    // handleScheme returns false. An empty scheme or a null navigator does
                    // nothing.
                    String task_scheme = intent.getStringExtra("task_scheme");
                    if (!TextUtils.isEmpty(task_scheme)) {
                        ChatRoomNavigator navigator = AppManager2.getInstance().getNavigator();
                        if (null != navigator && !navigator.handleScheme(getContext(), task_scheme)) {
                            navigator.fallbackScheme(task_scheme);
                        }
                    }
                    break;
                case "FOLLOW_SUCCESS":
                    setPkPanelVisible(true);
                    break;
                case "4_chat_frame":
                    // After 100 ms it commits the chat message, shows the keyboard widgets, opens
                    // the soft keyboard on the input field when one exists, and turns auto-scroll
                    // back on.
                    UIHandler.create().postDelayed(() -> {
                        commitChatMessage();
                        if (keyBoardWidgets != null) {
                            keyBoardWidgets.setVisibility(View.VISIBLE);
                            if (inputEditText != null) {
                                SoftKeyboardUtil.showSoftInput(inputEditText);
                            }
                        }
                        autoScrollEnabled = true;
                    }, 100);
                    break;
            }
        }
    };

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_4_fans;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered before super.onCreateView and removed in onDestroy, so the receiver lives as
        // long as the fragment.
        BroadcastCenter.getInstance().registerReceiver(fansReceiver,
                "4_fans_gift_panel",
                "4_gift_panel",
                "4_chat_frame",
                "4_chat_room",
                "ACTION_FANS_TEAM",
                "FOLLOW_SUCCESS");
        // FansManager is a shared singleton. It gets this room's owner and takes this fragment as
        // its listener, and onDestroy releases it.
        FansManager.getInstance().setOwnerId(anchorUserId);
        FansManager.getInstance().setFansInfoListener(this);
        FansManager.getInstance().setFansTeamListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fansFragmentManager = getChildFragmentManager();
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.btnApplyFans) {
            showFansDialog(-1, "粉丝团");
        } else {
            super.onViewClick(v);
        }
    }

    /**
     * Asks the presenter to load privileges for the current room id. The result is not returned
     * here, and nothing happens when there is no presenter.
     */
    public final void refreshFansInfo() {
        RadioPresenter presenter = getRadioPresenter();
        if (null != presenter) {
            presenter.loadFansPrivileges(ChatRoomManager.getInstance().getRoomId());
        }
    }

    /**
     * Always refreshes privileges first, even when it returns early. A new dialog is created only
     * if the fragment found under the class-name tag is missing or not showing.
     */
    public final void showFansDialog(int curSeat, String seat) {
        refreshFansInfo();
        RadioFansDialogFragment ft = (RadioFansDialogFragment) fansFragmentManager.findFragmentByTag(RadioFansDialogFragment.class.getName());
        if (ft != null && ft.isShowing()) {
            return;
        }
        ft = RadioFansDialogFragment.newInstance(curSeat, seat);
        ft.show(fansFragmentManager, ft.getFragmentTag());
    }

    private void showFansTip() {
        showFansDialog(-1, "提示");
    }

    @Override
    public boolean isInPkMode() {
        // Always true, so this room runs in PK mode.
        return true;
    }

    @Override
    public void initWidgets() {
        // The button is looked up before the parent's initWidgets. The click listener is attached
        // only if the layout contains the button, and clicks go to onViewClick.
        btnApplyFans = ((Button) findViewById(R.id.btnApplyFans));
        super.initWidgets();
        if (null != btnApplyFans) {
            btnApplyFans.setOnClickListener(this);
        }
    }

    @Override
    public void setPkPanelVisible(boolean isVisible) {
        super.setPkPanelVisible(isVisible);
        // The fan tip check runs each time the panel is made visible, including after a
        // FOLLOW_SUCCESS broadcast.
        if (isVisible) {
            checkFansTip();
        }
    }

    public final void checkFansTip() {
        // A global flag that turns off fan tips completely.
        if (FansConfig.skipFansTip) {
            return;
        }

        if (FansManager.getInstance().getFansUser() != null) {
            FansManager.getInstance().getFansUser().getUser();
        }
        List<FansInfo> fans = null;
        FansUserEntity data = FansManager.getInstance().getFansUser();
        if (data != null) {
            if (data.getUser() != null) {
                fans = data.getUser().getFans();
            }
        }
        boolean isFansUser = false;
        // The user counts as a fan if any entry has an id of 1 or more. For ids [0, 2], the loop
        // stops at 2 and no tip is scheduled. A null or empty list leaves isFansUser false, so the
        // tip is scheduled.
        if (fans != null && fans.size() != 0) {
            for (FansInfo fan : fans) {
                int fansId = fan.getId();

                if (fansId >= 1) {
                    //粉丝用户
                    isFansUser = true;
                    break;
                }
            }
        }
        if (isFansUser) {
            return;
        }

        // Scheduled under the room id as a string. When it fires, it opens the fans dialog with
        // the tip label.
        FansTipScheduler.getInstance().schedule(this, roomId + "", () -> {
            showFansTip();
        });
    }

    @Override
    public void updateApplySeatButtons(int visible, boolean isDownSeat) {
        // The bottom tools button receives the visibility unchanged. actionButton is fully hidden
        // when shouldHideSeatButton says so and otherwise takes that visibility. Its down-seat
        // icon appears only when isDownSeat is true and the user is currently in a seat.
        if (null != bottomToolsView2) {
            bottomToolsView2.btnApplySeatVisible("上麦", visible, isDownSeat);
        }
        if (actionButton != null) {
            if (ChatRoomManager.shouldHideSeatButton(isDownSeat)) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(visible);
            }

            if (isDownSeat && ChatRoomManager.getInstance().isInSeat()) {
                actionButton.setBackgroundResource(R.drawable.ic_chatroom_down_seat_selector);
            } else {
                actionButton.setBackgroundResource(R.drawable.ic_chatroom_up_seat_selector);
            }
        }
    }

    @Override
    public void showFansMenu() {
        // Builds three items from one layout. Their labels come from this string array and are
        // bound in bindFansItem through the item click listener. The selection callback passed to
        // the dialog goes to onFansItemSelected.
        String[] items = ResUtil.getStringArray(R.array.bottom_sheet_chatroom_radio_fans_new);
        CommonDarkListDialog.ItemClickListener itemClickListener = (view, menuItem, position) -> bindFansItem(items, view, menuItem, position);
        List<CommonDarkListDialog.MenuItem> menuItems = new ArrayList<>();
        CommonDarkListDialog.MenuItem m0 = new CommonDarkListDialog.MenuItem(View.inflate(getContext(), R.layout.item_common_list_dialog_radio_of_seat, null), itemClickListener);
        CommonDarkListDialog.MenuItem m1 = new CommonDarkListDialog.MenuItem(View.inflate(getContext(), R.layout.item_common_list_dialog_radio_of_seat, null), itemClickListener);
        CommonDarkListDialog.MenuItem m2 = new CommonDarkListDialog.MenuItem(View.inflate(getContext(), R.layout.item_common_list_dialog_radio_of_seat, null), itemClickListener);

        menuItems.add(m0);
        menuItems.add(m1);
        menuItems.add(m2);

        listDialog = DarkListDialogHelper.show(getContext(), menuItems, (view, position, seat) -> onFansItemSelected(view, position, seat));
    }

    private void bindFansItem(String[] items, View view, CommonDarkListDialog.MenuItem menuItem, int position) {
        TextView menuLabel = view.findViewById(R.id.menu_button);
        TextView tvDesc = view.findViewById(R.id.tvDesc);
        // The remaining text is shown only when remain is non-zero and the description is
        // non-null, otherwise it is cleared. If there is no privilege at this position, tvDesc is
        // left untouched.
        FansPrivilege4Radio privilege = getPrivilegeAt(fansPrivilegeList, position);
        if (privilege != null) {
            tvDesc.setText(privilege.getRemain() == 0 || privilege.getRemainDesc() == null ? "" : privilege.getRemainDesc());
        }

        FansUserEntity data = FansManager.getInstance().getFansUser();
        // Without fan data, the label is the plain menu string.
        if (data == null || data.getUser() == null || data.getUser().getFans() == null) {
            menuLabel.setText(items[position]);
            return;
        }
        List<FansInfo> fans = data.getUser().getFans();

        FansInfo info = null;

        // Menu positions 0..2 map to fan ids 3..1
        switch (position) {
            case 0:
                // Each loop keeps the last matching entry when ids repeat. A position outside 0..2
                // leaves info null.
                for (FansInfo fan : fans) {
                    if (fan.getId() == 3) {
                        info = fan;
                    }
                }
                break;
            case 1:
                for (FansInfo fan : fans) {
                    if (fan.getId() == 2) {
                        info = fan;
                    }
                }
                break;
            case 2:
                for (FansInfo fan : fans) {
                    if (fan.getId() == 1) {
                        info = fan;
                    }
                }
                break;
        }
        if (info != null) {
            // Appends the fan entry's surplus in parentheses. With a surplus of 4 at position 1,
            // the label is items[1] + " (4)".
            menuLabel.setText(items[position] + " (" + info.getSurplus() + ")");
        } else {
            menuLabel.setText(items[position]);
        }
    }

    private void onFansItemSelected(View view, int position, String seat) {
        // Does nothing if no list dialog is held.
        if (listDialog == null) {
            return;
        }
        listDialog.dismiss();

        // Adds 7 to the menu position to get the seat request id: position 0 becomes 7, which
        // hasFansPrivilege checks against fan id 3.
        handleSeatRequest(position + 7);
    }

    @Override
    public void handleSeatRequest(int id) {
        // With the privilege, it requests the seat and sends the ClickUp event, but only when the
        // room info and its room exist. Without it, the fans dialog opens with id - 7, the menu
        // position again (id 8 opens position 1).
        if (hasFansPrivilege(id)) {
            requestSeat(id);
            if (getRoomInfo() != null && getRoomInfo().getRoom() != null) {
                EventTracker tracker = new EventTracker();
                tracker.event("ClickUp");
                tracker.put("roomoperation", "其他");
                tracker.put("chatroomType", ChatRoomManager.getInstance().getChatRoomType());
                tracker.put("chatroomID", getRoomInfo().getRoom().getId());
                tracker.put("chatroomName", getRoomInfo().getRoom().getTitle());
                tracker.track();
            }
        } else {
            showFansDialog(id - 7, "上麦");
        }
    }

    @Override
    public void onSeatChanged(int mic, ChatRoomChangeSeatBean changeSeatBean) {
        super.onSeatChanged(mic, changeSeatBean);
        // Only mic values 1 and 2 are checked. The seat is looked up by the changed seat id, and
        // privileges reload only when it is a type-1 seat.
        if (((mic == 1 || mic == 2) && ChatRoomManager.getInstance().getSeats() != null)) {
            Seat seat = ChatRoomManager.getInstance().getSeatInfo().get(changeSeatBean.getSeatId());
            if (seat != null && seat.getType() == 1) {
                refreshFansInfo();
            }
        }
    }

    @Override
    public void onFansInfoChanged() {
        // Fan info changes reported by FansManager trigger a privilege reload.
        refreshFansInfo();
    }

    /**
     * Maps ids 7, 8 and 9 to fan ids 3, 2 and 1, and returns true if any cached fan entry has that
     * id. For seat 9, case 2 needs a fan with id 1. Ids outside 7..9, missing user data or an
     * empty list all return false.
     */
    public final boolean hasFansPrivilege(int seat) {
        FansUserEntity data = FansManager.getInstance().getFansUser();
        if (data == null || FansManager.getInstance().getFansUser().getUser() == null) {
            return false;
        }
        List<FansInfo> fans = FansManager.getInstance().getFansUser().getUser().getFans();
        if (fans == null || fans.size() <= 0) {
            return false;
        }
        // Seat menu ids start at 7
        switch (seat - 7) {
            case 0:
                for (FansInfo fan : fans) {
                    if (fan.getId() == 3) {
                        return true;
                    }
                }
                break;
            case 1:
                for (FansInfo fan : fans) {
                    if (fan.getId() == 2) {
                        return true;
                    }
                }
                break;
            case 2:
                for (FansInfo fan : fans) {
                    if (fan.getId() == 1) {
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void updateSeatState(boolean isDownSeat) {
        // Only forwards to the parent.
        super.updateSeatState(isDownSeat);
    }

    @Override
    public void onJoinFansTeam(JoinFansTeamEntity data) {
        // The rolling view refreshes on every join. Fan id 3 also opens the success dialog, fan id
        // 1 broadcasts refresh_data, and other ids do nothing more.
        refreshRollingView();
        if (data.getFan_id() == 3) {
            JoinFansTeamSuccessDialogFragment.newInstance(data).show(fansFragmentManager, JoinFansTeamSuccessDialogFragment.class.getName());
        } else if (data.getFan_id() == 1) {
            BroadcastCenter.getInstance()
                    .action("refresh_data")
                    .broadcast();
        }
    }

    @Override
    public void applyRoomInfo(ChatRoomInfo roomInfo) {
        super.applyRoomInfo(roomInfo);
        // Loaded once the join has answered: the renewal sheet it may open needs the host's seat.
        refreshFansInfo();
    }

    public void onFansUserLoaded(FansUserEntity data) {
        // The expire dialog opens only when the data flags it and no fragment with that class-name
        // tag is already attached, so repeated loads do not stack dialogs.
        if (data.isExpire_tip()) {
            FansPrivilegeExpireFragment expireFragment = (FansPrivilegeExpireFragment) fansFragmentManager.findFragmentByTag(FansPrivilegeExpireFragment.class.getName());
            if (null == expireFragment) {
                expireFragment = FansPrivilegeExpireFragment.newInstance();
                expireFragment.setFragmentManager(fansFragmentManager);
                // It is shown on the child fragment manager, the same one stored in
                // fansFragmentManager, and also receives that manager.
                expireFragment.show(getChildFragmentManager(), expireFragment.getFragmentTag());
            }
        }
        // The data is cached after the dialog check. hasFansPrivilege, bindFansItem and
        // checkFansTip read this copy.
        FansManager.getInstance().setFansUser(data);
    }

    @Override
    public void onFansUpgrade(ChatRoomFansUpgrade upgradeInfo) {
        // Opens a new upgrade dialog for each upgrade event.
        FansTeamUpgradeDialogFragment.newInstance(upgradeInfo).show(fansFragmentManager, FansTeamUpgradeDialogFragment.class.getName());
    }

    @Override
    public void rebuildSeatsLayout() {
        // The old adapter is destroyed and the container emptied before the new layout is added,
        // so the container holds one seat layout.
        if (null != seatAdapter) {
            seatAdapter.destory();
            seatAdapter = null;
        }
        if (null != giftLayout) {
            giftLayout.clearAnimation();
            giftLayout.removeAllViews();
        }
        seatAdapter = new SeatsLayout4Fans(getContext());
        if (null != seatAdapter) {
            ((SeatsLayout4Fans) seatAdapter).setId(R.id.seatsLayout);

            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Converts a 60 dp top margin to pixels. The parameters are set on giftLayout, the
            // container, not on the seat view.
            ll.topMargin = DensityUtil2.dp2px(60);

            if (null != giftLayout) {
                giftLayout.setLayoutParams(ll);
                giftLayout.addView(((SeatsLayout4Fans) seatAdapter));
            }

            // Runs after the seat view is in place.
            adjustSeatBelowLineMargin();
        }
    }

    @Override
    public void onDestroy() {
        // After the parent's teardown, it drops the manager, releases the shared FansManager, and
        // unregisters the receiver that onCreateView registered.
        super.onDestroy();
        fansFragmentManager = null;
        FansManager.getInstance().release();
        BroadcastCenter.getInstance().unregisterReceiver(fansReceiver);
    }

    @Override
    public void resetRoomBackground() {
        // A non-empty stored radio_bg is loaded with the default drawable as fallback, and only
        // when the background view exists. An empty value falls back to the parent's background.
        String radioBg = SPHelper.readString("radio_bg", "");
        if (!StringUtils.isEmptyOrNullStr(radioBg)) {
            if (null != backgroundImage) {
                ChatRoomBgLoader.getInstance().loadBackground(backgroundImage, radioBg, R.drawable.bg_chatroom_background_default);
            }
        } else {
            super.resetRoomBackground();
        }
    }
}
