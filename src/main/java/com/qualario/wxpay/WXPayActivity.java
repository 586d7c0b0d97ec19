/*
 * Receives the WeChat SDK callback and forwards pay results to the TrackEvent singleton, whose
 * IWXAPI decodes each incoming intent and calls onResp here.
 */
package com.qualario.wxpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import core.pay.wechat.TrackEvent;

public class WXPayActivity extends Activity implements IWXAPIEventHandler
{
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        TrackEvent.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent matches the one just handed to the SDK.
        setIntent(intent);
        TrackEvent.getInstance().getWxApi().handleIntent(intent, this);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq)
    {
    }

    // 发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp)
    {
        // Only pay responses are forwarded and close the activity; any other response type leaves
        // it open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The raw SDK error code and error string are passed on unchanged for TrackEvent to
            // interpret.
            int code = baseResp.errCode;
            String msg = baseResp.errStr;
            TrackEvent.getInstance().onPayResult(code, msg);
            finish();
        }
    }

}
