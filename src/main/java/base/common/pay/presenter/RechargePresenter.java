/*
 * Loads the three parts of the recharge page independently; each callback re-reads the view, since
 * it may have detached before the answer. The list and the lucky-draw flag come by GET through
 * ApiClient under the presenter's lifecycle. The balance goes through BalanceApi.
 */
package base.common.pay.presenter;

import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.pay.bean.RcListBean;
import com.evmebex.pay.bean.PayShowLuck;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import base.common.pay.contract.PayRechargePresenter;
import base.common.pay.contract.PayRechargeView;
import common.support.pay.api.BalanceApi;

/**
 * The recharge page's data: the recharge options (/pay/recharge/list), the balance
 * (/pay/balance) and whether a lucky draw follows a recharge (/pay/show_luck).
 */
public class RechargePresenter extends MvpBasePresenter<PayRechargeView> implements PayRechargePresenter {
    @Override
    public void loadRechargeList() {
        ApiRequest<ArrayList<RcListBean>> request = new ApiRequest<>(getMvpView(), list -> {
            PayRechargeView view = getMvpView();
            if (view != null) view.onRechargeListLoaded(list);
        }, e -> {
            // The toast shows even with no view attached; the view is then given null, so it hears
            // back on failure too.
            ToastUtil.s(e.getErrorMsg());
            PayRechargeView view = getMvpView();
            if (view != null) view.onRechargeListLoaded(null);
        });
        // The TypeToken keeps the list's element type, so the answer parses into RcListBean items.
        ApiClient.get(getLifecycleProvider(), "/pay/recharge/list", null,
                new TypeToken<ArrayList<RcListBean>>() {
                }.getType(), request);
    }

    @Override
    public void loadBalance() {
        // A failed balance load is dropped without telling the view.
        BalanceApi.getInstance().loadBalance(new ApiRequest<BalanceEntity>(getMvpView(), balance -> {
            PayRechargeView view = getMvpView();
            if (view != null) view.onBalanceLoaded(balance);
        }, e -> {
        }));
    }

    @Override
    public void loadShowLuck() {
        ApiRequest<PayShowLuck> request = new ApiRequest<>(getMvpView(), luck -> {
            PayRechargeView view = getMvpView();
            if (view != null) view.onShowLuckLoaded(luck);
        }, e -> {
            // As with the list, a failure reaches the view as null.
            PayRechargeView view = getMvpView();
            if (view != null) view.onShowLuckLoaded(null);
        });
        ApiClient.get(getLifecycleProvider(), "/pay/show_luck", null, PayShowLuck.class, request);
    }
}
