package common.support.pay.wechat;

import android.app.Activity;
import android.content.Context;

import com.beldazo.android.wxapi.WXPayEntryActivity;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.pay.wechat.PayWeChatOrderInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import core.feature.payment.event.PayResultEvent;

/**
 * WeChat payments through the WeChat open SDK: sends the server's prepay data to WeChat, whose
 * answer comes back through WXPayEntryActivity. When WeChat cannot take the request (not
 * installed), the payment ends at once as not paid, as WXPayEntryActivity would report it.
 */
public class WeChatPayHelper {
    private static final WeChatPayHelper INSTANCE = new WeChatPayHelper();
    private IWXAPI api;

    public static WeChatPayHelper getInstance() {
        return INSTANCE;
    }

    private IWXAPI api(Context context, String appId) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, false);
            api.registerApp(appId);
        }
        return api;
    }

    /** Whether WeChat is installed and can pay. */
    public boolean isSupported(Context context, String appId) {
        if (context == null) {
            return false;
        }
        try {
            return api(context, appId).isWXAppInstalled();
        } catch (RuntimeException e) {
            LogUtils.e("WeChatPayHelper", e);
            return false;
        }
    }

    public boolean isWeChatAvailable(Context context, String appId) {
        return isSupported(context, appId);
    }

    /** Pays with the prepay data the server made for this order. */
    public void pay(Activity activity, PayWeChatOrderInfo info, String appId) {
        boolean sent = false;
        if (activity != null && info != null) {
            PayReq req = new PayReq();
            req.appId = info.getAppid() != null ? info.getAppid() : appId;
            req.partnerId = info.getPartnerid();
            req.prepayId = info.getPrepayid();
            req.nonceStr = info.getNonceStr();
            req.timeStamp = info.getTimeStamp();
            req.packageValue = info.getPackage_key();
            req.sign = info.getSign();
            try {
                sent = api(activity, req.appId).sendReq(req);
            } catch (RuntimeException e) {
                LogUtils.e("WeChatPayHelper", e);
            }
        }
        if (!sent) {
            notPaid();
        }
    }

    private void notPaid() {
        if (WXPayEntryActivity.payCallback != null) {
            WXPayEntryActivity.payCallback.onCancel();
        } else {
            EventBus.getDefault().post(new PayResultEvent(1));
        }
    }

    /** Opens the WeChat mini program userName at path (the mini program pays). */
    public boolean launchMiniProgram(Activity activity, String userName, String path, String appId) {
        if (activity == null) {
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        try {
            return api(activity, appId == null || appId.isEmpty()
                    ? com.evmebex.android.lib.app.AppMaster.getInstance().getWeChatPayAppID() : appId).sendReq(req);
        } catch (RuntimeException e) {
            LogUtils.e("WeChatPayHelper", e);
            return false;
        }
    }

    /** Lets go of the SDK (the pay screen closed). */
    public void release() {
        if (api != null) {
            try {
                api.detach();
            } catch (RuntimeException ignored) {
            }
            api = null;
        }
    }
}
