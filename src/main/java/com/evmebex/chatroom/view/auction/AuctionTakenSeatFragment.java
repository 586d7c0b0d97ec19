/*
 * Shows the queue of users waiting for an auction seat in a chat room and lets the current user
 * act on it. Loads are started by lazyLoad, pull-to-refresh, a tap on the empty text and a
 * seat-update broadcast, and all go through presenter.loadApplySeatList. The presenter answers
 * through the ApplyListView callbacks, and onApplySeatList swaps pendingList and hands it to the
 * adapter. A row click stores selectedPosition before a hold or reject request, and the matching
 * result callback removes that row and reloads. The bottom button opens a clear-seats confirmation
 * for owners and admins; for other users it cancels or starts an application, depending on
 * applied.
 */
package com.evmebex.chatroom.view.auction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.evmebex.chatroom.adapter.auction.AuctionSeatItemAdapter;
import com.evmebex.chatroom.entity.ApplySeatList;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.widget.EmptyViewHelper;
import app.core.user.UserSession;
import core.module.chatroom.presenter.ApplyListPresenterImpl;
import core.module.chatroom.contract.ApplyListPresenter;
import core.module.chatroom.contract.ApplyListView;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, the adapter's child-click handler and the click handler for the
 * bottom button.
 */
public class AuctionTakenSeatFragment extends BaseMvpFragment<ApplyListView, ApplyListPresenter> implements ApplyListView, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    public static final String TAG = AuctionTakenSeatFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public AuctionSeatItemAdapter adapter;
    /**
     * Holds the rows the adapter shows. onApplySeatList can replace it with the list from the
     * response, and the result callbacks remove rows from it by selectedPosition.
     */
    public List<ChatRoomUserEntity> pendingList;
    public TextView emptyText;
    /**
     * -1 means no row was chosen. onItemChildClick sets it before a hold or reject request, the
     * result callbacks read it, and it keeps its last value afterwards.
     */
    public int selectedPosition = -1;
    public EvmeBexSwipeRefreshLayout swipeRefreshLayout;
    public Button bottomButton;
    public String selectedNickName;
    /**
     * Built on the first owner or admin click, then reused and shown again on later clicks.
     */
    public CommonDialog dialog;
    /**
     * Stays 0 unless the room type is 19 when initWidgets runs, in which case it becomes 16.
     */
    public int seatType;
    public long chatRoomId;
    /**
     * Set only for users who are neither owner nor admin: true when their user id appears in the
     * loaded queue. It decides whether the bottom button cancels or applies.
     */
    public boolean applied = false;

    /**
     * initWidgets reads the "type" and "chatRoomId" keys, so they must match the ones written
     * here.
     */
    public static AuctionTakenSeatFragment newInstance(int type, long id) {
        AuctionTakenSeatFragment fragment = new AuctionTakenSeatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("chatRoomId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void lazyLoad() {
        // The spinner stays on until updateEmptyState turns it off after a response or an error.
        swipeRefreshLayout.setRefreshing(true);
        presenter.loadApplySeatList(chatRoomId, seatType);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_auction_seat;
    }

    @Override
    public void onHoldOnSeatSuccess() {
        // The range check guards against a reload shrinking the list between the click and this
        // result.
        if (selectedPosition != -1 && selectedPosition < pendingList.size()) {
            pendingList.remove(selectedPosition);
            adapter.notifyItemRemoved(selectedPosition);
            updateEmptyState(pendingList == null || pendingList.size() == 0 ? true : false);

            // The toast text is formatted with the nickname stored at click time.
            ToastUtil.s(getContext(), ResUtil.getString(com.evmebex.chatroom.R.string.a_1000085, selectedNickName));

            // After the local removal, a full reload brings the list back in line with the server.
            presenter.loadApplySeatList(chatRoomId, seatType);

        }
    }

    @Override
    public void onSeatOperationResult(InfoCaller infoCaller) {
        // Any error message is shown, whether or not the operation succeeded.
        if (infoCaller != null && !StringUtils.isEmptyOrNullStr(infoCaller.getErrorMsg())) {
            ToastUtil.s(infoCaller.getErrorMsg());
        }
        // An error code of 0 counts as success: the parent dialog closes if it is a
        // DialogFragment, and the list reloads.
        if (null != infoCaller && infoCaller.getErrorCode() == 0) {
            if (getParentFragment() != null && getParentFragment() instanceof DialogFragment)
                ((DialogFragment) getParentFragment()).dismiss();
            presenter.loadApplySeatList(chatRoomId, seatType);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // An empty list is created before the adapter so the adapter starts with data rather than
        // null.
        pendingList = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        emptyText = (TextView) findViewById(R.id.tv_empty_text);
        swipeRefreshLayout = (EvmeBexSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        bottomButton = (Button) findViewById(R.id.btnBottom);
        if (null != bottomButton) {
            bottomButton.setOnClickListener(this);
        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The type argument is read, but seatType is set only from the current room type.
            int type = bundle.getInt("type", 0);
            chatRoomId = bundle.getLong("chatRoomId");
            // auction rooms (type 19) list the seats of seat type 16
            if (ChatRoomManager.getInstance().getRoomType() == 19) {
                seatType = 16;
            }
        }

        adapter = new AuctionSeatItemAdapter(pendingList);
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Stable ids, together with disabled change animations, keep rows from flashing when the
        // data is refreshed.
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(() -> {
            refreshSeats();
        });

        // Owners and admins see the clear image from the start. Other users get their image once
        // the first list arrives.
        if (ChatRoomManager.getInstance().isRoomOwner() || ChatRoomManager.getInstance().isRoomAdmin()) {
            bottomButton.setBackgroundResource(R.drawable.icon_auction_clear_wheat);
        }
    }

    private void refreshSeats() {
        presenter.loadApplySeatList(chatRoomId, seatType);
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public ApplyListPresenter createPresenter() {
        return new ApplyListPresenterImpl();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // A chatRoomId of 0 means no arguments were set, so the click does nothing.
        if (id == R.id.btnBottom && chatRoomId != 0 && getActivity() != null) {
            if (ChatRoomManager.getInstance().isRoomOwner() || ChatRoomManager.getInstance().isRoomAdmin()) {
                if (dialog == null) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
                    builder.setDarkTheme(true);
                    builder.setTitle(getString(R.string.chat_room_clear_title));
                    builder.setContent(getString(R.string.chat_room_clear_desc));
                    // The positive button only closes the dialog. The negative button runs the
                    // clear.
                    builder.setPositiveButton(getResources().getString(R.string.chat_room_no_clear), v1 -> onDialogCancel(v1));
                    builder.setNegativeButton(getResources().getString(R.string.chat_room_clear), v12 -> onDialogConfirm(v12));
                    dialog = builder.build();
                }
                // The dialog is shown only while the host activity is not finishing.
                if (null != getActivity() && !getActivity().isFinishing()) {
                    dialog.show();
                }
            } else {
                // A user already in the queue cancels. Otherwise the request is delegated to the
                // parent AuctionTakenDialogFragment, if that is the parent.
                if (applied) {
                    presenter.cancelApply(chatRoomId);
                } else {
                    if (getParentFragment() != null && getParentFragment() instanceof AuctionTakenDialogFragment) {
                        ((AuctionTakenDialogFragment) getParentFragment()).applyForSeat();
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDialogCancel(View v) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDialogConfirm(View v) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog is closed before the clear request goes out, whatever the request's outcome.
        presenter.clearSeats(chatRoomId, seatType);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to onCreate and onDestroy, so the receiver outlives the view and
        // can fire while no view exists.
        BroadcastCenter.getInstance().registerReceiver(seatUpdateReceiver, "ACTION_IM_CHAT_AUCTION_UPDATE_SEAT");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != seatUpdateReceiver) {
            BroadcastCenter.getInstance().unregisterReceiver(seatUpdateReceiver, "ACTION_IM_CHAT_AUCTION_UPDATE_SEAT");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int i = view.getId();
        if (i == R.id.tv_admin) {
            List<ChatRoomUserEntity> entityList = adapter.getData();
            if (entityList == null || entityList.size() <= 0) return;
            // The position comes from the adapter click and indexes the adapter's own data list.
            ChatRoomUserEntity entity = entityList.get(position);
            String userId = entity.getId();
            selectedPosition = position;
            selectedNickName = entity.getNickName();

            Map<String, Object> params = new HashMap<>();
            params.put("room_id", chatRoomId);
            params.put("seat_type", seatType);
            // user_id is added only for a non-empty id and is sent as an int. For example, room
            // 123, seat type 16 and user "45" serialize to
            // {"room_id":123,"seat_type":16,"user_id":45}.
            if (!StringUtils.isEmptyOrNullStr(userId)){
                params.put("user_id", ValueOf.toInt(userId));
            }
            presenter.holdOnSeat(JSON.toJSONString(params));
        } else if (i == R.id.ibReject) {
            List<ChatRoomUserEntity> entityList = adapter.getData();
            if (entityList == null || entityList.size() <= 0) return;

            ChatRoomUserEntity entity = entityList.get(position);
            if (null == entity) return;
            selectedPosition = position;
            // Unlike hold, reject passes the entity id as a string together with the room id.
            presenter.rejectApply(chatRoomId, entity.getId());
        }
    }

    @Override
    public void onApplySeatList(ApplySeatList entity) {
        // A null response shows the empty state, but the method continues: the current pendingList
        // is still set on the adapter and decides the final empty state.
        if (entity == null) {
            updateEmptyState(true);
        }
        // The list is replaced only when the room type is 19. Otherwise the existing list is set
        // on the adapter again.
        if (null != entity && ChatRoomManager.getInstance().getRoomType() == 19) {
            pendingList = entity.getAuctionPending();
            if (!ChatRoomManager.getInstance().isRoomOwner() && !ChatRoomManager.getInstance().isRoomAdmin()) {
                // check whether the current user is already in the queue
                applied = false;
                // Compares the session user id with each queued id. With ids ["7","45"] and
                // session user "45", applied becomes true and the loop stops at index 1.
                for (int i = 0; i < pendingList.size(); i++) {
                    if (UserSession.getUserId().equals(pendingList.get(i).getId())) {
                        applied = true;
                        break;
                    }
                }
                if (applied) {
                    bottomButton.setBackgroundResource(R.drawable.icon_auction_cancel);
                } else {
                    bottomButton.setBackgroundResource(R.drawable.icon_auction_want);
                }
            }
        }
        adapter.setNewData(pendingList);
        updateEmptyState((pendingList != null && pendingList.size() > 0) ? false : true);
    }

    @Override
    public void showError(String vo) {
        ToastUtil.s(getContext(), vo);
        // On error, the rows already loaded stay, and the empty state follows their count.
        updateEmptyState(pendingList == null || pendingList.size() == 0 ? true : false);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void closeDialog() {
        // Dismissing with state loss allowed avoids an exception if the parent's state has already
        // been saved.
        if (getParentFragment() != null && getParentFragment() instanceof DialogFragment)
            ((DialogFragment) getParentFragment()).dismissAllowingStateLoss();

    }

    @Override
    public void onRejectApplyResult(InfoCaller infoCaller) {
        // A null result is ignored entirely: no toast, no removal and no reload.
        if (null == infoCaller) return;
        if (!StringUtils.isEmptyOrNullStr(infoCaller.getErrorMsg())) {
            ToastUtil.s(infoCaller.getErrorMsg());
        }
        if (infoCaller.getErrorCode() == 0) {
            if (selectedPosition != -1 && selectedPosition < pendingList.size()) {
                pendingList.remove(selectedPosition);
                adapter.notifyItemRemoved(selectedPosition);
                updateEmptyState(pendingList == null || pendingList.size() == 0 ? true : false);
                presenter.loadApplySeatList(chatRoomId, seatType);

            }
        }
    }

    /**
     * Stops the refresh spinner and switches between the list and the empty text. The empty text
     * and its icon depend on network connectivity, so an offline device shows a network-failure
     * message.
     */
    public void updateEmptyState(boolean isEmpty) {
        if (emptyText != null) {
            swipeRefreshLayout.setRefreshing(false);
            boolean isConnect = DeviceUtils.isNetWorkConnected(getContext());
            recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            emptyText.setText(isConnect ? ResUtil.getString(getContext(), R.string.a_08191) : ResUtil.getString(getContext(), R.string.a_2373));
            EmptyViewHelper.setEmptyDrawable(getContext(), emptyText, isConnect ? R.drawable.icon_auction_seat_emply : R.drawable.icon_network_fail, 1);
            // The click listener is set again on every call, so a tap always reloads with the
            // current room and seat type.
            emptyText.setOnClickListener(v -> {
                swipeRefreshLayout.setRefreshing(true);
                presenter.loadApplySeatList(chatRoomId, seatType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        if (bottomButton != null) {
            // On an empty list, the button image is reset by role. On a non-empty list the button
            // is only made visible and its image is left as it was.
            if (isEmpty) {
                if (!ChatRoomManager.getInstance().isRoomOwner() && !ChatRoomManager.getInstance().isRoomAdmin()) {
                    bottomButton.setBackgroundResource(R.drawable.icon_auction_want);
                } else {
                    bottomButton.setBackgroundResource(R.drawable.icon_auction_clear_wheat);
                }
            } else {
                bottomButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public BroadcastReceiver seatUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null or empty action is ignored. Only the seat-update action triggers a reload,
            // and other actions fall through to default.
            if (StringUtils.isEmptyOrNullStr(action)){
                return;
            }
            switch (action) {
                case "ACTION_IM_CHAT_AUCTION_UPDATE_SEAT":
                    presenter.loadApplySeatList(chatRoomId, seatType);
                    break;
                default:
                    break;

            }
        }
    };
}
