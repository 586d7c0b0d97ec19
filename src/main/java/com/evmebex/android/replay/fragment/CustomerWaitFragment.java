/*
 * Shows the waiting state of an order that gods have not yet taken and lets the customer cancel
 * it. The order arrives as a Parcelable argument, is read in onCreate and is first drawn in
 * onViewCreated. Later updates come from the presenter through onWaitOrderUpdated, which also
 * replaces the stored order. Cancel goes through the presenter with the stored order id, and
 * onSwitchOut clears a stored flag and posts a state event for other screens.
 */
package com.evmebex.android.replay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.replay.bean.WaitTakeOrderBean;
import com.evmebex.android.replay.entity.PlayMasterInfoEntity;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

import app.core.order.event.PlayStateChangedEvent;
import app.core.replay.customer.contract.CustomerMasterPresenter;
import app.core.replay.customer.contract.CustomerMasterView;
import app.core.replay.customer.presenter.CustomerMasterPresenterImpl;

/**
 * The waiting page of an instant order: how often it was pushed to gods and taken, until gods
 * accept it; the order can be cancelled here.
 */
public class CustomerWaitFragment extends BaseMvpFragment<CustomerMasterView, CustomerMasterPresenter> implements CustomerMasterView {
    public static final String TAG = CustomerWaitFragment.class.getSimpleName();
    public WaitTakeOrderBean waitOrder;
    public TextView countsText;

    /**
     * The argument key must match the one onCreate reads. Keeping the order in the arguments lets
     * it be read again when the system recreates the fragment.
     */
    public static CustomerWaitFragment newInstance(WaitTakeOrderBean data) {
        CustomerWaitFragment fragment = new CustomerWaitFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("wait_order", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CustomerMasterPresenter createPresenter() {
        return new CustomerMasterPresenterImpl();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_customer_wait;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built without newInstance; the click and update code below
        // handle a null order.
        waitOrder = getArguments() == null ? null : getArguments().getParcelable("wait_order");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound before the first draw so onWaitOrderUpdated can set the text. Updates that arrive
        // before this point only store the order.
        countsText = view.findViewById(R.id.tv_wait_counts);
        view.findViewById(R.id.tv_wait_cancel).setOnClickListener(this);
        onWaitOrderUpdated(waitOrder);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Cancels only when an order with an id is held, so a tap before any data arrives does
        // nothing; an empty string is passed as the second argument.
        if (v.getId() == R.id.tv_wait_cancel && waitOrder != null && waitOrder.getOrder_id() != null) {
            presenter.cancelOrder(waitOrder.getOrder_id(), "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onWaitOrderUpdated(WaitTakeOrderBean data) {
        if (data == null) {
            return;
        }
        // Stored first so a later cancel uses the newest order's id, even when the view is gone.
        waitOrder = data;
        if (countsText != null) {
            // Fills the format string with the push count first and then the pop count, e.g. 5 and
            // 2 in that order.
            countsText.setText(getString(R.string.orders_wait_counts, data.getPush_number(), data.getPop_number()));
        }
    }

    @Override
    public void onMasterInfoLoaded(PlayMasterInfoEntity masterInfo) {
    }

    @Override
    public void onRefreshDone() {
    }

    @Override
    public void onSwitchOut() {
        // The flag is written before the event is posted, so listeners that read it when the event
        // arrives already see false.
        SPHelper.write("isEntertainment", false);
        EventBus.getDefault().post(new PlayStateChangedEvent(0));
    }

    @Override
    public void onFailed(int retcode, String msg) {
    }
}
