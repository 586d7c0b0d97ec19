package app.common.pay.helper;

import android.content.Context;

import app.common.pay.callback.PayCallbackManager;
import app.common.router.RechargeNavigator;
import app.core.service.AppManager2;
import app.common.pay.unionpay.UnionPayHelper;
import common.support.pay.alipay.AliPayHelper;
import common.support.pay.wechat.WeChatPayHelper;

/** Lets go of the pay channels and their listeners when the pay screen closes. */
public class PayHelper {
    private static final PayHelper INSTANCE = new PayHelper();

    public static PayHelper getInstance() {
        return INSTANCE;
    }

    public void release() {
        AliPayHelper.getInstance().listener = null;
        WeChatPayHelper.getInstance().release();
        UnionPayHelper.getInstance().release();
        PayCallbackManager.getInstance().setCallback(null);
    }

    /** The coin recharge page (RechargeNavigator): balance, coins missing, page type, where from. */
    public void showPayDialog(Context context, long balance, long need, int type, String source) {
        RechargeNavigator navigator = AppManager2.getInstance().getRechargeNavigator();
        if (navigator != null) {
            navigator.openRecharge(context, balance, need, type, source);
        }
    }
}
