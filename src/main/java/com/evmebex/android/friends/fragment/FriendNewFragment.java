/*
 * Shows one user's friends as a paged RecyclerView list, with a header of shortcuts,
 * pull-to-refresh, load-more and an empty or error view. refresh and loadMore set the shared page
 * counter and call requestFriendList, which asks the FriendPresenter for that page. The presenter
 * answers through onFriendsLoaded, onFriendsEmpty or onFriendsLoadFailed. onFriendsLoaded merges
 * rows into focusonList for the adapter, the other two switch the empty view, and all three end
 * the refresh layout's refresh and load-more. The header is inflated in onCreateView and attached
 * by setupRecyclerView from onViewCreated, and that order is required.
 */
package com.evmebex.android.friends.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.events.friends.FanMsg;
import com.evmebex.android.friends.BlackListActivity;
import com.evmebex.android.friends.R;
import com.evmebex.android.friends.adapter.FriendAdapter;
import com.evmebex.android.friends.bean.FocusonBean;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.view.GameEmptyView;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.module.friends.contract.FriendPresenter;
import app.common.module.friends.contract.FriendView;
import app.common.module.friends.presenter.FriendPresenterImpl;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.user.UserSession;
import app.core.refresh.api.layout.RefreshEvent;
import app.core.refresh.api.listener.LoadMoreListener;
import app.core.refresh.api.listener.RefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FriendNewFragment extends BaseMvpFragment<FriendView, FriendPresenter>
        implements FriendView {
    public static final String TAG = FriendNewFragment.class.getSimpleName();
    /**
     * The user whose friends are listed, read from the arguments in onCreate; comparing it with
     * the session user id decides isSelf.
     */
    public String queryUserId;
    public View rootView;
    public List<FocusonBean> focusonList = null;
    /**
     * 1-based page of the latest request: refresh sets it to 1, loadMore advances it and a failed
     * later page steps it back. The callbacks read it to choose between replacing and appending.
     */
    public int page = 1;
    /**
     * Passed to the presenter as a string.
     */
    public String pageSize = "20";
    public RecyclerView recyclerView;
    public FriendAdapter adapter;
    public EvmeBexRefreshLayout refreshLayout;
    public GameEmptyView emptyView;
    public View headerView;

    /**
     * The values are stored under "mQueryUserId" and "from_sex". onCreate reads them back through
     * getArguments(), so the fragment must be created here for the arguments to exist.
     */
    public static FriendNewFragment newInstance(String param1, String sex) {
        FriendNewFragment fragment = new FriendNewFragment();
        Bundle args = new Bundle();
        args.putString("mQueryUserId", param1);
        args.putString("from_sex", sex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        queryUserId = getArguments().getString("mQueryUserId");
        String sex = getArguments().getString("from_sex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment_friend, container, false);
        recyclerView = rootView.findViewById(R.id.common_child_recyclerview);
        refreshLayout = rootView.findViewById(R.id.common_child_refresh);
        emptyView = rootView.findViewById(R.id.friend_emptylayout);
        // Inflated against the container but not attached; setupRecyclerView later adds it to the
        // adapter as its header.
        headerView = inflater.inflate(R.layout.common_friend_item, container, false);
        TextView blcakTv = headerView.findViewById(R.id.tv_black);
        if (blcakTv != null) {
            blcakTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (v.getId() == R.id.tv_black) {
                        Intent intent = new Intent(getActivity(), BlackListActivity.class);
                        startActivity(intent);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        TextView secretStatus = headerView.findViewById(R.id.mtv_secret);
        if (secretStatus != null) {
            secretStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (view.getId() == R.id.mtv_secret) {
                        ChatModule chatModule = AppManager2.getInstance().getChatModule();
                        if (chatModule != null) {
                            chatModule.openSecretChat(getActivity());
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Asks the presenter to cancel its pending requests when the view is torn down.
        if (presenter != null) {
            presenter.cancelRequestOnDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isDetached()) {
            return;
        } else {
            // Reloads from page 1 when the fragment resumes, replacing the list.
            if (refreshLayout != null) {
                refreshLayout.resetNoMoreData();
            }
            refresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    @Override
    public void lazyLoad() {
        // With no network this shows a toast and the error view, which retries when tapped, and
        // returns without refreshing. Otherwise it asks the refresh layout for an automatic
        // refresh, which the refresh listener from setupRecyclerView handles.
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.a_0210));
            showNetworkErrorEmpty();
            return;
        }
        if (refreshLayout == null){
            return;
        }
        refreshLayout.autoRefresh();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public boolean isAlived() {
        // The view counts as alive only while the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public FriendPresenter createPresenter() {
        return new FriendPresenterImpl();
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String message) {

    }

    public final void setupRecyclerView() {
        // Starts empty each time the view is set up; the callbacks fill it and pass it to the
        // adapter.
        focusonList = new ArrayList<>();
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RefreshListener() {
                @Override
                public void onRefresh(RefreshEvent event) {
                    // Clears the no-more-data mark so load-more works again after a list that had
                    // ended. refresh alone does not touch that mark, which is why onResume resets
                    // it as well.
                    refreshLayout.resetNoMoreData();
                    refresh();
                }
            });
            refreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore(RefreshEvent event) {
                    loadMore();
                }
            });
        }
        adapter = new FriendAdapter();
        // Relies on onCreateView having inflated headerView first.
        adapter.addHeaderView(headerView);
        if (recyclerView != null) {
            LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }


    public final void requestFriendList() {
        if (presenter != null) {
            // Every request sends the fixed "2" and the session user id. The fifth argument is
            // empty when viewing one's own list and queryUserId otherwise, and the last is always
            // queryUserId.
            presenter.loadFriendList(page, pageSize, "2", UserSession.getUserId(),
                    isSelf() ? "" : queryUserId, queryUserId);
        }
    }

    public final boolean isSelf() {
        // Calls equals on queryUserId, so it needs the "mQueryUserId" argument to have been set.
        if (queryUserId.equals(UserSession.getUserId())) {
            return true;
        } else {
            return false;
        }
    }

    public final void refresh() {
        page = 1;
        requestFriendList();
    }

    public final void loadMore() {
        // The page is raised before the request so the callbacks see the page being loaded;
        // onFriendsLoadFailed lowers it again on failure.
        page++;
        requestFriendList();
    }

    @Override
    public void onFriendsLoaded(String userId, List<FocusonBean> list) {
        // Page 1 replaces the rows and later pages append. For example, with 20 rows shown, a page
        // 2 of 20 grows focusonList to 40, and the whole list is passed to setNewData again.
        if (page == 1) {
            focusonList.clear();
        }
        dismissLoadingDialogSafely();
        focusonList.addAll(list);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setNewData(focusonList);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // A page that arrives with no entries marks the end, so load-more offers no further
            // pages.
            if (list!=null&&list.size()<=0){
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void onFriendsEmpty() {
        dismissLoadingDialogSafely();
        // The no-data view appears only when the first page is empty; an empty later page keeps
        // the rows already shown and just ends paging.
        if (page == 1) {
            showNoData();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onFriendsLoadFailed() {
        dismissLoadingDialogSafely();
        // When the first page fails there are no rows to show, so the error view appears and
        // retries when tapped; a later page keeps its rows. For example, if page 3 fails, page
        // goes back to 2 and the next loadMore asks for page 3 again.
        if (page == 1) {
            showNetworkErrorFooter();
        } else {
            // Step back to the last loaded page so a retry asks for the failed page again.
            page--;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }


    /**
     * Differs from showNetworkErrorEmpty only in its message. Both turn the empty view into a
     * retry button that calls refresh, which reloads from page 1 without clearing the no-more-data
     * mark.
     */
    public final void showNetworkErrorFooter() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTextAndImage(
                    ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_0378),
                    ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.icon_network_fail));
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    refresh();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public final void showNoData() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            // Uses one message for the user's own list and another for someone else's. No click
            // listener is set here, so one left by an earlier error view stays in place.
            emptyView.setTextAndImage(isSelf() ?
                    ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2465) :
                    ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2470),
                    ResUtil.getDrawable(AppMaster.getInstance().getAppContext(),
                            R.drawable.icon_no_data));
        }
    }

    public final void showNetworkErrorEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTextAndImage(
                    ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2373),
                    ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.icon_network_fail));
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    refresh();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, the chat module's fan reminder is turned off and a
        // FanMsg is posted on the default EventBus for its subscribers.
        if (isVisibleToUser) {
            ChatModule chatModule = AppManager2.getInstance().getChatModule();
            if (chatModule != null) {
                chatModule.setFanReminder(false);
            }
            EventBus.getDefault().post(new FanMsg());
        }
    }
}
