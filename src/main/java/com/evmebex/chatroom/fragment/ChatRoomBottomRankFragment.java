/*
 * Shows one of two chat room rankings in a pull-to-refresh list. The "type" and "chatRoomId"
 * arguments are read in initWidgets. On lazyLoad the page shows the refresh spinner and asks the
 * presenter for the first ranking (type 0) or the second ranking (type 1); other types make no
 * request. Results come back through showRankList. An empty result, an error or a retry switches
 * to an empty-state label that names either empty data or no network, and tapping that label loads
 * again.
 */
package com.evmebex.chatroom.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.ChatRoomRankingListAdapter;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.contract.ChatRoomRankPresenter;
import app.core.chatroom.contract.ChatRoomRankView;
import app.core.chatroom.presenter.ChatRoomRankPresenterImpl;
import app.core.widget.EmptyViewHelper;

import java.util.List;

public class ChatRoomBottomRankFragment extends BaseMvpFragment<ChatRoomRankView, ChatRoomRankPresenter> implements ChatRoomRankView {
    public static final String TAG = ChatRoomBottomRankFragment.class.getSimpleName();
    /**
     * Picks the request in loadData: 0 is the first ranking, 1 is the second, and any other value
     * loads nothing.
     */
    public int type;
    public long chatRoomId;
    public RecyclerView recyclerView;

    public ChatRoomRankingListAdapter adapter;

    public TextView emptyText;

    public EvmeBexSwipeRefreshLayout swipeRefresh;

    @Override
    public void onRetry() {
        // A retry only shows the empty state; the new load starts when the user taps the empty
        // label.
        showEmptyState(true);
    }

    @Override
    public void lazyLoad() {
        swipeRefresh.setRefreshing(true);
        loadData();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_detail_rank;
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public ChatRoomRankPresenter createPresenter() {
        return new ChatRoomRankPresenterImpl();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(String msg) {
        // The message is ignored; every failure ends in the empty state.
        showEmptyState(true);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        recyclerView = findViewById(R.id.rv_chatroom_rank);
        emptyText = findViewById(R.id.tv_empty_text);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
            chatRoomId = bundle.getLong("chatRoomId");
        }
        adapter = new ChatRoomRankingListAdapter();
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);

        // Stable ids and no change animations keep rows from flashing when setNewData replaces the
        // list.
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
    }


    public final void loadData() {
        switch (type) {
            case 0:
                presenter.requestFirstRank(chatRoomId);
                break;
            case 1:
                presenter.requestSecondRank(chatRoomId);
                break;
        }
    }

    @SensorsDataInstrumented
    private void onEmptyClick(View view) {
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Every call stops the spinner and disables pull-to-refresh, even when hiding the label, so
     * after the first result a new load starts only from a tap on the empty label. The icon and
     * text are chosen by the network state at the time of the call. Nothing happens before
     * emptyText is found.
     */
    public final void showEmptyState(boolean isShow) {
        if (emptyText != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(false);
            boolean isNetWorkConnected = DeviceUtils.isNetWorkConnected(getContext());

            emptyText.setVisibility(isShow ? View.VISIBLE : View.GONE);
            EmptyViewHelper.setDrawable(getContext(), emptyText, isNetWorkConnected ? R.drawable.icon_chat_room_empty : R.drawable.icon_network_fail, 1);
            emptyText.setText(isNetWorkConnected ? ResUtil.getString(getContext(), R.string.a_1000056) : ResUtil.getString(getContext(), R.string.a_2373));
            emptyText.setOnClickListener(view -> onEmptyClick(view));
        }
    }

    @Override
    public void showRankList(List<ChatRoomUserEntity> list) {
        // A null list and an empty list both lead to the empty state, and the adapter keeps its
        // old rows.
        if (list == null || list.size() <= 0) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
            adapter.setNewData(list);
        }
    }
}
