/*
 * Hosts three child fragments (order info, coupon/price and pay) and relays the user's choices
 * between them. onViewCreated finds the children, passes the modify-order settings down and wires
 * the order-info fragment to the coupon fragment. It also registers a coupon listener that
 * rebuilds the shared params map from each price result and hands it to the pay fragment. The
 * children stay hidden until requestQuickOrder gets an answer, or until it finds no call
 * controller. submitOrder checks the order-info selection, merges extra params into the pay
 * fragment and starts payment.
 */
package com.evmebex.pay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.replay.entity.DirectionalGamesEntity;
import com.evmebex.android.replay.entity.IdNameBean;
import com.evmebex.android.replay.entity.NewPlayPriceBean;
import com.evmebex.android.replay.entity.OrderActivityEntity;
import com.evmebex.android.replay.entity.QuickGodOrderBean;
import com.evmebex.dialog.LoadingDialog;
import com.evmebex.pay.R;
import com.evmebex.pay.bean.ModifyPlayOrder;
import com.evmebex.pay.bean.PeriodOfTime4Order;

import app.core.pay.listener.OrderPageAction;
import app.core.pay.listener.OrderPageCallback;
import app.core.pay.listener.OrderSelectionListener;
import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.track.TrackEvent;

import java.util.HashMap;

/**
 * @description 点单页面构造器
 */
public class NewDirectionRootFragment extends BasePayFragment implements OrderSelectionListener, OrderPageAction, OrderPageCallback {

    /**************************************************************************************************
     * 数据变量
     ***************************************************************************************************/
    public HashMap<String, Object> params = new HashMap<>();
    /**
     * Copied into params as "from_play_window" each time a price arrives.
     */
    public int fromPlayWindow;
    public String recomName;//推荐场标识
    public String gameName;//游戏名
    /**
     * Set true once the first price arrives, so onActivityCreated does not show the loading image
     * again after that.
     */
    public boolean loadingHidden;
    public LoadingDialog loadingDialog;
    /**
     * Set true only by handleQuickOrder when the quick order matches the game. It blocks back
     * navigation, picks the title, skips the reserve-time check and is sent as isQuickOrder.
     */
    public boolean quickOrder;
    public OnQuickOrderListener quickOrderListener;
    /**
     * Read in onViewCreated and pushed into all three children, so its setter and setModifyMode
     * must run before the view is created; submitOrder also takes order_id from it.
     */
    public ModifyPlayOrder modifyPlayOrder;
    public boolean modifyMode;
    /**
     * Passed to orderInfoFragment.onIgnoredMessage in onViewCreated.
     */
    public String orderTag;

    public void setModifyMode(boolean modifyMode) {
        this.modifyMode = modifyMode;
    }

    public void setModifyPlayOrder(ModifyPlayOrder modifyPlayOrder) {
        this.modifyPlayOrder = modifyPlayOrder;
    }

    public void setOrderTag(String orderTag) {
        this.orderTag = orderTag;
    }

    @Override
    public int getCloseIconResId() {
        return R.drawable.icon_new_pay_cancel;
    }

    /**
     * Called from handleQuickOrder only when the fetched quick order's game id equals the
     * requested game id.
     */
    public interface OnQuickOrderListener {

        void onQuickOrderReady();
    }

    /**************************************************************************************************
     * UI变量
     ***************************************************************************************************/
    public FragmentManager childFragmentManager;

    public ImageView loadingImage;
    public NewOrderInfoFragment orderInfoFragment;
    public NewOrderCouponFragment couponFragment;
    public NewPayFragment payFragment;

    public void setQuickOrderListener(OnQuickOrderListener quickOrderListener) {
        this.quickOrderListener = quickOrderListener;
    }

    public void setRecomName(String recomName) {
        this.recomName = recomName;
    }

    /**
     * Reports a "v_pt_cl" tracking event carrying the tapped button's label.
     */
    public final void trackButtonClick(String buttonName) {
        TrackEvent event = new TrackEvent();
        event.setEventId("v_pt_cl");
        event.addParam("ButtonName1", buttonName);
        event.report();
    }

    /**
     * Back navigation is refused while a quick order is active.
     */
    @Override
    public boolean allowBack() {
        return !quickOrder;
    }

    /**
     * Both the order-info and coupon children are told about the new game.
     */
    @Override
    public void onGameChanged(DirectionalGamesEntity gamesEntity) {
        if (orderInfoFragment != null) {
            orderInfoFragment.onGameChanged(gamesEntity);
        }
        if (couponFragment != null) {
            couponFragment.onGameChanged(gamesEntity);
        }
    }

    public void onPriceUpdated(String price) {

    }

