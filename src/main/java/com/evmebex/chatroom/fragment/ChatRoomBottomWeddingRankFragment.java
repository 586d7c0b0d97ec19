/*
 * Shows one of two wedding rank lists for a chat room: the heat rank when type is 0 and the
 * blessing rank when type is 1. newInstance stores type and chatRoomId in the arguments, and
 * initWidgets reads them back while it builds the list. lazyLoad turns on the pull-to-refresh
 * spinner and calls loadRank, which asks the presenter for the matching rank and records a
 * tracking event. The presenter answers through showWeddingRank, showEmptyView or showError, and
 * each of these goes through showEmptyState, which stops the spinner. lazyLoad uses
 * swipeRefreshLayout, so initWidgets has to run first.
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
import com.evmebex.chatroom.adapter.ChatRoomWeddingRankAdapter;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;

import app.core.widget.EmptyViewHelper;
import lib.common.chatroom.presenter.ChatRoomWeddingRankPresenterImpl;
import lib.common.chatroom.contract.ChatRoomWeddingRankPresenter;
import lib.common.chatroom.contract.ChatRoomWeddingRankView;
import lib.common.track.TrackEvent;

import java.util.List;

public class ChatRoomBottomWeddingRankFragment extends BaseMvpFragment<ChatRoomWeddingRankView, ChatRoomWeddingRankPresenter> implements ChatRoomWeddingRankView {
    public static final String TAG = ChatRoomBottomWeddingRankFragment.class.getSimpleName();


    /**
     * Selects the rank: 0 is heat and 1 is blessing; any other value makes loadRank send no
     * request at all.
     */
    public int type;
    public RecyclerView recyclerView;
    public TextView emptyTextView;
    public EvmeBexSwipeRefreshLayout swipeRefreshLayout;
    public ChatRoomWeddingRankAdapter adapter;
    public long chatRoomId;


    /**
     * The values go into the arguments bundle rather than fields so they survive when the
     * framework recreates the fragment.
     */
    public static ChatRoomBottomWeddingRankFragment newInstance(int type, long chatRoomId) {
        ChatRoomBottomWeddingRankFragment fragment = new ChatRoomBottomWeddingRankFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("chatRoomId", chatRoomId);
        fragment.setArguments(args);
        return fragment;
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
        emptyTextView = (TextView) findViewById(R.id.tv_empty_text);
        swipeRefreshLayout = (EvmeBexSwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        // Without arguments, type and chatRoomId keep their default of 0, so the heat rank would
        // load for room id 0.
        if (getArguments() != null) {
            this.type = getArguments().getInt("type", 0);
            this.chatRoomId = getArguments().getLong("chatRoomId");
        }
        adapter = new ChatRoomWeddingRankAdapter();
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The unnumbered cast that follows relies on the RecyclerView's default item animator
        // being a SimpleItemAnimator; turning off change animations stops updated rows from
        // flashing.
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public ChatRoomWeddingRankPresenter createPresenter() {
        return new ChatRoomWeddingRankPresenterImpl();
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    @Override
    public void lazyLoad() {
        // The spinner turned on here is turned off only in showEmptyState, which every presenter
        // callback in this class reaches.
        swipeRefreshLayout.setRefreshing(true);
        loadRank();
    }

    public final void loadRank() {
        // Each case sends its own presenter request and a "WeddingPage" event carrying that tab's
        // page name, so the two tabs can be told apart in tracking.
        switch (type) {
            case 0: {
                presenter.loadHeatRank(this.chatRoomId);
                TrackEvent trackEvent = new TrackEvent();
                trackEvent.event("WeddingPage");
                trackEvent.put("PageName1", "热度榜");
                trackEvent.track();
            }
            break;
            case 1: {
                presenter.loadBlessingRank(this.chatRoomId);
                TrackEvent trackEvent = new TrackEvent();
                trackEvent.event("WeddingPage");
                trackEvent.put("PageName1", "婚礼房间祝福新人榜");
                trackEvent.track();
            }
            break;
        }
    }

    /**
     * Whether state is true or false, the swipe refresh is stopped and disabled, so after the
     * first answer a retry can only come from tapping the empty text. The icon and message depend
     * on connectivity at the moment of the call. If emptyTextView is null, nothing happens here,
     * and the spinner is not stopped either.
     */
    public final void showEmptyState(boolean state) {
        if (emptyTextView != null) {
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
            boolean isNetConnected = DeviceUtils.isNetWorkConnected(getContext());
            emptyTextView.setVisibility(state ? View.VISIBLE : View.GONE);
            EmptyViewHelper.setTextDrawable(getContext(), emptyTextView, isNetConnected ? R.drawable.icon_chat_room_empty : R.drawable.icon_network_fail, 1);
            emptyTextView.setText(isNetConnected ? ResUtil.getString(getContext(), R.string.a_1000056) : ResUtil.getString(getContext(), R.string.a_2373));
            // Tapping sends loadRank again but does not turn the spinner back on.
            emptyTextView.setOnClickListener(view -> {
                loadRank();
            });
        }
    }

    @Override
    public void showWeddingRank(List<ChatRoomUserEntity> listEntity) {
        // A null or zero-size list shows the empty state and leaves whatever the adapter already
        // holds.
        if (listEntity == null || listEntity.size() <= 0) {
            showEmptyState(true);
            return;
        }
        showEmptyState(false);
        // setNewData replaces the whole list instead of appending to it.
        adapter.setNewData(listEntity);
    }

    @Override
    public void showEmptyView() {
        showEmptyState(true);
    }

    @Override
    public void showError(String message) {
        showEmptyState(true);
    }

    /**
     * Left empty because progress is shown by the swipe spinner that lazyLoad starts.
     */
    @Override
    public void showLoading() {

    }

}
