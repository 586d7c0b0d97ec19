/*
 * Shows one user's comments under a header view and loads them from the presenter one page at a
 * time. requestData checks the network and the isLoading flag, then asks the presenter for page
 * pageNum. The presenter answers through showComments or onLoadFailed, and both clear isLoading
 * and stop the refresh and load-more indicators. onCreate must bind the views, then run initData
 * and initView, and only then send the first request, because the callbacks write into headView
 * and commentAdapter.
 */
package com.evmebex.android.replay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.adapter.MasterCommentAdapter;
import com.evmebex.android.replay.entity.MasterCommentBean;
import com.evmebex.android.replay.view.MasterCommentHeadView;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.play.R;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.HeaderWrapperAdapter;
import app.core.user.UserSession;
import app.core.play.replay.contract.MasterCommentPresenter;
import app.core.play.replay.contract.MasterCommentView;
import app.core.play.replay.presenter.MasterCommentPresenterImpl;
import app.core.refresh.api.layout.RefreshEvent;
import app.core.refresh.api.listener.LoadMoreListener;
import app.core.refresh.api.listener.RefreshListener;

public class MasterCommentActivity extends BaseMvpActivity<MasterCommentView, MasterCommentPresenter> implements MasterCommentView {

    /**
     * Stops overlapping requests: requestData sets it before calling the presenter, and only
     * showComments or onLoadFailed clear it.
     */
    public boolean isLoading;
    /**
     * Next page to request, counted from 1; requestData can reset it to 1, and only a successful
     * showComments advances it.
     */
    public int pageNum = 1;

    public TitleBarWhite titleBar;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public EvmeBexRefreshLayout refreshLayout;

    public MasterCommentAdapter commentAdapter;
    public MasterCommentHeadView headView;
    public HeaderWrapperAdapter headerAdapter;
    public String commentGodId;
    public int gameId;
    // set once the user pulls to refresh or loads more, so no loading dialog is shown then
    public boolean suppressLoading;

    @Override
    public void showComments(MasterCommentBean bean) {
        // Both indicators are finished before the null check, so they stop whether the page
        // arrived or failed.
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        // A null page is handled exactly like a failed request.
        if (bean == null) {
            onLoadFailed();
            return;
        }
        // Page 1 replaces the header data and the list; any later page appends its comments. Both
        // turn load more back on.
        if (pageNum == 1) {
            headView.setHeaderData(bean);
            commentAdapter.setDatas(bean.getComments());
            dismissLoadingDialog();
            refreshLayout.setEnableLoadMore_2(true);
        } else {
            commentAdapter.addComments(bean.getComments());
            refreshLayout.setEnableLoadMore_2(true);
        }
        headerAdapter.notifyDataSetChanged();
        updateEmptyView();
        // Advanced only on success, so a failed page is asked for again under the same number;
        // after page 1 shows it becomes 2.
        pageNum++;
        isLoading = false;
    }

