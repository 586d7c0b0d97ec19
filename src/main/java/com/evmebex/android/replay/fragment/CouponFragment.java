/*
 * Shows one type of coupon, fixed by the "CouponType" argument, in a refreshable list with an
 * empty or error message below it. Loading starts from lazyLoad, pull-to-refresh or a tap on the
 * empty text, and the presenter answers through showCoupons or showError. The retrying flag, once
 * set by a refresh or a tap, stops the loading dialog from appearing or being dismissed; no code
 * in this class sets it back to false.
 */
package com.evmebex.android.replay.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.view.WrapContentLinearLayoutManager;
import com.evmebex.android.replay.adapter.MyCouponAdapter;
import com.evmebex.android.replay.bean.CoupsBean;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.play.R;
import com.evmebex.refresh.lib.layout.EvmeBexRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.feature.replay.contract.CouponPresenter;
import app.core.feature.replay.contract.CouponView;
import app.core.feature.replay.presenter.CouponPresenterImpl;
import app.common.chatroom.adapter.decoration.SpaceItemDecoration;
import app.core.refresh.api.layout.RefreshEvent;
import app.core.refresh.api.listener.RefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseMvpFragment<CouponView, CouponPresenter> implements CouponView, RefreshListener {

    public MyCouponAdapter couponAdapter;
    public RecyclerView couponList;
    public TextView emptyText;
    public EvmeBexRefreshLayout refreshLayout;
    /**
     * Set from the arguments in onCreate. A value of 1 puts the adapter in available mode.
     */
    public int couponType = 1;
    /**
     * Set by pull-to-refresh and by a tap on the empty text; showLoading and dismissLoading skip
     * the dialog while it is true.
     */
    public boolean retrying;

    /**
     * The argument bundle set here is required, because onCreate reads it without a null check.
     */
    public static CouponFragment newInstance(int couponType) {
        CouponFragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putInt("CouponType", couponType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void showCoupons(List<CoupsBean> coupons) {
        finishRefreshing();
        if (coupons != null && coupons.size() > 0) {
            emptyText.setVisibility(View.GONE);
            couponAdapter.setCoupons(coupons);
            return;
        }
        couponAdapter.setCoupons(new ArrayList<>());
        showEmptyIcon(R.drawable.icon_no_data);
        emptyText.setText(getString(R.string.a_2233));
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoading() {
        if (isAdded() && !retrying) {
            dismissLoadingDialogSafely();
        }
    }

    @Override
    public void lazyLoad() {
        presenter.loadCoupons(couponType);
    }

    @Override
    public String getFragmentTag() {
        return CouponFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.coupon_list_fragment;
    }

    @Override
    public void onRefresh(RefreshEvent event) {
        retrying = true;
        presenter.loadCoupons(couponType);
    }

    @Override
    public boolean isAlived() {
        return isAdded();
    }

    /**
     * The list is cleared only when offline, so an online failure keeps the old coupons under the
     * message. The text chosen depends on the current connection state.
     */
    @Override
    public void showError(String message) {
        ToastUtil.showToast(AppMaster.getInstance().getAppContext(), message);
        finishRefreshing();
        boolean isNetOk = DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext());
        if (emptyText != null) {
            if (!isNetOk) {
                if (couponAdapter != null) {
                    couponAdapter.setCoupons(new ArrayList<>());
                }
            }
            showEmptyIcon(R.drawable.icon_network_fail);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(isNetOk
                    ? getString(R.string.a_0245)
                    : getString(R.string.a_2373));
        }
    }

    @Override
    public void showLoading() {
        if (isAdded() && !retrying) {
            showLoadingDialog(getActivity());
        }
    }

    public final void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public CouponPresenter createPresenter() {
        return new CouponPresenterImpl();
    }

    public final void setupRefresh() {
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; load-more is off, although finishRefreshing still calls
        // finishLoadMore.
        refreshLayout.setEnableLoadMore(false);
    }

    public final void showEmptyIcon(int iconResId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), iconResId);
        // setCompoundDrawables draws with the bounds it is given, so the bounds are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyText.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        // A tap on the empty or error text reloads the same coupon type without the loading
        // dialog.
        if (vId == R.id.coupon_list_empty_TV) {
            retrying = true;
            if (presenter != null) {
                presenter.loadCoupons(couponType);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponType = getArguments().getInt("CouponType");
        // The adapter exists before the view is created, so onViewCreated can attach it directly.
        couponAdapter = new MyCouponAdapter(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        couponList = view.findViewById(R.id.recyclerView);
        emptyText = view.findViewById(R.id.coupon_list_empty_TV);
        refreshLayout = view.findViewById(R.id.refresh_content);
        setupRefresh();
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        // Adds 15 dp of spacing, converted to pixels, between coupon items.
        couponList.addItemDecoration(new SpaceItemDecoration(DeviceUtils.dip2px(getContext(), 15)));
        couponList.setLayoutManager(layoutManager);
        couponList.setAdapter(couponAdapter);
        couponAdapter.setAvailable(couponType == 1);
        setOnClickListener(emptyText);
    }
}
