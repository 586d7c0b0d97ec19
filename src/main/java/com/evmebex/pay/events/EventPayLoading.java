package com.evmebex.pay.events;

import com.evmebex.pay.bean.PayOrderInfo;
import com.evmebex.pay.wechat.PayWeChatOrderInfo;

/**
 * EventBus event of the pay screen: the state of the payment in progress (1 paid, 2 failed with a
 * notice, 3 failed/cancelled, 4 paying), which channel pays it (mPayType: 301 balance, or the
 * channel's payment type) and for which pay screen (mPayType2, the screen's key_pay_type).
 */
public class EventPayLoading {
    private int mLoadingState;
    private int mPayType;
    private int mPayType2;
    private String mAlipayInfo;
    private String mOrderid;
    private String paymentTransNo;
    private PayWeChatOrderInfo mPayWeChatOrderInfo;
    private PayOrderInfo mPayOrderInfo;

    /** A payment whose channel data is one text (balance: the payment's trans no). */
    public EventPayLoading(int loadingState, int payType, String info, PayOrderInfo orderInfo) {
        this.mLoadingState = loadingState;
        this.mPayType = payType;
        this.mAlipayInfo = info;
        setOrder(orderInfo);
        if (paymentTransNo == null) {
            paymentTransNo = info;
        }
    }

    /** A WeChat payment. */
    public EventPayLoading(int loadingState, int payType, PayWeChatOrderInfo weChatOrderInfo, PayOrderInfo orderInfo) {
        this.mLoadingState = loadingState;
        this.mPayType = payType;
        this.mPayWeChatOrderInfo = weChatOrderInfo;
        setOrder(orderInfo);
    }

    /** An Alipay/UnionPay payment: the channel's order text and the order's tag. */
    public EventPayLoading(int loadingState, int payType, String info, String tag, PayOrderInfo orderInfo) {
        this.mLoadingState = loadingState;
        this.mPayType = payType;
        this.mAlipayInfo = info;
        setOrder(orderInfo);
        if (mOrderid == null) {
            mOrderid = tag;
        }
    }

    private void setOrder(PayOrderInfo orderInfo) {
        this.mPayOrderInfo = orderInfo;
        if (orderInfo != null) {
            this.mOrderid = orderInfo.getOrder_id();
            this.paymentTransNo = orderInfo.getPayment_trans_no();
        }
    }

    public int getmLoadingState() {
        return mLoadingState;
    }

    public void setmLoadingState(int mLoadingState) {
        this.mLoadingState = mLoadingState;
    }

    public int getmPayType() {
        return mPayType;
    }

    public int getmPayType2() {
        return mPayType2;
    }

    public void setmPayType2(int mPayType2) {
        this.mPayType2 = mPayType2;
    }

    public String getmAlipayInfo() {
        return mAlipayInfo;
    }

    public String getmOrderid() {
        return mOrderid;
    }

    public String getPaymentTransNo() {
        return paymentTransNo;
    }

    public PayWeChatOrderInfo getmPayWeChatOrderInfo() {
        return mPayWeChatOrderInfo;
    }

    public PayOrderInfo getmPayOrderInfo() {
        return mPayOrderInfo;
    }
}
