/*
 * Sends the pay screen's server calls and passes the answers back to the PayView. Orders from
 * payWalletOrder and createPayOrder both go through create, which flattens the fields and posts
 * them; its answer is reparsed into PayOrderInfo and, when present, its pay_params string into
 * PayOrderInfoBean. Failures of order creation and of the channel report share failed, which
 * toasts the message and resets the pay button; errors from the balance and platform loads are
 * ignored.
 */
package app.common.pay.presenter;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.chatroom.entity.BalanceEntity;
import com.evmebex.android.lib.mvp.MvpBasePresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.bean.PayOrderInfoBean;
import com.evmebex.pay.bean.PayPlatform;
import com.evmebex.pay.bean.PayPlatformType;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.pay.contract.PayPresenter;
import app.common.pay.contract.PayView;
import app.common.pay.view.PayActionListener;
import app.core.base.net.ApiClient;
import app.core.base.net.ApiRequest;
import common.support.pay.api.BalanceApi;

/**
 * The pay part's server calls: the balance, the pay channels (/pay/platforms), the pay orders
 * (/pay/order/create, order_type the screen's key_pay_type) and the chosen channel
 * (/pay/channel, answering the PayPlatformType to pay with).
 */
public class PayPresenterImpl extends MvpBasePresenter<PayView> implements PayPresenter {

    @Override
    public void loadBalance() {
        // Errors are swallowed and a null balance is not passed on, so in those cases the view
        // hears nothing.
        BalanceApi.getInstance().loadBalance(new ApiRequest<BalanceEntity>(getMvpView(), entity -> {
            PayView view = getMvpView();
            if (view != null && entity != null) view.onBalanceLoaded(entity);
        }, e -> {
        }));
    }

    @Override
    public void loadPayPlatforms(int scene) {
        ApiRequest<List<PayPlatform>> request = new ApiRequest<>(getMvpView(), platforms -> {
            PayView view = getMvpView();
            if (view != null) view.onPayPlatformsLoaded(platforms);
        }, e -> {
        });
        // The TypeToken keeps the List<PayPlatform> element type for parsing, which a plain class
        // literal could not carry.
        ApiClient.get(getLifecycleProvider(), "/pay/platforms", ApiClient.params("scene", scene),
                new TypeToken<List<PayPlatform>>() {
                }.getType(), request);
    }

    @Override
    public void payWalletOrder(String orderId, int paymentType, HashMap<String, Object> params) {
        // A copy, so the added keys do not change the caller's map; null params gives an empty
        // map.
        HashMap<String, Object> fields = params == null ? new HashMap<>() : new HashMap<>(params);
        fields.put("order_id", orderId);
        fields.put("payment_type", paymentType);
        // Always order type 8; any order_type key in params is overwritten by create.
        create(8, fields);
    }

    @Override
    public void createPayOrder(boolean isQuickOrder, int payTarget, int orderType, HashMap<String, Object> params) {
        HashMap<String, Object> fields = params == null ? new HashMap<>() : new HashMap<>(params);
        fields.put("isQuickOrder", isQuickOrder);
        fields.put("target", payTarget);
        create(orderType, fields);
    }

    private void create(int orderType, Map<String, Object> fields) {
        Map<String, Object> sent = new HashMap<>();
        // Null values are dropped; strings, numbers and booleans go as they are, and anything else
        // becomes a JSON string, e.g. a list [1,2] is sent as the text "[1,2]".
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            if (v == null) continue;
            sent.put(e.getKey(), v instanceof String || v instanceof Number || v instanceof Boolean
                    ? v : JSON.toJSONString(v));
        }
        // Put after the copy, so the argument wins over any order_type in the fields.
        sent.put("order_type", orderType);
        ApiRequest<Object> request = new ApiRequest<>(getMvpView(), data -> {
            PayView view = getMvpView();
            if (view == null) return;
            // The answer arrives as a plain Object and is round-tripped through JSON text to bind
            // it to PayOrderInfo; a null answer resets the pay button instead.
            PayOrderInfo info = data == null ? null : JSON.parseObject(JSON.toJSONString(data), PayOrderInfo.class);
            if (info == null) {
                view.resetPayState();
                return;
            }
            PayOrderInfoBean bean = null;
            // pay_params is itself a JSON string; when it is empty, bean stays null.
            if (!StringUtils.isEmpty(info.getPay_params())) {
                bean = JSON.parseObject(info.getPay_params(), PayOrderInfoBean.class);
            }
            view.onPayOrderCreated(info, bean, info.getOrder_id(), info.getPayment_trans_no());
        }, this::failed);
        ApiClient.post(getLifecycleProvider(), "/pay/order/create", sent, Object.class, request);
    }

    private void failed(ApiException e) {
        ToastUtil.s(e.getErrorMsg());
        PayView view = getMvpView();
        if (view != null) view.resetPayState();
    }

    @Override
    public void reportPayChannelClick(int scene, int platform, int rechargeId, int amount) {
        ApiRequest<PayPlatformType> request = new ApiRequest<>(getMvpView(), type -> {
            PayView view = getMvpView();
            // Only a view that also implements PayActionListener hears the chosen type, and a null
            // type is dropped.
            if (view instanceof PayActionListener && type != null) {
                ((PayActionListener) view).onPayPlatformTypeSelected(type);
            }
        }, this::failed);
        ApiClient.post(getLifecycleProvider(), "/pay/channel", ApiClient.params("scene", scene, "platform", platform,
                "recharge_id", rechargeId, "amount", amount), PayPlatformType.class, request);
    }
}
