/*
 * Hosts the team-order payment page. After the view is created, it looks up three child fragments
 * declared in its layout (order info, coupon and payment) and configures them according to the pay
 * type in dataHolder. Type 128 links the info fragment to the coupon fragment; types 1 and 2
 * compute the price from the passed RankPriceBean and hand it to the payment fragment. Submitting
 * and region changes are forwarded to the children, the activity and game callbacks are ignored,
 * and the page has no presenter of its own.
 */
package com.evmebex.pay.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.MoneyUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.replay.bean.RankPriceBean;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;
import com.evmebex.pay.R;

import base.common.pay.host.PayHostListener;
import base.common.pay.host.PayActivityListener;
import base.common.pay.host.PayContentListener;

import java.util.HashMap;

/**
 * description: 组队下单
 *
 */
public class QuickTeamRootFragment extends BasePayFragment implements PayContentListener, PayActivityListener, PayHostListener {

    public OrderInfo2Fragment orderInfoFragment;
    public OrderCouponFragment orderCouponFragment;
    public NewPayFragment payFragment;

    @Override
    public int getCloseIcon() {
        return R.drawable.icon_new_pay_cancel;
    }

    @Override
    public void submitPay() {
        // Submitting does nothing until onViewCreated has found the payment child.
        if (payFragment != null) {
            payFragment.submitPay();
        }
    }

    @Override
    public String getTitle() {
        return ResUtil.getString(R.string.pay_order);
    }

    @Override
    public String getFragmentTag() {
        return getClass().getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_pay_quck_team;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The children come from the layout, so they can be found only once the view exists. Any
        // of them may be null, and later calls check for that.
        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            orderInfoFragment = (OrderInfo2Fragment) fm.findFragmentById(R.id.order_info);
            orderCouponFragment = (OrderCouponFragment) fm.findFragmentById(R.id.order_coupon);
            payFragment = (NewPayFragment) fm.findFragmentById(R.id.order_pay);
        }

        if (dataHolder != null) {
            // For pay type 128, the coupon fragment listens to the info fragment, and its refresh
            // callback is set to do nothing.
            if (dataHolder.getPayType() == 128) {
                if (orderInfoFragment != null) {
                    orderInfoFragment.setListener(orderCouponFragment);
                }
                if (orderCouponFragment != null) {
                    orderCouponFragment.setRefreshListener(new OrderCouponFragment.OnRefreshListener() {
                        @Override
                        public void onRefresh(boolean enable) {
                        }
                    });
                }
            } else if (dataHolder.getPayType() == 2
                || dataHolder.getPayType() == 1){
                // Types 1 and 2 need a non-null RankPriceBean under "ext_price_bean". Its price is
                // converted with MoneyUtils.feeToYuan, and the same text is both shown by the
                // payment fragment and stored as the pay money.
                HashMap resultMap = dataHolder.getParams();
                RankPriceBean rankPrice = (RankPriceBean) resultMap.get("ext_price_bean");
                String payDot = MoneyUtils.feeToYuan(rankPrice.getPrice());
                if (payFragment != null)  payFragment.updatePayInfo(dataHolder.getPayType(), dataHolder.getPayType(), resultMap, payDot);
                if (dataHolder != null) {
                    dataHolder.setPayMoney(payDot);
                }
            }
        }
    }

    @Override
    public void onRegionChanged(IdNameBean idNameBean) {
        // A region selection is passed on to the info fragment only.
        if (orderInfoFragment != null) {
            orderInfoFragment.onRegionChanged(idNameBean);
        }
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public boolean isOrderPage() {
        return true;
    }

    /**
     * Activity and directional-game callbacks are accepted but not acted on.
     */
    @Override
    public void onOrderActivity(OrderActivityEntity activityEntity) {

    }

    @Override
    public void onDirectionalGames(DirectionalGamesEntity listBeanX) {

    }
}
