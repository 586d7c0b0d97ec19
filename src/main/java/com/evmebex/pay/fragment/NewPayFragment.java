/*
 * Shows a horizontal list of payment platforms for an order, tracks which one is selected, and
 * turns a pay action into a wallet payment, a mini-program launch or a presenter call that creates
 * an order. Callers set the page mode, order params and amount through setPayType, updatePayInfo
 * and mergeOrderParams. The presenter reports back through onBalanceLoaded, onPayPlatformsLoaded
 * and onPayOrderCreated. The selection lives in the items' selected flags, which
 * getSelectedPlatformId reads, and taps also write it to PayPlatformCache. onPayOrderCreated picks
 * a route from the bean's reco_type and posts an EventPayLoading before starting an SDK or opening
 * a web view.
 */
package com.evmebex.pay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.UrlEncodeUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.pay.R;
import com.evmebex.pay.bean.ModifyPlayOrder;
import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.bean.PayOrderInfoBean;
import com.evmebex.pay.bean.PayPlatform;
import com.evmebex.pay.bean.PayPlatformType;
import com.evmebex.pay.events.EventPayLoading;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.check.PayPreChecker;
import app.common.config.PayConfig;
import common.support.pay.alipay.AliPayHelper;
import app.common.pay.cache.PayPlatformCache;
import app.common.pay.contract.PayPresenter;
import app.common.pay.contract.PayView;
import app.common.pay.event.QuickPayUnavailableEvent;
import app.common.pay.event.RedirectEvent;
import app.common.pay.presenter.PayPresenterImpl;
import app.common.pay.unionpay.UnionPayHelper;
import app.common.pay.view.PayActionListener;
import app.common.pay.view.PayHost;
import common.support.pay.wechat.WeChatPayHelper;
import app.common.chatroom.adapter.decoration.SpaceItemDecoration;
import app.core.service.AppManager2;
import app.core.router.ChatRoomNavigator;
import app.common.router.RechargeNavigator;
import app.core.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewPayFragment extends BasePayFragment<PayView, PayPresenter> implements PayView, View.OnClickListener, PayActionListener {
    public static final String TAG = NewPayFragment.class.getSimpleName();
    /**
     * Read once from PayConfig at class load. WEIXIN_PAY_TYPE and ALIPAY_PAY_TYPE are the payment
     * types put into EventPayLoading by onPayOrderCreated.
     */
    public static final int ALIPAY_PAY_TYPE = PayConfig.alipayPayType();
    public static final int WEIXIN_PAY_TYPE = PayConfig.weixinPayType();
    public static final int GOULIANG_PAY_TYPE = PayConfig.gouliangPayType();
    public static final int QUICK_PAY_TYPE = PayConfig.quickPayType();
    public static final int WALLET_PAY_TYPE = PayConfig.walletPayType();

    static {
        // Static initialisers run in textual order, so this runs after the constants above are
        // set; its result is discarded.
        PayConfig.defaultPayType();
    }

    /**
     * Stays null until onBalanceLoaded runs. launchMiniProgramPay appends it to the query, where
     * string concatenation writes a null value as the text "null".
     */
    public String mpHeader;
    public RecyclerView platformRecycler;
    /**
     * The adapter's data list is what getSelectedPlatformId and selectPlatform read and change.
     */
    public PlatformAdapter platformAdapter;
    public PayOrderInfo payOrderInfo;
    public String orderTag;
    /**
     * Assigned by reference in updatePayInfo, so the payment_type written by startPay and the
     * entries copied in by mergeOrderParams land in the caller's own map.
     */
    public HashMap<String, Object> orderParams;
    public TextView balanceView;
    public TextView rechargeView;
    /**
     * Amount as a string. When empty or null, onPayClicked ignores a pay on platform 1003 and
     * onResume leaves the submit text alone.
     */
    public String gouliangAmount;
    /**
     * Set by onBalanceLoaded and 0 until then. It is compared against gouliangAmount in
     * onPayClicked and updateBalanceText.
     */
    public long gouliangBalance;
    /**
     * Created on the constructing thread's looper and used for the 500 ms delayed SDK launches.
     * onDestroyView sets it to null, and onPayOrderCreated recreates it when needed.
     */
    public Handler handler = new Handler();
    /**
     * Cleared by onActivityResult for request code 100 so onResume stops rewriting the submit
     * text. onDestroy sets it back to true.
     */
    public boolean shouldShowGouliangInfo = true;
    /**
     * Page mode: the code branches on 4, 8 and 64. It stays 0 until setPayType or updatePayInfo
     * runs.
     */
    public int payType = 0;
    /**
     * Rebuilt in place by onPayPlatformsLoaded and handed to the adapter through setNewData.
     * initWidgets first installs a separate list from buildPlatformList.
     */
    public List<PayPlatform> platformList = new ArrayList<>();
    public boolean isModifyOrder;
    /**
     * Only read when payType is 4. While it is false, startPay refuses to create the order in that
     * mode.
     */
    public boolean quickPayEnabled;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_new_pay;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        this.balanceView = (TextView) findViewById(R.id.tv_balance);
        this.rechargeView = (TextView) findViewById(R.id.tv_go_recharge);
        this.platformRecycler = (RecyclerView) findViewById(R.id.platform_recycler);
        // The first list holds at most the 1003 entry, depending on payType at this moment. The
        // full list arrives later through onPayPlatformsLoaded.
        List<PayPlatform> platformList = buildPlatformList();
        PlatformAdapter adapter = new PlatformAdapter(platformList);
        // Horizontal row with 20 dp gaps, converted to pixels.
        platformRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        platformRecycler.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(20)));
        platformRecycler.setAdapter(adapter);
        this.platformAdapter = adapter;
        rechargeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Uses the static accessor from inside the anonymous listener, so the recharge
                // screen gets the last loaded balance, or 0 before any balance arrives.
                long balance = getGouliangBalance(NewPayFragment.this);
                RechargeNavigator rechargeNavigator = AppManager2.getInstance().getRechargeNavigator();
                // With no recharge navigator registered, the tap is only tracked.
                if (rechargeNavigator != null) {
                    rechargeNavigator.openRecharge(getContext(), balance, 0, 2, "下单页面");
                }
                // Analytics click tracking runs whether or not navigation happened.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PayPlatform item = (PayPlatform) adapter.getItem(position);
                if (item == null) {
                    return;
                }

                // Exactly the tapped item ends up selected, matched by identity. Unlike
                // selectPlatform, tapping the selected item again keeps it selected.
                List<PayPlatform> data = adapter.getData();
                for (PayPlatform datum : data) {
                    if (datum == item) {
                        datum.setSelected(true);
                    } else {
                        datum.setSelected(false);
                    }
                }
                //充值是否显示
                if (item.getPlatform() == 1003) {
                    updateRechargeVisibility(NewPayFragment.this, 0);
                } else {
                    updateRechargeVisibility(NewPayFragment.this, 4);
                }
                // Persisted so that buildPlatformList and onPayPlatformsLoaded preselect this
                // platform on the next build.
                PayPlatformCache.getInstance().setSelectedPlatform(item.getPlatform());
                // A full refresh is needed because the previously selected item must redraw as
                // well as the tapped one.
                adapter.notifyDataSetChanged();
            }
        });

        updatePayButton();
    }

    /**
     * Returns the platform id of the first selected item in adapter order. It returns 0 when
     * nothing is selected or the adapter is not built yet; updatePayInfo and the reco_type 4 route
     * treat 0 like platform 1.
     */
    public final int getSelectedPlatformId() {
        if (platformAdapter != null) {
            List<PayPlatform> data = platformAdapter.getData();
            for (PayPlatform datum : data) {
                if (datum.isSelected()) {
                    return datum.getPlatform();
                }
            }
        }
        return 0;
    }

    /**
     * The tv_pay button shows only in mode 8. payHost is inherited; if it is missing the method
     * stops after the button, and if its pay type is 64 its submit text becomes a fixed string.
     */
    public final void updatePayButton() {
        TextView payBtn = (TextView) findViewById(R.id.tv_pay);
        if (payBtn != null) {
            if (payType == 8) {
                payBtn.setVisibility(View.VISIBLE);
            } else {
                payBtn.setVisibility(View.GONE);
            }
        }

        PayHost single = payHost;
        if (single == null) {
            return;
        }
        if (64 == single.getPayType()) {
            single.setSubmitText(getString(R.string.a3020));
        }
    }

    /**
     * Selects the matching item and clears every other one, returning true only if that item was
     * not already selected. Example: calling with 1 while item 1 is already selected clears all
     * selections and returns false, after which getSelectedPlatformId yields 0. Unlike a tap, it
     * does not write PayPlatformCache.
     */
    public final boolean selectPlatform(int platformType) {
        boolean platformChanged = false;
        BaseQuickAdapter adapter = this.platformAdapter;
        if (adapter != null) {
            List<PayPlatform> data = adapter.getData();
            for (PayPlatform datum : data) {

                // 已选中的同一平台会被取消选中
                if (platformType == datum.getPlatform() && !datum.isSelected()) {
                    datum.setSelected(true);

                    platformChanged = true;

                } else {
                    datum.setSelected(false);
                }

            }
            adapter.notifyDataSetChanged();
        }

        return platformChanged;
    }

    /**
     * For any mode except 64, builds one recommended 1003 entry, preselected when the cache holds
     * 1003; in mode 64 the list is empty. As a side effect it sets the recharge views, so the
     * views must be bound first, as initWidgets does.
     */
    public final List<PayPlatform> buildPlatformList() {
        List<PayPlatform> resultList = new ArrayList<>();
        int selectedPlatform = PayPlatformCache.getInstance().getSelectedPlatform();

        if (payType != 64) {
            PayPlatform platform = new PayPlatform(1003, R.drawable.icon_pay_gl_big, ResUtil.getString(R.string.a_2366),
                    1003 == selectedPlatform);
            platform.setRecommend(true);
            resultList.add(platform);

            // With 1003 cached, the views go through updateBalanceText; otherwise both are made
            // invisible.
            if (1003 == selectedPlatform) {
                updateRechargeViews(View.VISIBLE);
            } else {
                updateRechargeViews(View.INVISIBLE);
            }
        } else {
            updateRechargeViews(View.INVISIBLE);
        }

        return resultList;
    }

    /**
     * Binds each PayPlatform to one row. Selection shows only as the background view's activated
     * state.
     */
    public class PlatformAdapter extends BaseQuickAdapter<PayPlatform, BaseViewHolder> {

        public PlatformAdapter(@Nullable List<PayPlatform> data) {
            super(R.layout.item_pay_platform_layout, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, PayPlatform item) {
            View backgroundView = helper.getView(R.id.view_background);
            ImageView platformIconView = helper.getView(R.id.iv_platform_icon);
            TextView platformNameView = helper.getView(R.id.tv_platform_name);
            TextView recommendView = helper.getView(R.id.tv_recommend);
            TextView item_tag = helper.getView(R.id.tv_tag);

            backgroundView.setActivated(item.isSelected());
            platformIconView.setImageResource(item.getResourceId());
            platformNameView.setText(item.getName());
            recommendView.setVisibility(item.isRecommend() ? View.VISIBLE : View.GONE);

            String bubble_text = item.getBubble_text();
            // The else branch hides the tag, so a recycled row does not keep a tag from an earlier
            // item.
            if (!StringUtils.isEmptyOrNullStr(bubble_text)) {
                item_tag.setVisibility(View.VISIBLE);
                item_tag.setText(bubble_text);
            } else {
                item_tag.setVisibility(View.GONE);
            }


        }
    }

    @Override
    public void onPayPlatformTypeSelected(PayPlatformType item) {
        startPay(item);
    }

    @Override
    public void onPayClicked() {
        int selectedId = getSelectedPlatformId();

        if (selectedId == 1003) {
            String payPrice = gouliangAmount;
            long balance = gouliangBalance;
            // Without an amount there is nothing to compare, so the click is dropped without a
            // message.
            if (TextUtils.isEmpty(payPrice)) {
                return;
            }
            // Example: amount "120" with balance 100 gives 120 > 100, so the insufficient-funds
            // toast shows and nothing is paid. An amount equal to the balance passes.
            long amount = ValueOf.toLong(payPrice);
            if (amount > balance) {
                ToastUtil.s(R.string.pay_gouliang_not_sufficient_funds);
                return;
            }
            PayPlatformType item = new PayPlatformType();
            item.setTarget(0);
            item.setPayment_type(301);
            startPay(item);
        } else {
            int amount = 0;
            String rechargeId = "";
            // A missing amount falls back to 0 and a missing recharge_id to an empty string for
            // the pre-check.
            if (orderParams != null && orderParams.get("amount") != null) {
                amount = ValueOf.toInt(orderParams.get("amount"));
            }
            if (orderParams != null && orderParams.get("recharge_id") != null) {
                rechargeId = orderParams.get("recharge_id") + "";
            }
            // The callback runs only when the check passes, and it reports the id captured before
            // the check.
            PayPreChecker.getInstance().check(3, amount, rechargeId, new PayPreChecker.Callback() {
                @Override
                public void onPassed() {
                    reportPayClick(NewPayFragment.this, selectedId);
                }
            });
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.loadBalance();
        presenter.loadPayPlatforms(1);
    }


    @Override
    public PayPresenter createPresenter() {
        return new PayPresenterImpl();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean shouldShow = shouldShowGouliangInfo;
        String gouliangPrice = gouliangAmount;
        if (shouldShow && !TextUtils.isEmpty(gouliangPrice)) {
            PayHost single = payHost;
            if (single == null) {
                return;
            }
            if (64 == single.getPayType()) {
                return;
            }
            single.setSubmitText(ResUtil.getString(R.string.pay_submit_order_showing_gouliang_info, gouliangPrice));
        }
    }

    /**
     * The checks run in a fixed order: null type, an 800 ms double-click guard, and a WeChat
     * availability check for targets 2 and 4. Mode 64 with target 5 launches a mini program, and
     * mode 8 pays a wallet order; both happen before the network check. Every other mode needs a
     * connection and orderParams before the presenter creates an order.
     */
    public final void startPay(PayPlatformType type) {
        if (type == null) {
            return;
        }
        int payTarget = type.getTarget();
        if (DoubleClickCheck.isFastDoubleClick(800)) {
            return;
        }
        if ((payTarget == 2 || payTarget == 4) && !WeChatPayHelper.getInstance().isWeChatAvailable(getContext(), AppMaster.getInstance().getWeChatPayAppID())) {
            ToastUtil.show(getHostContext(), R.drawable.icon_release_failed, getResources().getString(R.string.a_1288));
            return;
        }
        // This local shadows the field. It holds the chosen type's payment type, while
        // this.payType stays the page mode.
        int payType = type.getPayment_type();
        if (this.payType == 64 && payTarget == 5) {
            launchMiniProgramPay(type, payType);
            return;
        }
        if (this.payType == 8) {
            if (orderParams == null) {
                return;
            }
            // order_id is cast to String, so the map must hold it as a String or null; any other
            // type throws ClassCastException.
            String orderId = (String) orderParams.get("order_id");
            presenter.payWalletOrder(orderId, payType, orderParams);
            return;
        }

        if (DeviceUtils.isNetWorkConnected(AppMaster.getInstance().getAppContext()) == false) {
            ToastUtil.s(getString(R.string.a_0210));
            return;
        }

        HashMap<String, Object> params = orderParams;

        // Mode 4 needs setQuickPayEnabled(true). Otherwise a toast shows, QuickPayUnavailableEvent
        // is posted, and no order is made.
        if (this.payType == 4 && !quickPayEnabled) {
            ToastUtil.s(getString(R.string.a_2109));
            EventBus.getDefault().post(new QuickPayUnavailableEvent());
            return;
        }

        if (params != null) {
            try {
                // Written into the shared map, so later readers of orderParams see the most recent
                // payment type.
                params.put("payment_type", payType);
                boolean isModifyOrder = this.isModifyOrder;
                if (presenter == null) {
                    return;
                }
                // The flag is put into the map only when it is true.
                if (isModifyOrder) {
                    params.put("isModifyOrder", isModifyOrder);
                }
                boolean isQuickPurchase = false;
                // A missing isQuickOrder throws on unboxing null, and a non-Boolean value throws
                // on the cast. Both are swallowed, leaving false.
                try {
                    isQuickPurchase = (boolean) params.get("isQuickOrder");
                } catch (Exception e) {
                }

                presenter.createPayOrder(isQuickPurchase, payTarget, this.payType, params);
                return;
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }

    /**
     * lotteryId is ignored; only the page mode is stored.
     */
    public void setPayType(int lotteryId, int payType) {
        this.payType = payType;
    }

    public void setQuickPayEnabled(boolean enabled) {
        quickPayEnabled = enabled;
    }

    /**
     * Stores the mode, params and amount, then sets the submit text. A non-empty amount gets the
     * amount-bearing text, unless it parses to 0 or fails to parse, which gives the plain text.
     * Example: "50" gives the amount-bearing text, while "0" or "abc" give the plain text. When
     * nothing is selected, platform 1 is selected first.
     */
    public void updatePayInfo(int lotteryId, int payType, HashMap<String, Object> payOrderParamsMap, String gouliang_amount) {
        this.payType = payType;
        this.orderParams = payOrderParamsMap;
        this.gouliangAmount = gouliang_amount;
        int selectedId = getSelectedPlatformId();
        PayHost instance = payHost;
        if (!TextUtils.isEmpty(gouliang_amount)) {
            if (instance != null) {
                String content = ResUtil.getString(R.string.pay_submit_order_showing_gouliang_info, gouliang_amount);
                try {
                    double designated_amount = ValueOf.toDouble(gouliang_amount);
                    if (designated_amount == 0) {
                        content = ResUtil.getString(R.string.pay_submit_order, gouliang_amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    content = ResUtil.getString(R.string.pay_submit_order, gouliang_amount);
                }
                // The text is applied only for selections 0, 1, 2, 1003 and 1004. Any other id
                // leaves the current submit text unchanged.
                if (selectedId == 0 || selectedId == 1) {

                    if (selectedId == 0) {
                        // selectPlatform does not write PayPlatformCache, so this default choice
                        // is not persisted.
                        selectPlatform(1);
                    }

                    instance.setSubmitText(content);
                } else if (selectedId == 2) {
                    instance.setSubmitText(content);
                } else if (selectedId == 1003) {
                    instance.setSubmitText(content);
                } else if (selectedId == 1004) {
                    instance.setSubmitText(content);
                }

            }
        } else {
            if (instance != null) {
                instance.setSubmitText(ResUtil.getString(R.string.pay_submit_order, gouliang_amount));
            }
        }
        BaseQuickAdapter adapter = this.platformAdapter;
        if (adapter != null) {
            // Hands platformList to the adapter, which also replaces the initial list from
            // initWidgets if the loaded platforms have not already done so.
            adapter.setNewData(platformList);
        }
        updatePayButton();
    }

    @Override
    public void resetPayState() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Puts the flag back to its initial value.
        shouldShowGouliangInfo = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacks(null);
            // Setting the field to null makes onPayOrderCreated build a new Handler for any later
            // delayed launch.
            handler = null;
        }
    }

    public void onModifyOrderResult(ModifyPlayOrder order) {

    }

    /**
     * A value of 0 (View.VISIBLE) is not applied directly. It goes through updateBalanceText,
     * which picks each view's visibility from the balance. Any other value is applied to both
     * views, skipping views that are not yet bound.
     */
    public final void updateRechargeViews(int visibility) {
        TextView rechargeView = this.rechargeView;
        TextView balanceView = this.balanceView;
        if (visibility == 0) {
            updateBalanceText();
        } else {
            if (rechargeView != null) {
                rechargeView.setVisibility(visibility);
            }
            if (balanceView != null) {
                balanceView.setVisibility(visibility);
            }
        }
    }

    @Override
    public void onBalanceLoaded(final BalanceEntity entity) {

        // The balance arrives in whole units as a long, which updateBalanceText and onPayClicked
        // compare with the parsed amount.
        gouliangBalance = entity.getGou_liang_num();
        entity.getPayment_channel();
        entity.getBubble_text();

        mpHeader = entity.getMp_header();
        int selectedId = getSelectedPlatformId();


        // The recharge views follow the current selection, exactly as after a tap.
        if (selectedId == 1003) {
            updateRechargeViews(View.VISIBLE);
        } else {
            updateRechargeViews(View.INVISIBLE);
        }

        BaseQuickAdapter adapter = this.platformAdapter;
        // setNewData runs only once platforms have loaded, so an early balance never swaps the
        // adapter onto an empty list.
        if (adapter != null && platformList.size() > 0) {
            adapter.setNewData(platformList);
        }
    }

    @Override
    public void onPayPlatformsLoaded(List<PayPlatform> allPayment) {
        List<PayPlatform> platform_list = buildPlatformList();
        // Cleared in place because the adapter may already hold this same list from an earlier
        // setNewData.
        platformList.clear();
        if (platform_list != null && platform_list.size() > 0) {
            platformList.addAll(platform_list);
        }

        int selectedPlatform = PayPlatformCache.getInstance().getSelectedPlatform();

        if (allPayment != null && allPayment.size() > 0) {
            for (PayPlatform p : allPayment) {
                if (p.getPlatform() == 1) {
                    p.setResourceId(R.drawable.icon_pay_zfb);
                    if (platformList.size() > 0) {
                        if (selectedPlatform == 1003) {
                            p.setSelected(false);
                        }
                    }

                } else if (p.getPlatform() == 2) {
                    p.setResourceId(R.drawable.icon_pay_wx);
                    if (platformList.size() > 0) {
                        if (selectedPlatform == 1003) {
                            p.setSelected(false);
                        }
                    }
                }

                platformList.add(p);
            }
        }

        BaseQuickAdapter adapter = this.platformAdapter;
        if (adapter != null && platformList.size() > 0) {
            adapter.setNewData(platformList);
        }
    }

    /**
     * When the balance covers the parsed amount, the recharge link is hidden and the balance text
     * gets a 15 dp right margin. Otherwise a different balance text shows with no margin and the
     * recharge link appears. Example: balance 100 with amount "80" takes the first branch, and
     * with "150" the second. Both views must already be bound.
     */
    public final void updateBalanceText() {
        long gouliangBalance = this.gouliangBalance;
        long gouLiangAmount = ValueOf.toLong(gouliangAmount);
        TextView rechargeView = this.rechargeView;
        if (gouliangBalance >= gouLiangAmount) {
            rechargeView.setText(R.string.pay_go_recharge);
            rechargeView.setVisibility(View.GONE);
            TextView balanceView = this.balanceView;
            balanceView.setText(ResUtil.getString(R.string.pay_gouliang_balance_recharge, gouliangBalance));
            balanceView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) balanceView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.rightMargin = DensityUtil.dip2px(15);

                balanceView.setLayoutParams(layoutParams);
            }

        } else {
            TextView balanceView = this.balanceView;
            balanceView.setText(ResUtil.getString(R.string.pay_gouliang_container_info, gouliangBalance));
            balanceView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) balanceView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.rightMargin = DensityUtil.dip2px(0);

                balanceView.setLayoutParams(layoutParams);
            }

            rechargeView.setText(R.string.pay_go_recharge);
            rechargeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When the fragment is detached, falls back to AppManager's top activity so SDK calls still
     * receive an Activity.
     */
    public final Activity getSafeActivity() {
        Activity activity = getActivity();
        if (activity == null) {
            activity = AppManager.getAppManager().topActivity();
        }
        return activity;
    }

    @Override
    public void onPayOrderCreated(PayOrderInfo orderInfo, PayOrderInfoBean orderInfoBean, String p, String orderInfoSignStr) {

        this.payOrderInfo = orderInfo;
        this.orderTag = p;

        final PayOrderInfo info = orderInfo;
        final PayOrderInfoBean bean = orderInfoBean;
        final String tag = p;

        if (orderInfo != null) {
            if (!StringUtils.isEmptyOrNullStr(orderInfo.getRedirect_url())) {
                EventBus.getDefault().post(new RedirectEvent(orderInfo.getRedirect_url()));
                return;
            }
        }

        int selectedId = getSelectedPlatformId();

        if (selectedId == 1003) {
            EventPayLoading loading = new EventPayLoading(4, 301, orderInfoSignStr, info);
            loading.setmPayType2(payType);
            EventBus.getDefault().post(loading);
            return;
        }
        if (bean == null) {
            return;
        }

        String recoType = bean.getReco_type();
        if (!TextUtils.isEmpty(recoType) && "2".equals(recoType)) {
            //微信浏览器
            Bundle bundle = new Bundle();
            bundle.putString("webview_url", bean.getWeixin_h5_info());
            bundle.putString("webview_referer", bean.getReferer());
            // yuexia_key carries the page mode into the web view bundle. The same key is used in
            // each web view branch.
            bundle.putInt("yuexia_key", payType);
            ChatRoomNavigator navigator = AppManager2.getInstance().getChatRoomNavigator();
            if (navigator != null) {
                navigator.openWebView(bundle);
            }

        } else if (!TextUtils.isEmpty(recoType) && "5".equals(recoType)) {
            //支付宝浏览器
            Bundle bundle = new Bundle();
            bundle.putString("webview_url", bean.getAlipay_h5_info());
            bundle.putInt("yuexia_key", payType);
            ChatRoomNavigator navigator = AppManager2.getInstance().getChatRoomNavigator();
            if (navigator != null) {
                navigator.openWebView(bundle);
            }

        } else if (!TextUtils.isEmpty(recoType) && "-1".equals(recoType)) {
            Bundle bundle = new Bundle();
            bundle.putString("webview_url", bean.getReferer());
            bundle.putInt("yuexia_key", payType);
            ChatRoomNavigator navigator = AppManager2.getInstance().getChatRoomNavigator();
            if (navigator != null) {
                navigator.openWebView(bundle);
            }

        } else if (!TextUtils.isEmpty(recoType) && "1".equals(recoType)) {
            //微信SDK支付
            if (selectedId == 2) {
                EventPayLoading loading = new EventPayLoading(4, WEIXIN_PAY_TYPE,
                        bean.getWeixin_info(), info);
                loading.setmPayType2(payType);
                EventBus.getDefault().post(loading);
                WeChatPayHelper.getInstance().pay(getSafeActivity(), bean.getWeixin_info(), AppMaster.getInstance().getWeChatPayAppID());//发送订单
            }
        } else if (!TextUtils.isEmpty(recoType) && "4".equals(recoType)) {
            //支付宝SDK支付
            if (selectedId == 1 ||
                    selectedId == 0) {
                EventPayLoading loading = new EventPayLoading(4, ALIPAY_PAY_TYPE,
                        bean.getAlipay_info(), tag, info);
                loading.setmPayType2(payType);
                EventBus.getDefault().post(loading);
                if (handler == null) {
                    handler = new Handler();
                }
                // The SDK call runs 500 ms after the loading event is posted. The Runnable uses
                // the final locals bean and tag, so a newer order stored in the fields does not
                // change it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AliPayHelper.getInstance().pay(getHostActivity(NewPayFragment.this), bean.getAlipay_info(), tag);
                    }
                }, 500);

            }
        } else if (!TextUtils.isEmpty(recoType) && "6".equals(recoType)) {
            //ylPayType
            EventPayLoading loading = new EventPayLoading(4, 1,
                    bean.getAlipay_info(), tag, info);
            loading.setmPayType2(payType);
            EventBus.getDefault().post(loading);
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnionPayHelper.getInstance().pay(getActivity(), bean.getYinlian_info());
                }
            }, 500);

        } else if (!TextUtils.isEmpty(recoType) && "7".equals(recoType)) {
            // 类型 7 不做处理

        } else if (!TextUtils.isEmpty(recoType) && "8".equals(recoType)) {
            //银联云闪付
            if (selectedId == 1004) {
                EventPayLoading loading = new EventPayLoading(4, 1004,
                        bean.getYinlian_info(), tag, info);
                loading.setmPayType2(payType);
                EventBus.getDefault().post(loading);
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UnionPayHelper.getInstance().payByQuickPass(getActivity(), bean.getYinlian_info());
                        }
                    }, 500);
                } else {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            UnionPayHelper.getInstance().payByQuickPass((Activity) getActivity(), bean.getYinlian_info());
                        }
                    }, 500);

                }
            }


        } else if (!TextUtils.isEmpty(recoType) && "9".equals(recoType)) {
            ChatRoomNavigator navigator = AppManager2.getInstance().getChatRoomNavigator();
            // The page opens only if a navigator exists and alipay_info is non-empty.
            if (navigator != null && bean != null && !StringUtils.isEmptyOrNullStr(bean.getAlipay_info())) {
                navigator.openAlipayPage(bean.getAlipay_info());
            }

        } else {
            // Any unrecognised or empty reco_type ends here with a failure toast.
            ToastUtil.show(getActivity(), R.drawable.mark, ResUtil.getString(AppMaster.getInstance().getAppContext(), R.string.a_2383));
        }
    }

    @Override
    public void finishPage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After request code 100, onResume no longer re-applies the amount text until onDestroy
        // resets the flag.
        if (requestCode == 100) {
            shouldShowGouliangInfo = false;
        }
    }


    public void setModifyOrder(boolean modifyOrder) {
        isModifyOrder = modifyOrder;
    }

    /**
     * Copies entries over existing keys only when orderParams already exists. Null or empty input,
     * or no params yet, leave everything unchanged.
     */
    public void mergeOrderParams(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }

        if (params.isEmpty()) {
            return;
        }

        if (orderParams != null) {
            orderParams.putAll(params);
        }
    }

    /**
     * Static bridges for the anonymous listeners and Runnables; each one forwards to the instance
     * member.
     */
    public static Activity getHostActivity(NewPayFragment activity) {
        return activity.getSafeActivity();
    }

    public static void reportPayClick(NewPayFragment activity, int paytype) {
        activity.trackPayClick(paytype);
    }

    public static void updateRechargeVisibility(NewPayFragment newPayFragment, final int i) {
        newPayFragment.
                updateRechargeViews(i);
    }

    public static long getGouliangBalance(NewPayFragment newPayFragment) {
        return newPayFragment.
                gouliangBalance;
    }

    /**
     * Scene is 1 in mode 64 and 4 otherwise. A missing amount or recharge_id reports as 0, and any
     * exception, including one from a null presenter, is printed and swallowed.
     */
    public final void trackPayClick(int paytype) {
        try {
            int p = orderParams != null && orderParams.get("amount") != null ? ValueOf.toInt(orderParams.get("amount")) : 0;
            int recharge_id = orderParams != null && orderParams.get("recharge_id") != null ? ValueOf.toInt(orderParams.get("recharge_id")) : 0;

            int scene = payType == 64 ? 1 : 4;
            presenter.reportPayChannelClick(scene, paytype, recharge_id, p);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds JSON from the payment type, the session's gouhao, source 0 and order fields,
     * URL-encodes it as q, and appends mp_header. It then launches the mini program with the
     * type's ext app_id, which is empty when absent. Only one of recharge_id and amount is sent:
     * recharge_id 0 sends amount instead.
     */
    public final void launchMiniProgramPay(PayPlatformType type, int payType) {
        String appId = "";
        if (!(type == null || type.getExt() == null)) {
            appId = type.getExt().getApp_id();
        }
        try {

            HashMap<String, Object> param = new HashMap<>();
            param.put("payment_type", payType);
            param.put("gouhao", UserSession.getGouhao());
            param.put("source", 0);
            if (orderParams != null) {
                param.put("mid", orderParams.get("mid"));
                // Casting to int throws when recharge_id is missing or not an Integer. The catch
                // below then skips the launch entirely.
                int recharge_id = (int) orderParams.get("recharge_id");
                if (recharge_id == 0) {
                    param.put("amount", orderParams.get("amount"));
                } else {
                    param.put("recharge_id", recharge_id);
                }
            }
            String paramUrl = UrlEncodeUtils.encode(GSON.create().json(param));
            paramUrl = "q=" + paramUrl + "&mp_header=" + mpHeader;
            WeChatPayHelper.getInstance().launchMiniProgram(AppManager.getAppManager().topActivity(), appId, paramUrl, "");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
