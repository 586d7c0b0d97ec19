/*
 * Screen that lists game categories in a vertical RecyclerView. onCreate builds the views and then
 * asks the presenter for categories. The presenter answers through showCategories, which fills the
 * adapter, or through showNetworkError, which swaps the list for an empty view. Clicking that
 * empty view shows the list again and repeats the request. The loading-dialog hooks are empty, so
 * no dialog appears while data loads.
 */
package com.evmebex.android.replay.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.adapter.AllGameAdapter;
import com.evmebex.android.replay.entity.CategoryWrap;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.empty.LygEmptyView;
import com.evmebex.play.R;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.play.replay.contract.AllGameListPresenter;
import app.core.play.replay.contract.AllGameListView;
import app.core.play.replay.presenter.AllGameListPresenterImpl;
import app.core.widget.UserState;

public class AllGameListActivity extends BaseMvpActivity<AllGameListView, AllGameListPresenter> implements AllGameListView{

    public RecyclerView recycleView;
    public LygEmptyView emptyView;
    public AllGameAdapter adapter;
    public TitleBarWhite titleBar;

    @Override
    public int getResourceId() {
        return R.layout.activity_all_game_list;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this,
                ContextCompat.getColor(getContext(), R.color.lyg_colorPrimary)
                , ContextCompat.getColor(getContext(), R.color.colorNavigation)
                , true);
    }

    @Override
    public AllGameListPresenterImpl createPresenter() {
        return new AllGameListPresenterImpl();
    }

    /**
     * Left empty, like the two hooks below, so this screen shows no loading dialog.
     */
    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void showLoadingDialog(boolean canCancel) {
    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before loadData, since the presenter's callbacks write into the
        // adapter and views that initView creates.
        initView();

        loadData();
    }

    /**
     * 获取数据
     */
    public final void loadData() {
        // Does nothing when no presenter is attached; the request is then made only when loadData
        // is called again, for example from the empty-view retry.
        if (mPresenter != null) {
            mPresenter.loadCategories();
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.fragment_container_TB);
        titleBar.setTitleBarWithLeftImage(getString(R.string.a_2480_1));
        recycleView = findViewById(R.id.recycle);
        emptyView = findViewById(R.id.empty_view);

        // The layout manager is set before the adapter, and the item decoration uses the dp_15
        // dimension resolved for this context.
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager = new WrapContentLinearLayoutManager(getContext());
        wrapContentLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(wrapContentLinearLayoutManager);
        recycleView.addItemDecoration(new UserState(ResUtil.getDimens(this, R.dimen.dp_15)));
        adapter = new AllGameAdapter();
        recycleView.setAdapter(adapter);
    }

    @Override
    public void showCategories(CategoryWrap categoryWrap) {
        if (adapter != null) {
            // setNewData replaces the adapter's whole list rather than appending, so each load
            // shows only the latest categories.
            adapter.setNewData(categoryWrap.getCategoriesEntities());
        }
    }

    @Override
    public void showNetworkError() {
        if (recycleView != null) {
            recycleView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTextAndImage(ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.s_0100), ResUtil.getDrawable(AppMaster.getInstance().getAppContext(), R.drawable.icon_network_fail));
            // The listener is set again on each error; a click goes through onEmptyViewClick to
            // retry.
            emptyView.setOnCusClickListener(view -> onEmptyViewClick(view));
        }
    }

    // Retry loading after a network error
    @SensorsDataInstrumented
    private void onEmptyViewClick(View view) {
        if (recycleView != null) {
            recycleView.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.GONE);
        // The list is made visible before reloading, so a successful reply appears at once; a
        // second failure hides it again through showNetworkError.
        loadData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
