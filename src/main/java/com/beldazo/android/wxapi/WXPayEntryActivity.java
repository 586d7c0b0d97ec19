/*
 * Receives the WeChat payment result when the WeChat app returns to this app, and reports it to a
 * registered callback or, if none is set, as an event bus message. onCreate and onNewIntent lazily
 * build one IWXAPI with the app ID from AppMaster and pass the incoming intent to handleIntent,
 * which calls onResp on this activity. onResp picks the outcome from errCode, closes
 * PayDiaLogActivity on the event bus route, then finishes itself.
 */
package com.beldazo.android.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.pay.PayDiaLogActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import core.feature.payment.callback.PayCallback;
import core.feature.payment.event.PayResultEvent;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseMvpActivity implements IWXAPIEventHandler {
    public IWXAPI wxApi;
    /**
     * Static, so a callback set before the payment starts is seen by whichever instance receives
     * the result; nothing here clears it, so it stays in use for later payments until replaced.
     */
    public static PayCallback payCallback;

    public static void setPayCallback(PayCallback payCallback) {
        WXPayEntryActivity.payCallback = payCallback;
    }


    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initHeader() {

    }

    @Override
    public boolean isAlived() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If creation or handleIntent throws, only the stack trace is printed, and the activity
        // stays open because finish is reached only through onResp.
        try {
            if (wxApi == null)
                wxApi = WXAPIFactory.createWXAPI(this, AppMaster.getInstance().getWeChatPayAppID());
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the intent handed to the SDK below.
        setIntent(intent);
        try {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, AppMaster.getInstance().getWeChatPayAppID());
            }
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode 0 is the SDK success code; every other code, including a user cancel, takes the
        // onCancel or PayResultEvent(1) route.
        if (baseResp.errCode == 0) {
            if (payCallback != null) {
                payCallback.onSuccess();
            } else {
                EventBus.getDefault().post(new PayResultEvent(0));
                AppManager.getAppManager().finishActivity(PayDiaLogActivity.class);
            }
        } else {
            hideKeybroad();
            if (payCallback != null) {
                payCallback.onCancel();
            } else {
                EventBus.getDefault().post(new PayResultEvent(1));
                AppManager.getAppManager().finishActivity(PayDiaLogActivity.class);
            }
        }
        finish();
    }
}