    /**
     * Does nothing unless the pay fragment was found. Each check that fails stops before any
     * params are merged.
     */
    @Override
    public void submitOrder() {
        if (payFragment != null) {
            trackButtonClick("提交订单");
            if (orderInfoFragment != null) {
                PeriodOfTime4Order order = orderInfoFragment.getPeriodOfTime();
                // A missing service period aborts the submit without a toast.
                if (order == null) {
                    return;
                }
                // When reservation is open, zero reserve seconds means no time was picked; quick
                // orders skip this check.
                if (order.getOpenReserve() == 1 && orderInfoFragment.getReserveSeconds() == 0
                        && !quickOrder) {
                    ToastUtil.s(R.string.pay_please_choice_service_times_toast);
                    return;
                }
                // A zero order count is allowed only in modify mode.
                if (!modifyMode && orderInfoFragment.getOrderNum() == 0) {
                    ToastUtil.s(R.string.pay_please_choice_service_num_toast);
                    return;
                }
            }
            // Overwrites the start_time written at price load, so the latest reserve time is sent.
            params.put("start_time", orderInfoFragment.getReserveSeconds());
            params.put("isQuickOrder", quickOrder);
            payFragment.mergeOrderParams(params);

            ModifyPlayOrder modifyPlayOrder = this.modifyPlayOrder;
            // In modify mode a second map with the order id, reserve time and count to add is
            // merged after the general params.
            if (modifyMode && modifyPlayOrder != null) {
                HashMap<String, Object> map = new HashMap<>(3);
                map.put("order_id", modifyPlayOrder.getOrderId());
                map.put("start_time", orderInfoFragment.getReserveSeconds());
                map.put("add_num", orderInfoFragment.getOrderNum());
                payFragment.mergeOrderParams(map);
            }
            payFragment.submitOrder();
        }
    }

