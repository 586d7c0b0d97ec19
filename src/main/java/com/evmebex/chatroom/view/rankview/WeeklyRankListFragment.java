/*
 * Shows a chat room's weekly ranking, with a switch that changes the ranking type and reloads.
 * initWidgets binds the views, reads "chatRoomId" and "hostId", and wires the switch. lazyLoad and
 * each switch change call loadRank, which passes the room id, the type as a string and the host id
 * to the presenter. The presenter answers through showWeeklyRank, showEmpty or showError, and each
 * ends in showEmptyState, which stops the refresh spinner. rankType is shared state: the switch
 * writes it, while reloads, retries and the bottom panel read it.
 */
package com.evmebex.chatroom.view.rankview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.WeeklyRank;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;

import app.core.widget.EmptyViewHelper;
import app.common.chatroom.mvp.rank.WeeklyRankPresenter;
import app.common.chatroom.mvp.rank.WeeklyRankView;
import app.common.chatroom.mvp.rank.WeeklyRankPresenterImpl;

public class WeeklyRankListFragment extends BaseMvpFragment<WeeklyRankView, WeeklyRankPresenter> implements WeeklyRankView {
    public static final String TAG = WeeklyRankListFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public WeeklyRankListAdapter adapter;
    public TextView emptyText;
    public EvmeBexSwipeRefreshLayout refreshLayout;
    public RankBottomView bottomView;
    public RankSwitchView rankSwitchView;

    /**
     * The type used until the switch reports a change; it reaches the presenter as the string "2".
     */
    public int rankType = 2;
    public long chatRoomId;//房间id
    public String hostId;//房主id

    @Override
    public void showEmpty() {
        showEmptyState(true);
    }

    @Override
    public void lazyLoad() {
        refreshLayout.setRefreshing(true);
        loadRank(rankType);
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.view_rank_weekly_list_fragment_layout;
    }

    @Override
    public void showWeeklyRank(WeeklyRank result) {
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
            // The panel is hidden and reset first, so a current user from an earlier result or
            // type does not linger.
            bottomView.hiddenAllView();
        }
        // && binds before ||, so the result counts as empty only when it is null, or when it has
        // no current user and no list entries. The adapter is cleared so rows from the previously
        // selected type do not stay under the empty text.
        if (result == null || result.getCurUser() == null && (result.getWeeklyRankUserList() == null || result.getWeeklyRankUserList().size() <= 0)) {
            adapter.setNewData(new ArrayList<>());
            showEmptyState(true);
        } else {
            showEmptyState(false);
            if (result.getCurUser() != null) {
                if (bottomView != null) {
                    bottomView.setVisibility(View.VISIBLE);
                    // The panel's flag is true only when rankType is 1.
                    bottomView.updateWeekInfo(result.getCurUser(), rankType == 1);
                }
            }
            if (result.getWeeklyRankUserList() != null && result.getWeeklyRankUserList().size() > 0) {
                adapter.setNewData(result.getWeeklyRankUserList());
            } else {
                // With a current user but no entries, the panel stays visible while the list is
                // cleared and the empty text is shown.
                adapter.setNewData(new ArrayList<>());
                showEmptyState(true);
            }
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        recyclerView = findViewById(R.id.rv_chatroom_rank);
        emptyText = findViewById(R.id.tv_empty_text);
        refreshLayout = findViewById(R.id.swipe_refresh);
        bottomView = findViewById(R.id.rank_bottom_view);
        rankSwitchView = findViewById(R.id.rank_switch);
        // Each switch change stores the new type and reloads at once.
        rankSwitchView.setRankSwitchListener(type -> onRankTypeChanged(type));
        Bundle bundle = getArguments();
        if (bundle != null) {
            chatRoomId = bundle.getLong("chatRoomId");
            // Missing keys leave the room id at 0 and the host id null.
            hostId = bundle.getString("hostId");

        }
        adapter = new WeeklyRankListAdapter();
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public WeeklyRankPresenter createPresenter() {
        return new WeeklyRankPresenterImpl();
    }

    @Override
    public void showError(String error) {
        showEmptyState(true);
    }

    @Override
    public void showLoading() {
    }

    /**
     * Runs on every reply, so it always stops the spinner and disables pull-to-refresh, leaving a
     * tap on the empty text as the way to retry. The retry reads rankType at tap time, so it
     * reloads whichever type is currently selected.
     */
    public final void showEmptyState(boolean empty) {
        if (emptyText != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
            boolean have = DeviceUtils.isNetWorkConnected(getContext());
            emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
            EmptyViewHelper.show(getContext(), emptyText, have ? R.drawable.default_ranking : R.drawable.icon_network_fail, 1);
            emptyText.setText(have ? ResUtil.getString(getContext(), R.string.rank_list_empty) : ResUtil.getString(getContext(), R.string.network_fail));
            emptyText.setOnClickListener(v -> loadRank(rankType));
        }
    }

    public final void loadRank(int type) {
        // The type is sent as text, so type 1 goes out as "1".
        presenter.loadWeeklyRank(chatRoomId, "" + type, hostId);
    }

    private void onRankTypeChanged(int type) {
        rankType = type;
        loadRank(rankType);
    }

}
