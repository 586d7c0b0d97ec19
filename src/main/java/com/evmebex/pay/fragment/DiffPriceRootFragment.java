/*
 * Pay page for a price-difference order that wraps the shared pay part, a NewPayFragment found
 * among its child fragments under order_pay. Once its view exists, it hands that part the screen's
 * order fields and amount and records the amount as the pay money. The footer's submit is
 * forwarded to the pay part, and the page has no presenter of its own.
 */
package com.evmebex.pay.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.pay.R;

import java.util.HashMap;

import base.common.pay.host.PayContentListener;

/**
 * Pay screen page for key_pay_type 8: pays the price difference of an existing order (the
 * screen's fields carry order_id; the amount is the screen's money) with the pay part.
 */
public class DiffPriceRootFragment extends BasePayFragment implements PayContentListener {
    /**
     * Null until onViewCreated finds it, and still null if no child fragment has that id;
     * submitPay then does nothing.
     */
    public NewPayFragment payFragment;

    @Override
    public int getCloseIcon() {
        return R.drawable.icon_new_pay_cancel;
    }

    @Override
    public String getTitle() {
        return ResUtil.getString(R.string.pay_diff_price_title);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_pay_diff_price;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void submitPay() {
        if (payFragment != null) {
            payFragment.submitPay();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        payFragment = (NewPayFragment) fm.findFragmentById(R.id.order_pay);
        // dataHolder is null when onAttach found no PayHost, and then the pay part gets no order
        // data.
        if (payFragment != null && dataHolder != null) {
            HashMap<String, Object> params = dataHolder.getParams();
            String money = dataHolder.getMoney();
            // 8 is passed as both pay-type arguments, and the same money string goes to the pay
            // part and to the screen's pay money.
            payFragment.updatePayInfo(8, 8, params, money);
            dataHolder.setPayMoney(money);
        }
    }
}
