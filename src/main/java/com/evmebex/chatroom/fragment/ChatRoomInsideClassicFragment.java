/*
 * Shows the classic-style chat room list and handles taps on it. Tapping requires login. Closed
 * rooms, those with status 1 or 3, only show a toast. Otherwise the tap either enters the room
 * when the user is in no room, returns to the current room, or asks for confirmation before
 * switching away from another room. The confirmation dialog is kept in a field so that both of its
 * button handlers can dismiss it.
 */
package com.evmebex.chatroom.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomEntity;
import com.evmebex.android.lib.base.BasicActivity;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.MainTabChatRoomListClassicAdapter;
import com.evmebex.chatroom.entity.ChatRoomInfo;
import com.evmebex.dialog.CommonDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.decoration.SpacesItemDecoration;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.util.ChatRoomNavigator;
import app.core.user.UserSession;
import app.core.service.AppManager2;

import java.util.List;

public class ChatRoomInsideClassicFragment extends ChatRoomInsideFragment {

    /**
     * Holds the dialog last shown by showJoinDialog so its buttons can dismiss it; each new dialog
     * overwrites it.
     */
    public CommonDialog dialog;

    /**
     * Stores currentGag in the arguments and returns the instance typed as the base fragment.
     */
    public static ChatRoomInsideFragment newInstance(String currentGag) {
        ChatRoomInsideClassicFragment fragment = new ChatRoomInsideClassicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentGag", currentGag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void createAdapter() {
        adapter = new MainTabChatRoomListClassicAdapter(rooms);
    }

    /**
     * The tap position indexes the adapter's data directly, and an empty list or a detached
     * fragment ends the handling early.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        List<ChatRoomEntity> data = adapter.getData();
        if (data == null || data.size() <= 0) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (UserSession.isLogin()) {
            final ChatRoomEntity entity = data.get(position);
            if (entity == null) {
                return;
            }
            // Statuses 1 and 3 both count as closed.
            boolean closed = (entity.getStatus() == 1 || entity.getStatus() == 3);
            if (closed) {
                ToastUtil.s(ResUtil.getString(R.string.a_1000086));
            } else {
                // A current room id of 0 means the user is in no room, so the room is entered
                // without confirmation and without the transition animation.
                long roomId = ChatRoomManager.getInstance().getCurrentRoomId();
                if (roomId == 0) {
                    if (getActivity() != null && getActivity() instanceof BasicActivity) {
                        ((BasicActivity) getActivity()).setNeedAnim(false);
                    }
                    ChatRoomNavigator.enterRoom(getActivity(), entity.getId(), "聊天室列表");
                } else if (entity.getId() == roomId) {//点击当前所在的房间，直接跳过
                    // Clears the minimized flag before navigating back to the room that is already
                    // open.
                    ChatRoomManager.getInstance().setRoomMinimized(false);
                    if (getContext() != null && getContext() instanceof BasicActivity) {
                        ((BasicActivity) getContext()).setNeedAnim(false);
                    }
                    ChatRoomNavigator.backToRoom(getContext(), "聊天室列表");
                } else if (entity.getId() != roomId) {
                    // Any other room goes through the switch confirmation dialog.
                    showJoinDialog(entity);
                }
            }
            // The checked mark moves to the tapped item even when the room is closed or a dialog
            // is pending, and notifyDataSetChanged redraws every row.
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setChecked(false);
            }
            entity.setChecked(true);
            this.adapter.notifyDataSetChanged();
        } else {
            // When logged out, the login screen is shown only if a login provider is registered;
            // otherwise the tap does nothing.
            if (AppManager2.getInstance().getLoginProvider() != null) {
                AppManager2.getInstance().getLoginProvider().showLogin(getContext());
            }
        }
    }

    @Override
    public void setupRecyclerView() {
        // The adapter must exist before the lines below configure and attach it.
        createAdapter();
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        wrapContentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置col边距
        int row = 0;
        // Sets zero row spacing, column spacing of dp_10 and spacing on the outer edges too.
        int col = ResUtil.getDimens(getContext(), R.dimen.dp_10);
        boolean includeEdge = true;
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(row, col, includeEdge);
        recyclerView.addItemDecoration(spacesItemDecoration);
        recyclerView.setLayoutManager(wrapContentLinearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Stable ids, with change animations turned off, keep notifyDataSetChanged from
        // cross-fading every row.
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // This fragment also acts as the load-more listener for the list.
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    /**
     * 切换聊天室前弹窗确认
     */
    public final void showJoinDialog(final ChatRoomEntity entity) {
        // If the navigator intercepts the join, no dialog is shown.
        if (ChatRoomNavigator.interceptJoin(getContext(), "其他")) {
            return;
        }
        String message = ResUtil.getString(R.string.a_1000091);
        String title = ResUtil.getString(R.string.a_1000090);
        String btn1 = ResUtil.getString(R.string.a_1352);
        String btn2 = ResUtil.getString(R.string.a_2409);

        // While the user is on a seat in a room, that room's non-empty exit tip replaces the
        // default message.
        if (ChatRoomManager.getInstance().isInRoom() && ChatRoomManager.getInstance().isOnSeat()) {
            ChatRoomInfo info = ChatRoomManager.getInstance().getCurrentRoomInfo();
            if (info != null) {
                if (!StringUtils.isEmpty(info.getExitTip())) {
                    message = info.getExitTip();
                }
            }
        }

        CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(title);
        builder.setMessage(message);
        // The positive button joins the tapped room and the negative button only closes the
        // dialog.
        builder.setPositiveButton(btn1, v -> onJoinClick(entity,v));
        builder.setNegativeButton(btn2, v -> onCancelClick(v));
        dialog = builder.show();
    }

    @SensorsDataInstrumented
    private void onJoinClick(final ChatRoomEntity entity, View view) {
        if (getActivity() != null && getActivity() instanceof BasicActivity) {
            ((BasicActivity) getActivity()).setNeedAnim(false);
        }
        ChatRoomNavigator.enterRoom(getActivity(), entity.getId(), "聊天室列表");

        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
