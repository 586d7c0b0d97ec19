/*
 * Shows one of three rank lists chosen by the "type" argument. Types 0 and 1 load the two tab
 * ranks into a ChatRoomRankAdapter; type 99 loads the radio fans rank page by page into a
 * ChatRoomRank4RadioFansAdapter. initWidgets reads type before calling createAdapter, and loadData
 * shows a loading dialog before calling the presenter. Each presenter callback dismisses that
 * dialog and updates either the empty state or the pagination. For paging, the adapter calls
 * onLoadMoreRequested, which posts loadMore, and loadMore calls loadNextPage. The page field is
 * shared state: it is raised before each request and lowered again when a later page comes back
 * empty or fails.
 */
package com.evmebex.chatroom.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.ChatRoomRank4RadioFansAdapter;
import com.evmebex.chatroom.adapter.ChatRoomRankAdapter;
import com.evmebex.chatroom.entity.ChatRoomFans4RadioEntity;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;

import app.core.widget.EmptyViewHelper;
import lib.common.chatroom.presenter.ChatRoomDetailRankPresenterImpl;
import lib.common.chatroom.contract.ChatRoomDetailRankPresenter;
import lib.common.chatroom.contract.ChatRoomDetailRankView;

import java.util.List;

public class ChatRoomDetailRankFragment extends BaseMvpFragment<ChatRoomDetailRankView, ChatRoomDetailRankPresenter> implements ChatRoomDetailRankView,
        BaseQuickAdapter.RequestLoadMoreListener
{
    public static final String TAG = ChatRoomDetailRankFragment.class.getSimpleName();


    /**
     * Only 0, 1 and 99 trigger a request in loadData; any other value gets a ChatRoomRankAdapter
     * but never loads.
     */
    public int type;
    /**
     * A 1-based page number that only type 99 uses.
     */
    public int page = 1;
    public RecyclerView recyclerView;
    public TextView emptyTextView;
    public EvmeBexSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Declared as a raw BaseQuickAdapter so it can hold either adapter; showRank and showRadioFans
     * feed it lists with different entity types.
     */
    public BaseQuickAdapter adapter;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chat_room_detail_rank;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        recyclerView = (RecyclerView) findViewById(R.id.rv_chatroom_rank);
        emptyTextView = (TextView) findViewById(R.id.tv_empty_text);
        swipeRefreshLayout = (EvmeBexSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is turned off; this layout is still used to post work in
        // onLoadMoreRequested and to stop its spinner in loadMore.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(false);
        }

        // type has to be read before createAdapter runs, or the default of 0 would pick the
        // non-paged adapter.
        if (getArguments() != null) {
            this.type = getArguments().getInt("type", 0);
        }

        // Runs after recyclerView is found, because the paged adapter attaches its load-more
        // listener to that view.
        createAdapter();
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public ChatRoomDetailRankPresenter createPresenter() {
        return new ChatRoomDetailRankPresenterImpl();
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void lazyLoad() {
        loadData();
    }

    // Type 99 is the paged radio fans rank, the only one that loads more pages
    public void createAdapter() {
        if (this.type == 99) {
            adapter = new ChatRoomRank4RadioFansAdapter();
            adapter.setOnLoadMoreListener(ChatRoomDetailRankFragment.this, recyclerView);
        } else {
            adapter = new ChatRoomRankAdapter();
        }
    }

    /**
     * Every case shows the loading dialog first, and showRank, showRadioFans and showError close
     * it. Case 99 asks for the current page, so a retry from the empty text after a failure on
     * page 1 asks for page 1 again.
     */
    public final void loadData() {
        switch (type) {
            case 0: {
                showLoading();
                presenter.loadFirstTabRank();
            }
            break;
            case 1: {
                showLoading();
                presenter.loadSecondTabRank();
            }
            break;
            case 99: {
                showLoading();
                presenter.loadRadioFansRank(this.page);
            }
            break;
        }
    }


    /**
     * Raises page before the request: for example 1 becomes 2. If page 2 then comes back empty or
     * fails, showRadioFans or showError sets it back to 1. No loading dialog is shown for these
     * requests.
     */
    public final void loadNextPage() {
        page++;
        presenter.loadRadioFansRank(page);
    }

    /**
     * The icon and message depend on connectivity at the moment of the call, and tapping the text
     * reruns loadData.
     */
    public final void showEmptyState(boolean state) {
        if (emptyTextView != null) {
            boolean isNetConnected = DeviceUtils.isNetWorkConnected(getContext());
            emptyTextView.setVisibility(state ? View.VISIBLE : View.GONE);
            EmptyViewHelper.setTextDrawable(getContext(), emptyTextView, isNetConnected ? R.drawable.icon_chat_room_empty : R.drawable.icon_network_fail, 1);
            emptyTextView.setText(isNetConnected ? ResUtil.getString(getContext(), R.string.a_1000056) : ResUtil.getString(getContext(), R.string.a_2373));
            emptyTextView.setOnClickListener(view -> {
                loadData();
            });
        }
    }



    @Override
    public void showRank(List<ChatRoomUserEntity> listEntity) {
        // The dialog is dismissed before anything else so it also closes when the list is empty.
        dismissLoading();
        if (listEntity == null || listEntity.size() <= 0) {
            showEmptyState(true);
            return;
        }
        showEmptyState(false);
        adapter.setNewData(listEntity);
    }

    @Override
    public void showRadioFans(List<ChatRoomFans4RadioEntity> listEntity) {
        dismissLoading();
        // An empty result means different things depending on the page: on page 1 there is nothing
        // to show, while on a later page, for example page 3, the list has run out and load-more
        // is ended.
        if (page == 1 && (listEntity == null || listEntity.size() <= 0)) {
            showEmptyState(true);
            return;
        } else if (listEntity == null || listEntity.size() <= 0) {
            // Nothing on this page: step back so the next request asks for it again
            page--;
            adapter.loadMoreEnd();
            return;
        }
        showEmptyState(false);
        // Marks this load-more as done and appends the rows, so the rows from earlier pages stay
        // in the list.
        adapter.loadMoreComplete();
        adapter.addData(listEntity);
    }

    @Override
    public void showEmptyView() {
        showEmptyState(true);
    }

    @Override
    public void showError(String message) {
        dismissLoading();
        // A failed later page of type 99 lowers page again, for example from 2 to 1, and lets the
        // adapter offer a retry while keeping the rows it already shows. Every other failure shows
        // the empty state.
        if (type == 99 && page > 1) {
            page--;
            adapter.loadMoreFail();
            return;
        }
        showEmptyState(true);
    }

    @Override
    public void showLoading() {
        // Guarded because callbacks can arrive after the fragment is detached, when there would be
        // no activity to show the dialog in.
        if (isAdded()) {
            showLoadingDialog(getActivity());
        }
    }

    @Override
    public void dismissLoading() {
        if (isAdded()) {
            dismissLoadingDialogSafely();
        }
    }


    private void loadMore() {
        // Connectivity is checked before loadNextPage, so page is not raised when offline;
        // load-more stays enabled and is marked failed so the user can retry.
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            swipeRefreshLayout.setRefreshing(false);
            adapter.setEnableLoadMore(true);
            adapter.loadMoreFail();
            return;
        }
        loadNextPage();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting delays loadMore to a later pass of the main thread's queue instead of running it
        // inside the adapter's callback.
        swipeRefreshLayout.post(() -> {
            loadMore();
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadDataOnce();
    }
}
