/*
 * Hosts the recharge page and bridges the OrderRechargeFragment and NewPayFragment declared in its
 * layout. It fixes the payment fragment to pay type 64. Each recharge choice reported by the
 * recharge fragment is written into dataHolder's parameters and pushed to the payment fragment,
 * which submitPay then triggers.
 */
package com.evmebex.pay.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.pay.R;

import base.common.pay.host.PayHostListener;
import base.common.pay.host.PayContentListener;

import java.util.HashMap;

/**
 * description: 充值根布局
 *
 */
public class RechargeRootFragment extends BasePayFragment implements PayContentListener, PayHostListener {

    public OrderRechargeFragment orderRechargeFragment;
    public NewPayFragment payFragment;

    @Override
    public int getCloseIcon() {
        return R.drawable.icon_new_pay_cancel;
    }

    @Override
    public void submitPay() {
        if (payFragment != null) {
            payFragment.submitPay();
        }
    }

    @Override
    public String getTitle() {
        return ResUtil.getString(R.string.recharge_title);
    }

    @Override
    public String getFragmentTag() {
        return getClass().getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_pay_recharge_root;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            orderRechargeFragment = (OrderRechargeFragment) fm.findFragmentById(R.id.order_recharge);
            payFragment = (NewPayFragment) fm.findFragmentById(R.id.order_pay);
            // Recharge uses pay type 64 for both arguments, and this is set before any choice
            // arrives.
            payFragment.setPayType(64,64 );
        }
        if (orderRechargeFragment != null) {
            orderRechargeFragment.setOnRechargeSelectedListener(new OrderRechargeFragment.OnRechargeSelectedListener() {
                @Override
                public void onRechargeSelected(int drId,String cash) {
                    // A choice is dropped unless both the payment fragment and dataHolder exist.
                    if(payFragment!=null){
                        if (dataHolder != null) {
                            HashMap resultMap = dataHolder.getParams();
                            // The shared parameter map is changed in place. recharge_id is
                            // replaced on every choice, while amount is written only for a custom
                            // amount (id 0) and is not removed when a tile is chosen later.
                            resultMap.put("recharge_id", drId);
                            if(drId==0){
                                resultMap.put("amount", cash);
                            }
                            // The same cash text is shown by the payment fragment and saved as the
                            // pay money.
                            payFragment.updatePayInfo(64, 64, resultMap, cash);
                            if (dataHolder != null) {
                                dataHolder.setPayMoney(cash);
                            }
                        }
                    }

                }
            });
        }
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public boolean isOrderPage() {
        return false;
    }
}
