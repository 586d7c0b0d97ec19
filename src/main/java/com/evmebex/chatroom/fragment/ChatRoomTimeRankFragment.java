/*
 * Shows one ranking list in a RecyclerView and fetches it through a TimeRankPresenter. newInstance
 * puts the "type" and "pytentType" ints into the arguments, and initWidgets reads them back and
 * builds the list. onViewCreated calls the base loadDataOnce, and lazyLoad calls loadData, which
 * picks presenter.loadRank or presenter.loadSecondaryRank. The presenter reports back through
 * onRankListLoaded, onRankListEmpty or showError, which switch between the list and an empty view;
 * tapping that empty view calls loadData again.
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
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.ChatRoomRankAdapter;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.widget.EmptyViewHelper;
import app.modules.chatroom.presenter.TimeRankPresenter;
import app.modules.chatroom.contract.RankPresenter;
import app.modules.chatroom.contract.RankView;

import java.util.List;

public class ChatRoomTimeRankFragment extends BaseMvpFragment<RankView, RankPresenter> implements RankView {
    public static final String TAG = ChatRoomTimeRankFragment.class.getSimpleName();

    public int type;

    /**
     * Chooses which presenter call loadData makes: 0 selects loadRank and 1 selects
     * loadSecondaryRank.
     */
    public int pyTentType;

    public RecyclerView recyclerView;

    public EvmeBexSwipeRefreshLayout refreshLayout;

    public BaseQuickAdapter adapter;

    public TextView emptyText;

    public static ChatRoomTimeRankFragment newInstance(int pytentType,int type) {
        ChatRoomTimeRankFragment fragment = new ChatRoomTimeRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("pytentType", pytentType);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onRankListLoaded(List<ChatRoomUserEntity> entities) {
        dismissLoading();
        // A null or empty list shows the empty view and leaves the adapter's previous data in
        // place; a non-empty list hides the empty view and replaces the adapter data.
        if (entities != null && entities.size() > 0) {
            showEmptyView(false);
            adapter.setNewData(entities);
        } else {
            showEmptyView(true);
        }
    }
    @Override
    public void onRankListEmpty() {
        showEmptyView(true);
    }
    @Override
    public void dismissLoading() {
        // Guarded by isAdded so the loading dialog is not touched once the fragment is detached
        // from its activity.
        if (isAdded()) {
            dismissLoadingDialogSafely();
        }
    }

    @Override
    public void lazyLoad() {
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
    public void initWidgets() {
        super.initWidgets();
        recyclerView = (RecyclerView) findViewById(R.id.rv_chatroom_rank);
        emptyText = (TextView) findViewById(R.id.tv_empty_text);
        refreshLayout = (EvmeBexSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is switched off, so reloads come only from loadData, for example through
        // a tap on the empty view.
        refreshLayout.setEnabled(false);
        // Without arguments both fields stay at 0, so loadData ends up calling loadRank(0).
        Bundle bundle = getArguments();
        if(bundle != null){
            type = bundle.getInt("type", 0);
            pyTentType = bundle.getInt("pytentType", 0);
        }
        initAdapter();
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Stable ids must be set before setAdapter below, because RecyclerView rejects this change
        // once the adapter has registered observers.
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    public void initAdapter() {
        adapter = new ChatRoomRankAdapter();
    }

    @Override
    public void showError(String error) {
        // Any error ends loading and shows the empty view, whose icon and text then depend on
        // current connectivity.
        dismissLoading();
        showEmptyView(true);
    }

    @Override
    public void showLoading() {
        if(isAdded()){
            showLoadingDialog(getActivity());
        }
    }

    @Override
    public RankPresenter createPresenter() {
        return new TimeRankPresenter();
    }

    public final void loadData() {
        // Any pyTentType other than 0 or 1 matches no case, so no loading dialog appears and
        // nothing is requested.
        switch (pyTentType){
            case 0:
                showLoading();
                presenter.loadRank(type);
                break;
            case 1:
                showLoading();
                presenter.loadSecondaryRank(type);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadDataOnce();
    }

    public final void showEmptyView(boolean show){
        // emptyText is null until initWidgets has run, so a presenter callback that arrives
        // earlier changes nothing.
        if(emptyText!= null){
            // Connectivity is checked on each call: when connected, the empty-room icon and its
            // text are shown, and when offline, the network-failure icon and its text. Icon and
            // text are set even when show is false.
            boolean netWorkConnected = DeviceUtils.isNetWorkConnected(getContext());
            emptyText.setVisibility(show ? View.VISIBLE : View.GONE);
            EmptyViewHelper.setDrawable(getContext(), emptyText, netWorkConnected ? R.drawable.icon_chat_room_empty : R.drawable.icon_network_fail, 1);
            emptyText.setText(netWorkConnected ? ResUtil.getString(getContext(), R.string.a_1000056) : ResUtil.getString(getContext(), R.string.a_2373));
            // The listener is set again on each call, so a tap on the empty view retries with the
            // current type and pyTentType.
            emptyText.setOnClickListener(view -> onEmptyClick(view));
        }
    }

    @SensorsDataInstrumented
    private void onEmptyClick(View view) {
        // Reloads with the same arguments, then reports the click to Sensors analytics.
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
