/*
 * Shows one tab of a chat room's seat-application queue and lets an admin approve or reject
 * applicants or clear the queue. initWidgets reads the tab index and room id from the arguments
 * and turns the tab index and the room type into a seat type. lazyLoad, pull-to-refresh and the
 * empty-view retry all ask the presenter for the list. The presenter answers through
 * showApplyList, which picks the queue for that seat type, pushes counts to the parent dialog's
 * tab titles and refreshes the adapter. A row click stores selectedPosition, and the presenter
 * callbacks later use it to remove that row and reload.
 */
package com.evmebex.chatroom.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomApplyListDialogFragment;
import com.evmebex.chatroom.adapter.AdminBarleyMemberAdapter;
import com.evmebex.chatroom.entity.ApplySeatList;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.widget.EmptyViewHelper;
import app.core.chatroom.presenter.ApplyListPresenterImpl;
import app.core.chatroom.contract.ApplyListPresenter;
import app.core.chatroom.contract.ApplyListView;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for ApplyListPresenter and handles clicks on child views inside the adapter's
 * rows.
 */
public class ChatRoomApplyListFragment extends BaseMvpFragment<ApplyListView, ApplyListPresenter> implements ApplyListView, BaseQuickAdapter.OnItemChildClickListener {
    public static final String TAG = ChatRoomApplyListFragment.class.getSimpleName();

    public RecyclerView recyclerView;

    public EvmeBexSwipeRefreshLayout refreshLayout;

    public TextView emptyText;

    public AdminBarleyMemberAdapter adapter;

    /**
     * Starts as an empty list for the adapter, then is replaced by the queue that showApplyList
     * picks; removals after approve or reject change this list in place.
     */
    public List<ChatRoomUserEntity> applyUsers;

    /**
     * Read from the "chatRoomId" argument; while it is 0 the clear dialog never opens.
     */
    public long chatRoomId;

    /**
     * Worked out once in initWidgets and sent with every load, clear and approve request; it stays
     * 0 when no branch there matches.
     */
    public int seatType;

    /**
     * Tab index from the "type" argument, 0 when the argument is absent; it picks the seat type
     * and which parent tab title gets refreshed.
     */
    public int listType;

    public Button bottomButton;

    /**
     * Built the first time it is needed and set back to null after each dismissal, so the next tap
     * builds a new dialog.
     */
    public CommonDialog confirmDialog;

    /**
     * Used by the swipe gesture, which already shows its own spinner, so no spinner call is needed
     * here.
     */
    private void requestList() {
        presenter.loadApplyList(chatRoomId, seatType);
    }

