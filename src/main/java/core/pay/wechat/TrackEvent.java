/*
 * Keeps one WeChat API object for the app and turns a WeChat pay result code into the app's own
 * report of paid or not paid.
 */
package core.pay.wechat;

import com.beldazo.android.wxapi.WXPayEntryActivity;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.pay.PayDiaLogActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import core.feature.payment.event.PayResultEvent;

/**
 * Holds the WeChat API instance for the pay module's result screen (WXPayActivity) and reports
 * the pay result WeChat answers: code 0 is paid, anything else not paid, as WXPayEntryActivity does.
 */
public class TrackEvent {
    private static final TrackEvent INSTANCE = new TrackEvent();
    private IWXAPI wxApi;

    public static TrackEvent getInstance() {
        return INSTANCE;
    }

    /**
     * The object is created and registered on first use. The method is synchronized so that two
     * threads asking at once share one instance.
     */
    public synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            String appId = AppMaster.getInstance().getWeChatPayAppID();
            wxApi = WXAPIFactory.createWXAPI(AppMaster.getInstance().getAppContext(), appId, false);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }

    public void onPayResult(int code, String msg) {
        LogUtils.d("WXPay", "pay result " + code + " " + msg);
        // A callback waiting in WXPayEntryActivity comes first and hears success only for code 0.
        // With no callback set, the result goes out on EventBus as PayResultEvent (0 for paid, 1
        // otherwise) and the pay dialog activity is closed.
        if (WXPayEntryActivity.payCallback != null) {
            if (code == 0) {
                WXPayEntryActivity.payCallback.onSuccess();
            } else {
                WXPayEntryActivity.payCallback.onCancel();
            }
        } else {
            EventBus.getDefault().post(new PayResultEvent(code == 0 ? 0 : 1));
            AppManager.getAppManager().finishActivity(PayDiaLogActivity.class);
        }
    }
}