    @Override
    public void onLoadFailed() {
        // A failed first load only needs its dialog dismissed; a failed later page turns load more
        // back on so the user can retry.
        if (pageNum == 1) {
            dismissLoadingDialog();
        } else {
            refreshLayout.setEnableLoadMore_2(true);
        }
        refreshLayout.finishRefresh_2();
        refreshLayout.finishLoadMore_2();
        updateEmptyView();
        isLoading = false;
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        // requestData shows the dialog itself for dialog loads; this path stays quiet once a
        // refresh or load-more gesture has set the flag.
        if (!suppressLoading) {
            showLoadingDialog();
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_master_comment;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ContextCompat.getColor(getContext(), R.color.lyg_colorPrimary), ContextCompat.getColor(getContext(), R.color.colorNavigation), true);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (TitleBarWhite) findViewById(R.id.fragment_container_TB);
        recyclerView = (RecyclerView) findViewById(R.id.comment_recyclerview);
        emptyText = (TextView) findViewById(R.id.empty_text);
        refreshLayout = (EvmeBexRefreshLayout) findViewById(R.id.comment_refresh_Layout);

        // Tapping the empty or error text goes to onClick, which reloads from page 1 with a
        // dialog.
        setOnClickListener(emptyText);
        initData();
        initView();
        requestData(true, false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void initData() {
        Intent intent = getIntent();
        this.commentGodId = intent.getStringExtra("comment_god_id");
        // Becomes -1 when the extra is missing.
        this.gameId = intent.getIntExtra("game_id", -1);
        // without an explicit id the current user's comments are shown
        if (StringUtils.isEmptyOrNullStr(commentGodId)) {
            commentGodId = UserSession.getUserId();
        }
    }

    /**
     * Wraps the comment adapter so the header view sits above the comment rows, and hooks the two
     * gestures to requestData.
     */
    public final void initView() {
        titleBar.setTitleBarWithLeftImage(getString(R.string.a_1678));
        commentAdapter = new MasterCommentAdapter(this);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        headerAdapter = new HeaderWrapperAdapter<>(commentAdapter);
        headView = new MasterCommentHeadView(this);
        headerAdapter.addHeaderView(headView);
        recyclerView.setAdapter(headerAdapter);

        refreshLayout.setOnRefreshListener_2(new RefreshListener() {
            @Override
            public void onRefresh(RefreshEvent refreshEvent) {
                suppressLoading = true;
                // Clears the no-more-data state, so load more works again after an earlier load
                // reached the end.
                refreshEvent.resetNoMoreData();
                // No dialog, but isResetPage forces page 1.
                requestData(false, true);
            }
        });
        refreshLayout.setOnLoadMoreListener_2(new LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshEvent refreshEvent) {
                suppressLoading = true;
                // Both flags are false, so pageNum keeps its current value, for example 3 after
                // two pages have loaded.
                requestData(false, false);
            }
        });
    }

    /**
     * The text depends on whether the device is connected; hiding the refresh layout leaves the
     * message in place of the list.
     */
    public final void showNetworkError() {
        Context context = AppMaster.getInstance().getAppContext();
        boolean flag = DeviceUtils.isNetWorkConnected(context);
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(flag ? getString(R.string.a_0245) : getString(R.string.a_2373));
        setEmptyIcon(R.drawable.icon_network_fail);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public MasterCommentPresenter createPresenter() {
        return new MasterCommentPresenterImpl();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.empty_text) {
            requestData(true, false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public final void requestData(boolean isShowDialog, boolean isResetPage) {
        Context appContext = AppMaster.getInstance().getAppContext();
        boolean isNetWorkConnected = DeviceUtils.isNetWorkConnected(appContext);
        // While offline no request is sent and isLoading is untouched. The full-screen error
        // appears only for dialog loads, so a failed gesture keeps the list already shown.
        if (!isNetWorkConnected) {
            ToastUtil.s(getResources().getString(R.string.a_0210));
            refreshLayout.finishRefresh_2();
            refreshLayout.finishLoadMore_2();
            refreshLayout.setEnableLoadMore_2(false);
            if (isShowDialog) {
                showNetworkError();
            }
            return;
        }
        // The network check comes first, so an offline attempt never leaves isLoading set.
        if (isLoading) return;
        isLoading = true;
        if (isShowDialog) {
            showLoadingDialog();
        }
        // Pull to refresh passes (false, true) and restarts at page 1; load more passes (false,
        // false) and continues from pageNum.
        if (isShowDialog || isResetPage) {
            pageNum = 1;
        }
        mPresenter.loadComments(commentGodId, gameId, pageNum);
    }

    public final void updateEmptyView() {
        // Counts only comment rows, so the header alone still counts as empty.
        if (commentAdapter.getItemCount() > 0) {
            emptyText.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            showEmptyView();
        }
    }

    public final void setEmptyIcon(int resourceId) {
        Context context = getContext();
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        // setCompoundDrawables draws nothing without bounds; the icon is placed above the text at
        // its natural size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
    }

    public final void showEmptyView() {
        emptyText.setVisibility(View.VISIBLE);
        emptyText.setText(R.string.a_1672);
        setEmptyIcon(R.drawable.icon_no_data);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }
}