    @Override
    public String getFragmentTag() {
        return this.getClass().getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_pay_direction_new;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    /**
     * Quick-order mode takes priority over modify mode when choosing the toolbar title.
     */
    @Override
    public String getTitle() {
        if (quickOrder){
            return ResUtil.getString(R.string.pay_order_title);
       }else {
           if (modifyMode){
               return ResUtil.getString(R.string.pay_modify_order);
           }else{
               return ResUtil.getString(R.string.pay_i_want_down_order);
           }
       }
    }

    /**
     * Only the coupon child is notified here; the order-info child is not.
     */
    public void onGameSelected(DirectionalGamesEntity directionalGamesEntity, IdNameBean signAreaBean) {
        if (couponFragment != null) {
            couponFragment.onGameChanged(directionalGamesEntity);
        }
    }

    @Override
    public void onGodSelected(IdNameBean godBean) {
        if (orderInfoFragment != null) {
            orderInfoFragment.onGodSelected(godBean);
        }
    }

    @Override
    public void onActivitySelected(OrderActivityEntity entity) {
        if (orderInfoFragment != null) {
            orderInfoFragment.onActivitySelected(entity);
        }

        if (couponFragment != null) {
            couponFragment.onActivitySelected(entity);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading image stays hidden if a price has already arrived.
        if (!loadingHidden && loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the coupon and pay children, which started those requests.
        if (couponFragment != null) {
            couponFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (payFragment != null) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only the exit uses a custom push-left-out animation; the enter animation keeps the
        // default.
        if (!enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingImage = (ImageView) view.findViewById(R.id.iv_loading);
        childFragmentManager = getChildFragmentManager();
        if (childFragmentManager != null) {
            // The three children are declared in this fragment's layout and looked up by container
            // id.
            orderInfoFragment = (NewOrderInfoFragment) childFragmentManager.findFragmentById(R.id.order_info);
            couponFragment = (NewOrderCouponFragment) childFragmentManager.findFragmentById(R.id.order_coupon);
            payFragment = (NewPayFragment) childFragmentManager.findFragmentById(R.id.order_pay);
            payFragment.setModifyOrder(modifyMode);
            payFragment.onModifyOrderResult(modifyPlayOrder);
        }
        // Hide the children until the quick-order lookup below resolves, so the page is not shown
        // in a normal-order state first.
        setFragmentsVisible(false);
        if (orderInfoFragment != null) {
            orderInfoFragment.setPreselectedActId(gameName);
            orderInfoFragment.onIgnoredMessage(orderTag);
            // Order-info changes go straight to the coupon fragment, which then requests a new
            // price.
            orderInfoFragment.setListener(couponFragment);
            orderInfoFragment.setModifying(modifyMode);
            orderInfoFragment.setModifyOrder(modifyPlayOrder);
        }
        if (couponFragment != null) {
            couponFragment.setGameName(gameName);
            couponFragment.setModifyMode(modifyMode);
            couponFragment.setModifyPlayOrder(modifyPlayOrder);
            couponFragment.setListener(new NewOrderCouponFragment.CouponListener() {
                @Override
                public void onLoadingChanged(boolean loadingEnabled) {
                    if (payFragment != null) {
                        payFragment.setQuickPayEnabled(loadingEnabled);
                    }
                }

                @Override
                public void onPriceLoaded(NewPlayPriceBean priceBean) {
                    if (orderInfoFragment != null) {
                        orderInfoFragment.setPlayPrice(priceBean);
                    }
                    if (loadingImage != null) {
                        loadingImage.setVisibility(View.GONE);
                        loadingHidden = true;
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    params.put("god_id", pageHost.getGodId());
                    params.put("game_id", orderInfoFragment.getSelectedGame().getGame_id());
                    params.put("orderpage", pageHost.getOrderPage());
                    params.put("room_id", pageHost.getRoomId());
                    params.put("room_name", pageHost.getRoomName());
                    // "hours" and "num" both carry the same order count.
                    params.put("hours", orderInfoFragment.getOrderNum());
                    params.put("from_play_window", fromPlayWindow);
                    params.put("RecomName", recomName);
                    params.put("start_time", orderInfoFragment.getReserveSeconds());
                    params.put("num", orderInfoFragment.getOrderNum());
                    // The payable price is turned into a string once and used for both the pay
                    // fragment and the host.
                    String payPrice = String.valueOf(priceBean.getPrice().getPayPrice());
                    params.put("act_id", orderInfoFragment.getActivityId());
                    if (payFragment != null) {
                        payFragment.updatePayInfo(4, 4, params, payPrice);
                    }
                    if (pageHost != null) {
                        pageHost.onPayPriceChanged(payPrice);
                    }
                }
            });
        }
        // Without a page host no lookup runs, so the children stay hidden.
        if (pageHost != null) {
            requestQuickOrder(pageHost.getGodId(), pageHost.getGameId());
        }
    }

    /**
     * Shows or hides all three children in a single transaction. It expects onViewCreated to have
     * found them. commitAllowingStateLoss lets it run from the asynchronous quick-order callback
     * even after the state has been saved.
     */
    public void setFragmentsVisible(boolean visible) {
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        if (visible) {
            transaction.show(orderInfoFragment);
            transaction.show(couponFragment);
            transaction.show(payFragment);
        } else {
            transaction.hide(orderInfoFragment);
            transaction.hide(couponFragment);
            transaction.hide(payFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setFromPlayWindow(int fromPlayWindow) {
        this.fromPlayWindow = fromPlayWindow;
    }

    /**
     * Returns 0 when there is no order-info child.
     */
    public long getNum() {
        return orderInfoFragment != null ? orderInfoFragment.getOrderNum() : 0L;
    }

    public DirectionalGamesEntity getGameEntity() {
        return orderInfoFragment != null ? orderInfoFragment.getSelectedGame() : null;
    }

    /**
     * The god id is sent as a string. The callback passes the result, together with the game id
     * captured here, to handleQuickOrder.
     */
    public final void requestQuickOrder(int godId, int gameId) {
        CallController quickCall = AppManager2.getInstance().getCallController();
        if (quickCall != null) {
            quickCall.fetchQuickGodOrder(this, godId + "", (quickGodOrderBean) -> {
                handleQuickOrder(gameId, quickGodOrderBean);
            });
        } else {
            // With no call controller there is nothing to wait for, so the children are shown at
            // once.
            setFragmentsVisible(true);
        }
    }

    /**
     * For example, with gameId 12 and a successful quick order for game 12, quick-order mode turns
     * on. A quick order for game 15 is ignored, and the children are shown in both cases.
     */
    private void handleQuickOrder(int gameId, QuickGodOrderBean quickGodOrderBean) {
        if (quickGodOrderBean != null && quickGodOrderBean.isStatus() && quickGodOrderBean.getGame() != null) {
            if (quickGodOrderBean.getGame().getId() == gameId) {
                orderInfoFragment.setQuickGodOrder(quickGodOrderBean);
                this.quickOrder = true;
                if (quickOrderListener != null) {
                    quickOrderListener.onQuickOrderReady();
                }
            }
        }
        setFragmentsVisible(true);
    }

    /**
     * These static helpers read or set this instance's fields for callers that hold a reference to
     * the page.
     */
    public static NewOrderInfoFragment getOrderInfoFragment(NewDirectionRootFragment newDirectionRootFragment) {
        return newDirectionRootFragment.orderInfoFragment;
    }

    public static ImageView getLoadingImage(NewDirectionRootFragment newDirectionRootFragment) {
        return newDirectionRootFragment.loadingImage;
    }

    /**
     * Returns the value it was given, so a caller can use the assignment as an expression.
     */
    public static boolean setLoadingHidden(NewDirectionRootFragment newDirectionRootFragment, boolean loadingHidden) {
        newDirectionRootFragment.loadingHidden = loadingHidden;
        return loadingHidden;
    }

    public static LoadingDialog getLoadingDialog(NewDirectionRootFragment newDirectionRootFragment) {
        return newDirectionRootFragment.loadingDialog;
    }

    public static int getFromPlayWindow(NewDirectionRootFragment newDirectionRootFragment) {
        return newDirectionRootFragment.fromPlayWindow;
    }

    public static String getRecomName(NewDirectionRootFragment newDirectionRootFragment) {
        return newDirectionRootFragment.recomName;
    }

    public static NewPayFragment getPayFragment(NewDirectionRootFragment newDirectionRootFragment) {
        return newDirectionRootFragment.payFragment;
    }
}
