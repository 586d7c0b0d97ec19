/*
 * Shows a chat room's ranking list in a vertical RecyclerView, with a bottom panel and an
 * empty-state text, for one of two ranking kinds taken from the fragment arguments. initWidgets
 * binds the views and reads "type" and "chatRoomId". lazyLoad starts the refresh spinner and asks
 * the presenter for the matching list. The presenter answers through showRoomRank, showEmpty or
 * showError, and each of these ends in showEmptyState, which also stops the spinner. lazyLoad
 * therefore depends on initWidgets having run first, since it uses refreshLayout and the fields
 * read there.
 */
package com.evmebex.chatroom.view.rankview;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;

import app.core.widget.EmptyViewHelper;
import app.common.chatroom.mvp.rank.RoomRankListPresenter;
import app.common.chatroom.mvp.rank.RoomRankListView;
import app.common.chatroom.mvp.rank.RoomRankListPresenterImpl;

import java.util.Objects;

public class RoomRankListFragment extends BaseMvpFragment<RoomRankListView, RoomRankListPresenter> implements RoomRankListView {
    public static final String TAG = RoomRankListFragment.class.getSimpleName();
    public RecyclerView recyclerView;
    public RoomRankListAdapter adapter;
    public TextView emptyText;
    public EvmeBexSwipeRefreshLayout refreshLayout;
    public RankBottomView bottomView;
    public int type;//0 每日榜单 ,1累计榜单
    public long chatRoomId;//房间id

    @Override
    public void showRoomRank(RankUserEntity rankUserEntity) {
        // The panel is hidden and reset on every result, so an owner shown for an earlier result
        // does not stay on screen when the new one has none.
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
            bottomView.hiddenAllView();
        }
        // && binds tighter than ||, so the page counts as empty only when the entity is null, or
        // when it has no owner and its list is null or empty; an owner alone keeps this branch
        // from being taken.
        if (rankUserEntity == null || rankUserEntity.getOwner() == null && (rankUserEntity.getList() == null || rankUserEntity.getList().size() <= 0)) {
            showEmptyState(true);
        } else {
            showEmptyState(false);
            if (rankUserEntity.getOwner() != null) {
                if (bottomView != null) {
                    bottomView.setVisibility(View.VISIBLE);
                    bottomView.updateInfo(rankUserEntity.getOwner(), type);
                }
            }
            // With an owner but no list entries, the panel has just been shown and the empty text
            // is switched back on here. The adapter keeps whatever rows it already held.
            if (rankUserEntity.getList() != null && rankUserEntity.getList().size() > 0) {
                adapter.setNewData(rankUserEntity.getList());
            } else {
                showEmptyState(true);
            }
        }
    }

    @Override
    public void showEmpty() {
        showEmptyState(true);
    }

    @Override
    public void lazyLoad() {
        // The spinner turned on here is turned off only inside showEmptyState, which every
        // presenter reply reaches.
        refreshLayout.setRefreshing(true);
        loadRankList();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.view_rank_list_fragment_layout;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        recyclerView = findViewById(R.id.rv_chatroom_rank);
        emptyText = findViewById(R.id.tv_empty_text);
        refreshLayout = findViewById(R.id.swipe_refresh);
        bottomView = findViewById(R.id.rank_bottom_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "type" defaults to 0, the daily list, and a missing "chatRoomId" reads as
            // 0.
            type = bundle.getInt("type", 0);
            chatRoomId = bundle.getLong("chatRoomId");
        }
        adapter = new RoomRankListAdapter();
        final LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public RoomRankListPresenter createPresenter() {
        return new RoomRankListPresenterImpl();
    }

    @Override
    public void showError(String error) {
        showEmptyState(true);
    }

    @Override
    public void showLoading() {
    }

    /**
     * Runs on every reply whatever the flag. It stops the spinner and disables pull-to-refresh, so
     * after the first reply a reload happens only by tapping the empty text. Icon and message
     * follow the current network state: when connected, the empty-ranking picture and text are
     * shown, otherwise the network-failure ones. Nothing is touched before the views are bound.
     */
    public final void showEmptyState(boolean empty) {
        if (emptyText != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(false);
            boolean have = DeviceUtils.isNetWorkConnected(getContext());
            emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
            EmptyViewHelper.show(getContext(), emptyText, have ? R.drawable.default_ranking : R.drawable.icon_network_fail, 1);
            emptyText.setText(have ? ResUtil.getString(getContext(), R.string.rank_list_empty) : ResUtil.getString(getContext(), R.string.network_fail));
            emptyText.setOnClickListener(v -> loadRankList());
        }
    }

    /**
     * Type 0 requests the daily list and type 1 the cumulative list for the room id; any other
     * value sends no request.
     */
    public final void loadRankList() {
        switch (type) {
            case 0:
                presenter.loadDailyRank(chatRoomId);
                break;
            case 1:
                presenter.loadTotalRank(chatRoomId);
                break;
            default:
                break;
        }
    }
}