    @SensorsDataInstrumented
    private void showClearDialog(View v) {
        // Requires a room id and an attached activity, since the builder and the strings need a
        // context.
        if (chatRoomId != 0 && getActivity() != null) {
            if (confirmDialog == null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());

                builder.setDarkTheme(true);
                builder.setTitle(getString(R.string.chat_room_clear_title));
                builder.setContent(getString(R.string.chat_room_clear_desc));
                // The positive button keeps the queue and only closes the dialog; the negative
                // button is the one that clears.
                builder.setPositiveButton(getResources().getString(R.string.chat_room_no_clear), v1 -> dismissClearDialog(v1));
                builder.setNegativeButton(getResources().getString(R.string.chat_room_clear), v12 -> confirmClear(v12));
                confirmDialog = builder.build();
            }

            if (getActivity() != null && !getActivity().isFinishing() && confirmDialog != null)
                confirmDialog.show();
        }
        // The click is recorded for analytics whether or not the dialog was shown.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void dismissClearDialog(View v) {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void confirmClear(View v) {
        if (presenter != null) {
            // The clear request goes out and the dialog closes straight away, without waiting for
            // the result.
            presenter.clearApplyList(chatRoomId, seatType);
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void retryLoad(View view) {
        if (refreshLayout != null) {
            // Turns the spinner on before reloading; updateEmptyState turns it off when the result
            // or error comes back.
            refreshLayout.setRefreshing(true);
        }
        if (presenter != null) presenter.loadApplyList(chatRoomId, seatType);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * -1 means no row has been picked yet. onItemChildClick sets it, and removeSelectedItem and
     * onRejectResult read it. It keeps the last clicked position after a removal, so the size
     * checks in those methods are what prevent an out-of-range remove.
     */
    public int selectedPosition = -1;

    /**
     * Captured on the approve click so that the success toast in removeSelectedItem can name the
     * user.
     */
    public String selectedNickName;

    /**
     * The "type" and "chatRoomId" keys written here are the ones initWidgets reads back.
     */
    public static ChatRoomApplyListFragment newInstance(int listType, long chatRoomId) {

        ChatRoomApplyListFragment fragment = new ChatRoomApplyListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", listType);
        bundle.putLong("chatRoomId", chatRoomId);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_barley_list;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        applyUsers = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_list);
        emptyText = findViewById(R.id.tv_empty_text);
        refreshLayout = findViewById(R.id.swipe_refresh);
        Bundle args = getArguments();
        if (args != null) {
            listType = args.getInt("type", 0);
            chatRoomId = args.getLong("chatRoomId");

            // the seat type requested for this tab depends on the room type
            int roomType = ChatRoomManager.getInstance().getRoomType();
            // Examples: in room type 14, listType 2 gives seatType 9. In room type 9, listType 3
            // gives 13. Room type 3 swaps the default, so listType 0 gives 2 instead of 3. Room
            // type 20 ignores listType and sets 2 only while the seat is open.
            switch (roomType) {
                default:
                    if (listType == 0) {
                        seatType = 3;
                    } else if (listType == 1) {
                        seatType = 2;
                    }
                    break;

                case 3:
                    if (listType == 0) {
                        seatType = 2;
                    } else if (listType == 1) {
                        seatType = 3;
                    }
                    break;

                case 18:
                    if (listType == 0) {
                        seatType = 5;
                    } else if (listType == 1) {
                        seatType = 6;
                    }
                    break;

                case 14:
                    if (listType == 0) {
                        seatType = 7;
                    } else if (listType == 1) {
                        seatType = 8;
                    } else if (listType == 2) {
                        seatType = 9;
                    }
                    break;

                case 20:
                    if (ChatRoomManager.getInstance().isSeatOpen()) {
                        seatType = 2;
                    }
                    break;

                case 9:
                    if (listType == 0) {
                        seatType = 10;
                    } else if (listType == 1) {
                        seatType = 11;
                    } else if (listType == 2) {
                        seatType = 12;
                    } else if (listType == 3) {
                        seatType = 13;
                    } else if (listType == 4) {
                        seatType = 14;
                    }
                    break;
            }

        }
        // The adapter starts with the empty list; showApplyList later hands it the real queue with
        // setNewData.
        this.adapter = new AdminBarleyMemberAdapter(this.applyUsers);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Stable ids, together with change animations turned off, let single-row removals redraw
        // without the default change cross-fade.
        recyclerView.setHasFixedSize(true);
        this.adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshListener(
                () -> requestList()
        );

        bottomButton = findViewById(R.id.btnBottom);
        // The layout may not contain a bottom button, so the clear action is wired only when it is
        // found.
        if (bottomButton != null) bottomButton.setOnClickListener(this::showClearDialog);

    }

    /**
     * Turns off the refresh spinner, shows either the list or the empty text, and shows the bottom
     * clear button only when there are rows. The bottom button is handled even when the empty text
     * is missing.
     */
    public void updateEmptyState(boolean isEmpty) {

        if (emptyText != null) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            // The empty message and icon depend on connectivity: the no-data text and icon when
            // online, the network-failure text and icon when offline.
            boolean isNetOk = DeviceUtils.isNetWorkConnected(getContext());

            if (recyclerView != null) {
                recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }

            if (emptyText != null) {
                emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                emptyText.setText(isNetOk ? ResUtil.getString(getContext(), R.string.a_1000057) : ResUtil.getString(getContext(), R.string.a_2373));
                EmptyViewHelper.setTopIcon(getContext(), emptyText, isNetOk ? R.drawable.icon_no_data : R.drawable.icon_network_fail, 1);
                // Tapping the empty text reloads through retryLoad, which also works as a retry
                // after a network failure.
                emptyText.setOnClickListener(this::retryLoad);
            }

            if (isEmpty) {
                // An empty list means the parent's count for this tab is out of date, so the
                // parent is asked to refresh that tab title.
                notifyParentByType();
            }
        }

        if (bottomButton != null) {
            if (isEmpty) {
                bottomButton.setVisibility(View.GONE);
            } else {
                bottomButton.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Acts only when the parent is a visible BottomApplyListDialogFragment; in any other case the
     * call does nothing.
     */
    public final void notifyParentApplyTwo() {
        if (getParentFragment() != null && getParentFragment().isVisible()
                && getParentFragment() instanceof BottomApplyListDialogFragment) {
            ((BottomApplyListDialogFragment) getParentFragment()).updateThreeTabTitle();

        }
    }

    public final void notifyParentApplyOne() {
        if (getParentFragment() != null && getParentFragment().isVisible()
                && getParentFragment() instanceof BottomApplyListDialogFragment) {
            ((BottomApplyListDialogFragment) getParentFragment()).updateTwoTabTitle();

        }
    }

    public final void notifyParentApplyZero() {
        if (getParentFragment() != null && getParentFragment().isVisible()
                && getParentFragment() instanceof BottomApplyListDialogFragment) {
            ((BottomApplyListDialogFragment) getParentFragment()).updateZeroTabTitle();

        }
    }

    public final void notifyParentApplyThree() {
        if (getParentFragment() != null && getParentFragment().isVisible()
                && getParentFragment() instanceof BottomApplyListDialogFragment) {
            ((BottomApplyListDialogFragment) getParentFragment()).updateOneTabTitle();

        }
    }

    public final void notifyParentApplyFour() {
        if (getParentFragment() != null && getParentFragment().isVisible()
                && getParentFragment() instanceof BottomApplyListDialogFragment) {
            ((BottomApplyListDialogFragment) getParentFragment()).updateFourthTabTitle();

        }
    }

    /**
     * Maps the tab index to a parent title update. listType 0 calls updateZeroTabTitle, 1 calls
     * updateOneTabTitle, 2 calls updateTwoTabTitle, 3 calls updateThreeTabTitle and then
     * updateFourthTabTitle, and 4 calls updateFourthTabTitle. Any other value does nothing.
     */
    public final void notifyParentByType() {
        switch (listType) {
            default:

                break;

            case 3:
                notifyParentApplyTwo();
                notifyParentApplyFour();
                break;

            case 0:
                notifyParentApplyZero();
                break;

            case 1:
                notifyParentApplyThree();
                break;

            case 2:
                notifyParentApplyOne();
                break;

            case 4:
                notifyParentApplyFour();
                break;
        }
    }

    /**
     * First load for the tab: the spinner turns on here and updateEmptyState turns it off after
     * the callback.
     */
    @Override
    public void lazyLoad() {

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        if (presenter != null) presenter.loadApplyList(chatRoomId, seatType);
    }

    /**
     * Loading feedback comes from refreshLayout, so these presenter hooks stay empty.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean isAlived() {
        // Tells the presenter whether the fragment is still attached to its host.
        return this.isAdded();
    }

    @Override
    public ApplyListPresenter createPresenter() {
        return new ApplyListPresenterImpl();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int i = view.getId();
        if (i == R.id.tv_admin) {
            List data = adapter.getData();
            // The adapter data must be non-empty before the row at position is read.
            if (data != null && data.size() > 0) {
                ChatRoomUserEntity entity = (ChatRoomUserEntity) data.get(position);
                String userId = entity.getId();
                selectedPosition = position;
                selectedNickName = entity.getNickName();
                Map<String, Object> params = new HashMap<>();
                // Example: room 100, seat type 3 and user id "42" produce a JSON object with those
                // room_id and seat_type values, and user_id set to ValueOf.toInt of "42". user_id
                // is left out when the id is empty.
                params.put("room_id", chatRoomId);
                params.put("seat_type", seatType);
                if (!StringUtils.isEmptyOrNullStr(userId)) params.put("user_id", ValueOf.toInt(userId));

                // In game type 22 the approve tap does not call the presenter. It broadcasts the
                // "mahjong_baomai" action with the entity, so no removal callback follows from
                // this path.
                if (ChatRoomManager.getInstance().getGameType() == 22) {
                    BroadcastCenter.getInstance().action("mahjong_baomai").put("userEntity", entity).broadcast();
                } else {
                    if (presenter != null) presenter.submitAdminRequest(JSON.toJSONString(params));
                }
            }

        } else if (i == R.id.ibReject) {
            List data = adapter.getData();
            if (data != null && data.size() > 0) {
                ChatRoomUserEntity entity = (ChatRoomUserEntity) data.get(position);
                if (entity == null) return;
                selectedPosition = position;
                // The row stays in the list until onRejectResult reports success.
                if (presenter != null) presenter.rejectApply(chatRoomId, entity.getId());
            }
        }
    }

    @Override
    public void removeSelectedItem() {
        // Removes the row picked by the last approve click, refreshes the empty state and toasts
        // the stored nickname, then reloads to pick up the server's current queue.
        if (selectedPosition != -1 && applyUsers != null && selectedPosition < applyUsers.size()) {
            applyUsers.remove(selectedPosition);
            if (adapter != null) adapter.notifyItemRemoved(selectedPosition);

            updateEmptyState(applyUsers == null || applyUsers.size() == 0);

            ToastUtil.s(getContext(), ResUtil.getString(R.string.a_1000085, selectedNickName));

            if (presenter != null) presenter.loadApplyList(chatRoomId, seatType);
        }

    }

    @Override
    public void onKickResult(InfoCaller info) {
        // Any error message is shown, even when the code also reports success.
        if (info != null && !StringUtils.isEmptyOrNullStr(info.getErrorMsg())) {
            ToastUtil.s(info.getErrorMsg());
        }

        // On success the parent dialog closes and the list is still reloaded.
        if (info != null && info.getErrorCode() == 0) {


            if (getParentFragment() != null && getParentFragment() instanceof DialogFragment) {
                ((DialogFragment) getParentFragment()).dismiss();
            }

            if (presenter != null) {
                presenter.loadApplyList(chatRoomId, seatType);
            }
        }
    }

    @Override
    public void showApplyList(ApplySeatList applyList) {
        // A null result shows the empty state right away. The closing updateEmptyState call then
        // checks again using whatever applyUsers still holds.
        if (applyList == null) {
            updateEmptyState(true);
        }

        if (applyList != null) {
            // picks the queue that matches this tab's seat type
            switch (ChatRoomManager.getInstance().getRoomType()) {
                case 14:
                    if (seatType == 8) {
                        this.applyUsers = applyList.getTwoList();
                    } else if (seatType == 9) {
                        this.applyUsers = applyList.getThreeList();
                    } else {
                        this.applyUsers = applyList.getOneList();
                    }
                    break;

                case 9:
                    switch (seatType) {
                        default:
                            break;
                        case 10:
                            this.applyUsers = applyList.getGroomPending();
                            break;
                        case 11:
                            this.applyUsers = applyList.getBridePending();
                            break;
                        case 12:
                            this.applyUsers = applyList.getSinggerPending();
                            break;
                        case 13:
                            this.applyUsers = applyList.getBridesmanPending();
                            break;
                        case 14:
                            this.applyUsers = applyList.getBridesmaidPending();
                            break;
                    }
                    break;

                case 20:
                    if (ChatRoomManager.getInstance().isSeatOpen()) {
                        this.applyUsers = applyList.getTwoList();
                    }
                    break;
                default:
                    if (seatType == 2 || seatType == 6) {
                        this.applyUsers = applyList.getTwoList();
                    } else {
                        this.applyUsers = applyList.getOneList();
                    }
                    break;
            }

            // Every tab's count is refreshed from this single response. Room type 3 passes twoNum
            // first, which matches its tab 0 loading seat type 2; room type 20 passes twoNum
            // twice.
            if (getParentFragment() != null && getParentFragment() instanceof BottomApplyListDialogFragment) {
                switch (ChatRoomManager.getInstance().getRoomType()) {
                    case 9:
                        ((BottomApplyListDialogFragment) getParentFragment()).updateAllTabTitles(applyList.getGroomNum(), applyList.getBrideNum(), applyList.getSinggerNum(),applyList.getBridesmanNum(), applyList.getBridesmaidNum());
                        break;
                    case 3:
                        ((BottomApplyListDialogFragment) getParentFragment()).updateTabTitles(applyList.getTwoNum(), applyList.getOneNum());
                        break;
                    case 7:
                        ((BottomApplyListDialogFragment) getParentFragment()).updateTabTitles(applyList.getOneNum(), 0, 0);
                        break;
                    case 14:
                        ((BottomApplyListDialogFragment) getParentFragment()).updateTabTitles(applyList.getOneNum(), applyList.getTwoNum(), applyList.getThreeNum());
                        break;
                    case 20:
                        if (ChatRoomManager.getInstance().isSeatOpen()){
                            ((BottomApplyListDialogFragment) getParentFragment()).updateTabTitles(applyList.getTwoNum(), applyList.getTwoNum());
                        }
                        break;
                    default:
                        ((BottomApplyListDialogFragment) getParentFragment()).updateTabTitles(applyList.getOneNum(), applyList.getTwoNum());
                        break;
                }
            }

        }
        if (adapter != null) adapter.setNewData(applyUsers);
        // A null or empty queue switches to the empty view and hides the clear button.
        updateEmptyState(applyUsers == null || applyUsers.size() <= 0);
    }

    @Override
    public void showError(String errorMessage) {
        // The rows already shown are kept; only the empty state is checked again against them.
        ToastUtil.s(getContext(), errorMessage);

        updateEmptyState(applyUsers == null || applyUsers.size() == 0);

    }

    @Override
    public void onRejectResult(InfoCaller info) {
        // A null result is ignored, so the spinner and the list stay as they are.
        if (info == null) return;
        if (!StringUtils.isEmptyOrNullStr(info.getErrorMsg())) {
            ToastUtil.s(info.getErrorMsg());
        }

        /**
         * 撤销申请成功
         */
        if (info.getErrorCode() == 0) {
            // With no row picked by a reject click there is nothing to remove.
            if (selectedPosition == -1) return;
            if (applyUsers != null && selectedPosition < applyUsers.size()) {
                applyUsers.remove(selectedPosition);
                if (adapter != null) adapter.notifyItemRemoved(selectedPosition);
                updateEmptyState(applyUsers == null || applyUsers.size() == 0);

                // A reload follows the local removal so that the list and the tab counts match the
                // server.
                if (presenter != null)
                    presenter.loadApplyList(chatRoomId, seatType);
            }
        }
    }
}
