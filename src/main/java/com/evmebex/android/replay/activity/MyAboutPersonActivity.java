/*
 * Shows a paged list of users and a count line, loaded through presenter.loadAboutUsers(pageIndex,
 * timeStamp). showData replaces the list with page 1 and appends later pages. It also keeps the
 * time_stamp from each response, which is sent back with the next page request. Swipe-to-refresh
 * and the empty-view retry restart at page 1 with timeStamp 0. Adapter load-more requests go
 * through loadMore, which checks the network before advancing. showEmptyState switches between the
 * list count and an empty or offline message.
 */
package com.evmebex.android.replay.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.adapter.AboutPersonAdapter;
import com.evmebex.android.replay.bean.AboutPersonData;
import com.evmebex.android.replay.bean.AboutUserEntity;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.play.R;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.play.replay.contract.AboutPersonPresenter;
import app.core.play.replay.contract.TrackEvent;
import app.core.play.replay.presenter.ProfileNavigator;
import app.core.service.AppManager2;
import app.core.service.ChatModule;
import app.core.widget.EmptyViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MyAboutPersonActivity extends BaseMvpActivity<TrackEvent, AboutPersonPresenter> implements TrackEvent, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    public TitleBarWhite titleBar;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public TextView personNumText;
    /**
     * Only the first load and a retry from the empty view show the loading dialog; refresh and
     * paging clear this flag.
     */
    public boolean isFirstLoad = true;
    /**
     * Comes from the last response and goes with the next page request; reset to 0 whenever paging
     * restarts.
     */
    public int timeStamp;
    public AboutPersonAdapter adapter;
    /**
     * Page counter starting at 1; loadNextPage raises it before each request.
     */
    public int pageIndex = 1;
    /**
     * The list handed to the adapter; page 1 swaps in the response list, and later pages are
     * appended to it.
     */
    public List<AboutUserEntity> users;
    public EvmeBexSwipeRefreshLayout refreshLayout;

    @Override
    public void showLoading() {
        if (isAlived() && isFirstLoad)
            showLoadingDialog();
    }

    @Override
    public void showData(AboutPersonData data) {
        // The swipe spinner stops even when data is null.
        stopRefreshing();
        // A null response leaves the list, the empty state and load more unchanged.
        if (data == null) return;
        List<AboutUserEntity> tome_users = data.getTome_users();
        if (tome_users == null) {
            tome_users = new ArrayList<>();
        }
        if (pageIndex == 1) {
            users = tome_users;
            // The count line is set only from the first page's order_num.
            personNumText.setText(ResUtil.getString(R.string.a_2553,data.getOrder_num()));
        } else {
            users.addAll(tome_users);
        }
        timeStamp = data.getTime_stamp();
        adapter.setNewData(users);
        showEmptyState(users == null || users.size() == 0);
        // An empty page ends paging: if page 3 returns no users, loadMoreEnd stops further
        // scroll-triggered requests.
        if (tome_users == null || tome_users.size() == 0) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showError(String message) {
        stopRefreshing();
        // An error shows the empty state only when nothing has loaded yet, and it also ends load
        // more.
        showEmptyState(users == null || users.size() == 0);
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Clearing isFirstLoad keeps the dialog away, since the swipe spinner already shows progress.
     */
    private void refresh() {
        isFirstLoad = false;
        pageIndex = 1;
        timeStamp = 0;
        mPresenter.loadAboutUsers(pageIndex, timeStamp);
    }

    public final void loadNextPage() {
        ++pageIndex;
        isFirstLoad = false;
        if (mPresenter != null) {
            mPresenter.loadAboutUsers(pageIndex, timeStamp);
        }
    }

    @Override
    public void dismissLoading() {
        if (isAlived())
            dismissLoadingDialog();
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_about_person;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ContextCompat.getColor(getContext(), R.color.lyg_colorPrimary), ContextCompat.getColor(getContext(), R.color.colorNavigation), true);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (TitleBarWhite) findViewById(R.id.fragment_container_TB);
        refreshLayout = findViewById(R.id.swipe_refresh);
        titleBar.setTitleBarWithLeftImage(getString(R.string.a_2552));
        personNumText = findViewById(R.id.tv_person_num);
        personNumText.setText(ResUtil.getString(R.string.a_2553,0));
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        emptyText = (TextView) findViewById(R.id.tv_empty_text);
        users = new ArrayList<>();
        adapter = new AboutPersonAdapter();
        LinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The rows update through setNewData on every page; with change animations off they rebind
        // without a crossfade.
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setNewData(users);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
        // First request: page 1 with timeStamp 0, and isFirstLoad still true, so showLoading shows
        // the dialog.
        mPresenter.loadAboutUsers(pageIndex, timeStamp);
        refreshLayout.setOnRefreshListener(this::refresh);
    }

    @Override
    public ProfileNavigator createPresenter() {
        return new ProfileNavigator();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes users, the same list the adapter shows.
        if (users != null && users.size() > 0) {
            String id = users.get(position).getUser_id();
            ChatModule module = AppManager2.getInstance().getChatModule();
            if (module != null)
                module.openUserPage(this, id, "其他", false);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Runs loadMore later through the refresh layout's message queue, not inside the adapter
        // callback.
        refreshLayout.post(this::loadMore);
    }

    private void loadMore() {
        Context applicationContext = AppMaster.getInstance().getAppContext();
        boolean isNetWorkConnected = DeviceUtils.isNetWorkConnected(applicationContext);
        // Offline: loadMoreFail marks the attempt as failed, and pageIndex stays put, so a retry
        // asks for the same page.
        if (!isNetWorkConnected) {
            stopRefreshing();
            if (adapter != null) {
                adapter.loadMoreFail();
            }
            return;
        }
        loadNextPage();
    }

    public final void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The argument chooses between the empty text and the count line. The text and icon still
     * depend on connectivity.
     */
    public final void showEmptyState(boolean visibility) {
        if (emptyText == null) return;
        Context context = getContext();
        boolean isNetWorkConnected = DeviceUtils.isNetWorkConnected(context);
        emptyText.setVisibility(visibility ? View.VISIBLE : View.GONE);
        personNumText.setVisibility(visibility ? View.GONE : View.VISIBLE);
        emptyText.setText(isNetWorkConnected ? ResUtil.getString(context, R.string.a_0823) : ResUtil.getString(context, R.string.a_2373));
        EmptyViewHelper.setDrawable(context, emptyText, R.drawable.icon_no_data, 1);
        // When offline, this overrides the argument: it clears the adapter, always shows the
        // message and swaps in the network-failure icon.
        if (!isNetWorkConnected) {
            adapter.setNewData(null);
            emptyText.setVisibility(View.VISIBLE);
            personNumText.setVisibility(View.GONE);
            EmptyViewHelper.setDrawable(context, emptyText, R.drawable.icon_network_fail, 1);
        }
        emptyText.setOnClickListener(this::onEmptyViewClick);
    }

    @SensorsDataInstrumented
    private void onEmptyViewClick(View view) {
        // Restoring isFirstLoad makes showLoading show the dialog for this retry, which starts
        // again from page 1.
        isFirstLoad = true;
        pageIndex = 1;
        timeStamp = 0;
        showLoading();
        mPresenter.loadAboutUsers(pageIndex, timeStamp);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
