/*
 * Requests play prices and shows the returned activity items as rows. Order-info changes, region
 * updates and a PriceRefreshEvent from the EventBus each send the shared requestPriceBean to the
 * presenter and report loading false to the listener. onPriceReceived keeps the result, redraws
 * the rows, passes the price to the listener and reports true. EventBus registration lasts from
 * onCreate to onDestroy, so refresh events still arrive while the view is being rebuilt.
 */
package com.evmebex.pay.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.bean.gameaccount.NewRequestPriceBean;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.NewPlayPriceBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;
import com.evmebex.pay.R;
import com.evmebex.pay.bean.ModifyPlayOrder;

import app.core.pay.contract.OrderPricePresenter;
import app.core.pay.contract.OrderPriceView;
import app.core.pay.event.PriceRefreshEvent;
import app.core.pay.listener.OrderSelectionListener;
import app.core.pay.presenter.OrderPricePresenterImpl;
import app.core.util.ListUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 优惠券列表
 */

public class NewOrderCouponFragment extends BasePayFragment<OrderPriceView, OrderPricePresenter>
        implements OrderPriceView,
        NewOrderInfoFragment.OrderInfoListener, OrderSelectionListener, OrderInfo2Fragment.OnRegionUpdateListener {

    // fragment 内部的监听器
    public interface CouponListener {

        /**
         * Receives false when a request is sent or fails and true once a price has been received.
         */
        void onLoadingChanged(boolean loadingEnabled);

        void onPriceLoaded(NewPlayPriceBean playPriceBean);
    }

    public LinearLayout couponLayout;
    public CouponListener listener;
    /**
     * Last price received. onViewCreated redraws it when the view is rebuilt.
     */
    public NewPlayPriceBean priceBean;

    /**
     * One mutable request reused by every trigger; each trigger changes only some fields, so a
     * refresh event resends whatever game, god, activity and count were set last.
     */
    public final NewRequestPriceBean requestPriceBean = new NewRequestPriceBean();

    @Override
    public void onOrderInfoChanged(DirectionalGamesEntity directionalGamesEntity,
                                   IdNameBean god, OrderActivityEntity activityEntity, int num) {
        // Without a selected game no price is requested.
        if (directionalGamesEntity == null) {
            return;
        }
        // Uses the host's god id, or -1 when there is no host.
        if (this.pageHost != null) {
            requestPriceBean.setGodId(pageHost.getGodId());
        } else {
            requestPriceBean.setGodId(-1);
        }
        // Activity id 0 is sent when no activity is selected.
        if (activityEntity != null) {
            requestPriceBean.setActivityId(activityEntity.getActId());
        } else {
            requestPriceBean.setActivityId(0);
        }
        requestPriceBean.setGameId(directionalGamesEntity.getGame_id());
        requestPriceBean.setNum(num);
        // The listener is notified only when a request was actually sent.
        if (presenter != null) {
            presenter.requestPrice(requestPriceBean);
            if (listener != null) {
                listener.onLoadingChanged(false);
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        // Shows the server message. As wired by the root page, false here keeps quick pay disabled
        // after a failed request.
        ToastUtil.s(msg);
        if (listener != null) {
            listener.onLoadingChanged(false);
        }
    }

    @Override
    public OrderPricePresenter createPresenter() {
        return new OrderPricePresenterImpl();
    }

    public void setListener(NewOrderCouponFragment.CouponListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_coupon_new;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with unregister in onDestroy rather than onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setModifyMode(boolean modifyMode) {

    }

    public void setModifyPlayOrder(ModifyPlayOrder modifyPlayOrder) {

    }

    @Override
    public void onGameChanged(DirectionalGamesEntity directionalGamesEntity) {

    }

    @Override
    public void onActivitySelected(OrderActivityEntity entity) {

    }

    @Override
    public void onGodSelected(IdNameBean godBean) {

    }

    @Override
    public void onQuickOrderChanged(boolean quickOrder) {

    }

    public void setGameName(String gameName) {

    }

    /**
     * Delivered on the main thread; resends the last request unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PriceRefreshEvent event) {
        if (presenter != null) {
            presenter.requestPrice(requestPriceBean);
            if (listener != null) {
                listener.onLoadingChanged(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        couponLayout = (LinearLayout) view.findViewById(R.id.add_layout);
        if (priceBean != null) {
            renderCoupons(priceBean);
        }
    }

    @Override
    public void onRegionUpdated(IdNameBean tag, int role, int gameId, int num) {
        if (tag == null) {
            return;
        }
        // The role value is stored as the god id, and the activity id keeps its previous value.
        requestPriceBean.setGodId(role);
        requestPriceBean.setGameId(gameId);
        requestPriceBean.setNum(num);
        if (presenter != null) {
            presenter.requestPrice(requestPriceBean);
            if (listener != null) {
                listener.onLoadingChanged(false);
            }
        }
    }

    @Override
    public void onPriceReceived(NewPlayPriceBean bean) {
        // The bean is stored before rendering, so a view created later can still draw it.
        priceBean = bean;
        renderCoupons(bean);
        if (listener != null) {
            listener.onPriceLoaded(priceBean);
            // The price is passed on before loading is reported true, so the root fills its params
            // before quick pay is enabled.
            listener.onLoadingChanged(true);
        }
    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getName();
    }

    /**
     * Does nothing until onViewCreated has found the layout. Otherwise it clears the old rows and
     * inflates one row per activity item, and an empty list leaves the layout blank.
     */
    public final void renderCoupons(NewPlayPriceBean priceBean) {
        if (couponLayout != null) {
            couponLayout.removeAllViews();
            if (ListUtils2.isNotEmpty(priceBean.getActList())) {
                for (NewPlayPriceBean.ActivityItem act : priceBean.getActList()) {
                    View couponView = getLayoutInflater().inflate(R.layout.item_cell_coupon_layout, null);
                    TextView titleView = (TextView) couponView.findViewById(R.id.tv_title);
                    TextView contentView = (TextView) couponView.findViewById(R.id.tv_content);
                    StringUtils.fillSafeContent(titleView, act.getTitle());
                    StringUtils.fillSafeContent(contentView, act.getTxt());
                    // The content colour is changed only when the item gives a colour string;
                    // formatColorWithString receives a fixed dark grey as its fallback.
                    if (ListUtils2.isNotEmpty(act.getTxtColor())) {
                        contentView.setTextColor(StringUtils.formatColorWithString(act.getTxtColor(),
                                Color.parseColor("#2E3033")));
                    }
                    couponLayout.addView(couponView);
                }
            }
        }
    }
}
