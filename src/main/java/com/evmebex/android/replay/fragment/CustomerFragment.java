/*
 * Shows whichever child screen fits the user's current order state. refreshContent asks the
 * presenter for the waiting order, and the presenter answers through showOrderState or
 * showErrorState. showOrderState swaps the child via showFragment, which skips the swap when the
 * new child's tag matches the one already shown. Bus events with what 6027 can later move the
 * screen to the master list without a new request. interfaceStatus records the chosen child and is
 * copied into AppMaster whenever showOrderState or a status-2 event sets it.
 */
package com.evmebex.android.replay.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.events.replay.EventPlaySwitchPage;
import com.evmebex.android.events.replay.InstantDataSyncEvent;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.replay.bean.WaitTakeOrderBean;
import com.evmebex.android.replay.utils.PlayUtil;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.order.event.PlayStateChangedEvent;
import app.core.replay.customer.contract.CustomerPresenter;
import app.core.replay.customer.contract.CustomerView;
import app.core.replay.customer.presenter.CustomerPresenterImpl;
import app.core.service.AppManager2;
import app.core.service.ChatModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomerFragment extends BaseMvpFragment<CustomerView, CustomerPresenter> implements CustomerView {
    public static final String TAG = CustomerFragment.class.getSimpleName();
    public TextView emptyText;
    /**
     * Last child handed to showFragment. Its tag is compared to skip repeated swaps, and
     * visibility changes are forwarded to it.
     */
    public BaseMvpFragment currentFragment;
    public CommonDialog dialog;
    /**
     * 0 for the select screen, 1 for the wait screen, 2 for the master list, as set in
     * showOrderState and onEvent.
     */
    public int interfaceStatus;

    @Override
    public CustomerPresenter createPresenter() {
        return new CustomerPresenterImpl();
    }

    @Override
    public void lazyLoad() {
        refreshContent();
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_customer;
    }

    @Override
    public void showErrorState(int code, String msg) {

        // Code 503 opens the switch dialog instead of the empty text. Any other code shows the
        // tappable empty text, whose message depends on whether the network is up.
        if (code == 503) {
            showSwitchDialog(msg);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            boolean isNetWorkAvailable = DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext());
            emptyText.setText(!isNetWorkAvailable ? getString(R.string.a_2373) : getString(R.string.a_0245));
        }
    }

    @Override
    public void showOrderState(WaitTakeOrderBean data) {
        // Null data falls through to the select screen. Status 0 or any unlisted value gives the
        // select screen, 1 the wait screen, 2 with type 1 the master list, and 2 with another type
        // the wait screen; for example, status 2 with type 3 shows the wait screen with
        // interfaceStatus 1.
        if (data != null) {
            // Banner JSON is saved whenever present, whatever the status.
            if (data.getBannars() != null){
                PlayUtil.saveBannerJson(JSON.toJSONString(data.getBannars()));
            }
            switch (data.getStatus()) {
                case 0:
                    interfaceStatus=0;
                    showFragment(DatePlaySelectFragment.newInstance());
                    break;
                case 1:
                    showFragment(CustomerWaitFragment.newInstance(data));
                    interfaceStatus=1;
                    break;
                case 2:
                    if (data.getType() == 1) {
                        interfaceStatus=2;
                        showFragment(CustomerMasterFragment.newInstance(data.getOrder_id()));
                    } else {
                        interfaceStatus=1;
                        showFragment(CustomerWaitFragment.newInstance(data));

                    }
                    break;
                default:
                    interfaceStatus=0;
                    showFragment(DatePlaySelectFragment.newInstance());
                    break;
            }
        } else {
            interfaceStatus=0;
            showFragment(DatePlaySelectFragment.newInstance());
        }
        // Published once after the switch, so every branch above reports its status the same way.
        AppMaster.getInstance().setInterfaceStatus(interfaceStatus);
        emptyText.setVisibility(View.GONE);

    }

    public void handleRequestError(Object error, int requestCode) {
        // Only request code 1 is handled. API errors go to showErrorState, and any other error
        // repeats the waiting-order request.
        if (error == null) return;
        if (requestCode == 1) {
            if (error instanceof ApiException) {
                ApiException exception = (ApiException) error;
                showErrorState(exception.getErrorCode(), exception.getErrorMsg());
            } else {
                presenter.getWaitTakeOrder();
            }
        }
    }


    /**
     * 刷新内容
     */
    public void refreshContent() {
        // Without a logged-in chat module or a presenter the select screen is shown directly, and
        // interfaceStatus is left as it was.
        ChatModule chatModule = AppManager2.getInstance().getChatModule();
        boolean isLogined = chatModule!=null && chatModule.isLogined();
        if (!isLogined || presenter == null) {
            showFragment(DatePlaySelectFragment.newInstance());
        } else {
            presenter.getWaitTakeOrder();
        }
    }

    /**
     * 根据服务器接口返回的数据，显示指定的Fragment
     *
     * @param fragment
     */
    public void showFragment(BaseMvpFragment fragment) {
        // A matching tag means the same child type, so a new instance with fresh data is dropped
        // while that type is showing; for example, a second CustomerWaitFragment never replaces
        // the first.
        if (currentFragment != null && currentFragment.getFragmentTag().equals(fragment.getFragmentTag()))
            return;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_customer_layout, fragment);
        // Allowing state loss lets the swap go through even after the state has been saved, but
        // the change is then not kept in saved state.
        transaction.commitAllowingStateLoss();
        // Set when the transaction is committed rather than when it runs, so an immediate second
        // call already sees the new tag.
        currentFragment = fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the empty text retries the whole load.
        if (v.getId() == R.id.empty_text) {
            refreshContent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static CommonDialog getDialog(CustomerFragment customerFragment) {
        return customerFragment.dialog;
    }

    public final void showSwitchDialog(String msg) {
        // Built on first use and then reused, so the content keeps the message passed on that
        // first call.
        if (dialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setContent(msg + getResources().getString(R.string.a_1000122));
            // The button dismisses the dialog and posts EventPlaySwitchPage(1).
            builder.setSingleButton(getResources().getString(R.string.a_1000121), v -> {
                dialog.dismiss();
                EventBus.getDefault().post(new EventPlaySwitchPage(1));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            builder.setCanceledOnTouchOutside(true);
            builder.setAutoDismiss(true);
            dialog = builder.create();
        }
        dialog.show();
    }

    @Subscribe
    public void onEvent(InstantDataSyncEvent event) {
        // Only what 6027 is handled. Status 0 posts PlayStateChangedEvent(0), status 2 moves to
        // the master list, and any other status does nothing.
        if (event.what == 6027) {
            if(event.status == 0){
                EventBus.getDefault().post(new PlayStateChangedEvent(0));
                return;
            }
            if (event.status == 2) {
                interfaceStatus=2;
                AppMaster.getInstance().setInterfaceStatus(interfaceStatus);
                if (currentFragment != null) {
                    // A master list that is already showing is asked to load more, which keeps its
                    // rows. Otherwise a new one is built for the event's order id.
                    if (currentFragment instanceof CustomerMasterFragment) {
                        ((CustomerMasterFragment) currentFragment).loadMore();
                    } else {
                        CustomerMasterFragment masterFragment = CustomerMasterFragment.newInstance(event.order_id);
                        showFragment(masterFragment);
                    }
                } else {
                    showFragment(CustomerMasterFragment.newInstance(event.order_id));
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        emptyText = view.findViewById(R.id.empty_text);
        emptyText.setOnClickListener(this);
        // Hidden until showErrorState needs it.
        emptyText.setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (currentFragment != null) {
            // Passes the page's visibility to the child as an inverted hidden flag.
            currentFragment.onHiddenChanged(!isVisibleToUser);
        }
    }
}
