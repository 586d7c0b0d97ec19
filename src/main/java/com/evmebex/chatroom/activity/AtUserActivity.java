/*
 * Lists the members of the current chat room so the user can pick one to mention, and returns the
 * pick to the caller as an activity result. Depending on ChatRoomManager, the list is either
 * fetched whole in one presenter call or fetched in pages of 20 as the user scrolls. The presenter
 * answers through the AtUserView callbacks. The isRefreshing flag tells a page result whether to
 * replace the list or append to it, and pageIndex goes up before each page request and back down
 * on failure. Filtered users are dropped from each batch before it reaches the adapter.
 */
package com.evmebex.chatroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.AtUserAdapter;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.contract.AtUserPresenter;
import app.core.chatroom.contract.AtUserView;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.presenter.AtUserPresenterImpl;
import app.core.user.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: @用户
 */
public class AtUserActivity extends BaseMvpActivity<AtUserView, AtUserPresenter> implements AtUserView,
        BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    public EvmeBexSwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public AtUserAdapter adapter;
    /**
     * Zero-based page counter used in paged mode. refreshData resets it, loadNextPage raises it
     * and onUserPageFailed lowers it.
     */
    public int pageIndex;
    /**
     * Holds the value from getRoomId, which is passed as the first argument of every presenter
     * request.
     */
    public long userId;
    public List<ChatRoomUserEntity> userList;
    /**
     * True when the room's user list is not paged, so a single loadAllUsers call fills the whole
     * list.
     */
    public boolean localMode = true;
    /**
     * Set while a full reload is in flight, so that onUserPageLoaded replaces the list instead of
     * appending to it.
     */
    public boolean isRefreshing;

    @Override
    public int getResourceId() {
        return R.layout.activity_ait_user;
    }

    @Override
    public void immersive() {
        int color= ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg);
        ImmersiveModeUtils.immersiveAboveAPI23(this, color,color,false);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        userId = ChatRoomManager.getInstance().getRoomId();
        localMode = !ChatRoomManager.getInstance().isPagedUserList();
        userList = new ArrayList<>();
        recyclerView =  findViewById(R.id.recycler);
        swipeRefreshLayout =  findViewById(R.id.swipe_refresh);
        this.mTitleBar = findViewById(R.id.title_container);
        this.mTitleBar.setLeftImageVisiable(true);
        this.mTitleBar.setTitle(ResUtil.getString(R.string.chat_room_at_select_user));
        this.mTitleBar.setLeftText(ResUtil.getString(R.string.title_bar_back_text));
        this.mTitleBar.setTitleLeftImageVisibility(View.GONE);
        this.mTitleBar.setLineVisibility(View.VISIBLE);
        this.mTitleBar.setDarkStyle(true);
        this.mTitleBar.getLeftText().setOnClickListener(each -> onBackClicked(each));

        adapter = new AtUserAdapter(userList);
        LinearLayoutManager managers = new WrapContentLinearLayoutManager(getContext());
        managers.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(managers);
        recyclerView.setHasFixedSize(true);
        adapter.setHasStableIds(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(() -> refreshData());
        adapter.setOnLoadMoreListener(this, recyclerView);
        // The initial load runs last, because its results go straight to the adapter and listeners
        // set above.
        refreshData();
    }

    public final void loadNextPage() {
        // In local mode everything is already loaded, so no request is made and load more is only
        // re-enabled.
        if (localMode) {
            if (adapter != null) {
                adapter.setEnableLoadMore(true);
            }
        } else {
            // The counter is raised before the request, so the third argument is 20 times the new
            // index: from 0 it sends 20, and from 1 it sends 40.
            ++pageIndex;
            mPresenter.loadUserPage(userId, 1, 20 * pageIndex, 20);
        }
    }

    public final void refreshData() {
        isRefreshing = true;
        pageIndex = 0;
        swipeRefreshLayout.setRefreshing(true);
        if (localMode) {
            mPresenter.loadAllUsers(userId);
        } else {
            // pageIndex was just reset, so this first-page request passes 0, matching 20 × 0 in
            // loadNextPage.
            mPresenter.loadUserPage(userId, 1, pageIndex, 20);
        }
    }

    public final void stopRefreshing() {
        isRefreshing = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean isAlived() {
        return !this.isFinishing();
    }

    @Override
    public AtUserPresenter createPresenter() {
        return new AtUserPresenterImpl();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_no_anim, R.anim.push_bottom_out);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatRoomUserEntity userEntity = (ChatRoomUserEntity) adapter.getData().get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the chosen member under this key from the result extras.
        bundle.putParcelable("chatRoomUserEntity", userEntity);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 从列表中原地移除需过滤的用户
     */
    public final List<ChatRoomUserEntity> removeBlockedUsers(List<ChatRoomUserEntity> entityList) {
        if (entityList != null && entityList.size() > 0) {
            // Walks backwards so that a removal does not shift entries not yet checked. Null
            // entries are left in place.
            for (int i = entityList.size() - 1; i >= 0; i--) {
                if (entityList.get(i) != null && UserSession.isFilteredUser(entityList.get(i).getId())) {
                    entityList.remove(entityList.get(i));
                }
            }
        }
        // Returns the same list it was given, now filtered. A null or empty input comes back
        // unchanged.
        return entityList;
    }

    @Override
    public void onAllUsersLoaded(List<ChatRoomUserEntity> userEntityList) {
        removeBlockedUsers(userEntityList);
        userList = userEntityList;
        adapter.setNewData(userList);
        stopRefreshing();
        // All members arrived in one batch, so load more is ended instead of completed.
        adapter.loadMoreEnd();
    }

    @Override
    public void onNoMoreUsers() {
        stopRefreshing();
        adapter.loadMoreEnd();
    }

    @Override
    public void onUserPageLoaded(List<ChatRoomUserEntity> userEntityList) {
        if (isRefreshing) {
            removeBlockedUsers(userEntityList);
            userList = userEntityList;
            adapter.setNewData(userList);
        } else
            adapter.addData(removeBlockedUsers(userEntityList));
        stopRefreshing();
        // Unlike loadMoreEnd, loadMoreComplete leaves further pages available.
        adapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreRequested() {
        // Posts the work to the view's message queue instead of running it inside the adapter's
        // callback.
        swipeRefreshLayout.post(() -> requestLoadMore());
    }

    private void requestLoadMore() {
        // When offline, the code stops the spinner and marks load more as failed so the user can
        // retry. No page is requested and pageIndex is left unchanged.
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            stopRefreshing();
            if (adapter != null) {
                adapter.setEnableLoadMore(true);
                adapter.loadMoreFail();
            }
        } else {
            loadNextPage();
        }
    }

    @Override
    public void onUserPageFailed() {
        // Undoes the increment from loadNextPage so that a retry asks for the same page. For
        // example, a failure at index 3 returns it to 2, and the retry raises it to 3 again. The
        // guard keeps a failed first load at 0.
        if (pageIndex > 0) {
            --pageIndex;
        }
        stopRefreshing();
        adapter.loadMoreFail();
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        onBackPressed();
        // Reports the click to Sensors Data analytics after the back action has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
