/*
 * Lists the current user's winning records page by page, with pull-to-refresh, load-more and a cap
 * of 500 displayed rows. The base class pairs the dialog with a presenter. initWidgets binds the
 * views and the list, onViewCreated asks for page 1, and results come back through
 * onWinningRecordsLoaded, showEmpty or showNetworkError. The fields page, refreshing and records
 * are shared between the request methods and that callback: requestFirstPage resets them,
 * requestNextPage advances the page, and the callback either replaces or appends rows. The window
 * is made transparent, full width, 60% of screen height and centred.
 */
package com.evmebex.chatroom.bbox.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.base.fragment.BaseBoxDialogFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.adapter.BottomDialogWinningRecordAdapter;
import com.evmebex.chatroom.bbox.widgets.TreasureExceptionView;
import com.evmebex.chatroom.entity.ChatRoomWinningRecordInfo;
import com.evmebex.refresh.lib.widgets.EvmeBexSwipeRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.room.presenter.WinningRecordPresenterImpl;
import app.core.room.view.BoxLoadMoreView;
import app.core.room.contract.WinningRecordPresenter;
import app.core.room.contract.WinningRecordView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BottomDialogWinningRecord extends BaseBoxDialogFragment<WinningRecordView, WinningRecordPresenter> implements WinningRecordView, BaseQuickAdapter.RequestLoadMoreListener {

    public static final String TAG = BottomDialogWinningRecord.class.getSimpleName();
    public TreasureExceptionView errorView;
    public ImageView ivClose;
    public EvmeBexSwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public BottomDialogWinningRecordAdapter adapter;
    /**
     * All rows received so far. It may grow past 500 even though only the first 500 are handed to
     * the adapter.
     */
    public List<ChatRoomWinningRecordInfo.ChatRoomWinningRecordInner> records;
    /**
     * True from requestFirstPage until finishLoading, and tells the callback to replace records
     * rather than append to them.
     */
    public boolean refreshing;
    public BoxLoadMoreView loadMoreView = new BoxLoadMoreView();
    /**
     * One-based page number, raised before each next-page request and stepped back when that page
     * comes back empty.
     */
    public int page = 1;

    @Override
    public WinningRecordPresenter createPresenter() {
        return new WinningRecordPresenterImpl();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_bottom_dialog_winning_record;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // Allocated before any request so that appending in the callback has a list to add to.
        records = new ArrayList<>();
        ivClose = (ImageView) findViewById(R.id.iv_close);
        swipeRefresh = (EvmeBexSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        errorView = (TreasureExceptionView) findViewById(R.id.error_view);
        // Must follow the findViewById calls, since initRecyclerView sets listeners on
        // swipeRefresh and ivClose.
        initRecyclerView();
    }

    /**
     * Called from onStart, when the dialog window exists; it does nothing if the dialog or
     * activity is missing.
     */
    private void initRecordDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog == null || getActivity() == null) {
            return;
        }
        Window window = dialog.getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //宽度为屏幕宽度，高度为屏幕高度的60%
        Objects.requireNonNull(window).setLayout(dm.widthPixels, (int) (dm.heightPixels * 0.60));

        window.setGravity(Gravity.CENTER);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        initRecordDialogStyle();
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        requestFirstPage();
    }

    public final void initRecyclerView() {
        this.adapter = new BottomDialogWinningRecordAdapter();
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.adapter.setHasStableIds(true);
        // Turning off change animations stops rows that are rebound by setNewData from
        // cross-fading; requireNonNull throws if the RecyclerView has no item animator.
        Objects.requireNonNull((SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setLoadMoreView(this.loadMoreView);
        // The adapter calls onLoadMoreRequested on this fragment when the list scrolls to its end.
        this.adapter.setOnLoadMoreListener(this, recyclerView);
        // A pull gesture always restarts from page 1 and replaces the list.
        swipeRefresh.setOnRefreshListener(() -> requestFirstPage());
        ivClose.setOnClickListener(v -> dismissOnClick(v));
    }

    @SensorsDataInstrumented
    private void dismissOnClick(View v) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The user id from UserSession must be a decimal number, because parseLong throws otherwise.
     */
    public final void requestFirstPage() {
        page = 1;
        refreshing = true;
        swipeRefresh.setRefreshing(true);
        loadMoreView.setFirstPage(true);
        getPresenter().loadWinningRecords(Long.parseLong(UserSession.getUserId()), page);
    }

    /**
     * Pull-to-refresh is disabled while a next page loads so that a page-1 request cannot overlap
     * it; finishLoading enables it again.
     */
    public final void requestNextPage() {
        page = page + 1;
        swipeRefresh.setEnabled(false);
        loadMoreView.setFirstPage(false);
        getPresenter().loadWinningRecords(Long.parseLong(UserSession.getUserId()), page);
    }

    @Override
    public void onWinningRecordsLoaded(List<ChatRoomWinningRecordInfo.ChatRoomWinningRecordInner> datas) {
        // An empty first page shows the empty view instead of the list.
        if (page == 1 && (datas == null || datas.size() <= 0)) {
            updateViewState(false, true);
        } else {
            if (datas != null && datas.size() > 0) {
                // Refresh replaces the list with the new page; a later page is appended, e.g. 20
                // rows plus 20 gives 40.
                if (refreshing){
                    records = datas;
                } else {
                    records.addAll(datas);
                }

                // 最多展示500条记录
                if (this.records.size() > 500) {
                    // With 510 rows, only rows 0 to 499 are shown and load-more is ended with the
                    // limit text; exactly 500 rows also ends load-more, and fewer rows leave it
                    // open.
                    adapter.setNewData(this.records.subList(0, 500));
                    showMaxRecordTip();
                } else if (this.records.size() == 500) {
                    adapter.setNewData(this.records);
                    showMaxRecordTip();
                } else {
                    adapter.setNewData(this.records);
                }
                // Records is non-empty at this point, so this always shows the list and hides the
                // error view.
                updateViewState(false, this.records == null || this.records.size() == 0);
            } else {
                // A later page came back empty, so the page number is stepped back to retry the
                // same page next time, and load-more is marked finished.
                page--;
                onLoadMoreEnd();
            }
        }
    }

    /**
     * Shows the empty view only when the adapter holds no rows; rows already on screen stay
     * visible.
     */
    @Override
    public void showEmpty() {
        //空页面
        updateViewState(false, adapter == null || adapter.getData() == null || adapter.getData().isEmpty());
    }

    /**
     * Hides the list even if rows are loaded; the error view shows the same empty-data text used
     * for an empty result.
     */
    @Override
    public void showNetworkError() {
        //网络错误页面
        updateViewState(true, false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Posting defers the request through the view's message queue, so it runs after the
        // adapter's load-more callback has returned.
        swipeRefresh.post(() -> loadMore());
    }

    private void loadMore() {
        // With no network, no request is sent and page stays unchanged; the adapter shows its
        // load-more failure row instead.
        if (!DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext())) {
            finishLoading();
            adapter.setEnableLoadMore(true);
            adapter.loadMoreFail();
            return;
        }

        requestNextPage();
    }


    /**
     * The end text is set on loadMoreView after load-more is ended, so the end row shows the
     * record-limit message.
     */
    public final void showMaxRecordTip() {
        onLoadMoreEnd();
        loadMoreView.setLoadEndText(getResources().getString(R.string.chat_room_label_box_most_record));
    }

    public final void onLoadMoreEnd() {
        finishLoading();
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * Every result path reaches this, through updateViewState or onLoadMoreEnd, so the spinner,
     * the refresh flag and the adapter's loading state are always reset.
     */
    public final void finishLoading() {
        refreshing = false;
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setEnabled(true);
        adapter.loadMoreComplete();
    }

    /**
     * An error and an empty result look the same: the list is hidden and the error view shows the
     * empty-data text.
     */
    public final void updateViewState(boolean isNetError, boolean isEmpty) {
        finishLoading();
        if (isEmpty || isNetError) {
            swipeRefresh.setVisibility(View.GONE);
            if (errorView != null) {
                errorView.setVisibility(View.VISIBLE);
                errorView.showText(getResources().getString(R.string.chat_room_label_box_empty_data));
            }
        } else {
            swipeRefresh.setVisibility(View.VISIBLE);
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }

}
