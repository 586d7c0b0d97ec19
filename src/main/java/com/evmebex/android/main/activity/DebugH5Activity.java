/*
 * Offers buttons that open fixed scheme URIs, most carrying a JSON result parameter, through
 * openUrl, which tries the scheme handler first and then the app's URL router. Like DebugActivity,
 * it finishes itself during creation in a "product" build.
 */
package com.evmebex.android.main.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.reactnative.R;

import app.modules.common.scheme.SchemeHandler;
import app.core.service.AppManager2;
import app.modules.router.UrlRouter;

public class DebugH5Activity extends BaseMvpActivity {

    @Override
    public int getResourceId() {
        return R.layout.activity_debug_h5;
    }

    @Override
    public MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("product".equals(AppMaster.getInstance().getBuildType())) {
            finish();
        }
    }

    public void onBack(View view) {
        onBackPressed();
    }

    public void onWalletClick(View view) {
        // The quotes inside the result value are escaped, so the whole JSON object stays within
        // one Java string literal.
        openUrl("laoyuegou://toCharge?result={\"from\":\"钱包\"}");
    }

    public void onUserClick(View view) {
        openUrl("evmebex://enteruser?result={\"user_id\":\"10592701\", \"select\":\"动态\"}");
    }

    public void onChargeClick(View view) {
        openUrl("evmebex://enterRechargeView?result={\"jsCall\":\"充值成功回调js\"}");
    }

    public void onOrderClick(View view) {
        openUrl("laoyuegou://enterGodOrderView?result={\"godId\":\"2000698\",\"gameId\":\"15\"}");
    }

    // Opens the uri through the scheme handler, falling back to the url router
    public void openUrl(String uri) {
        boolean open = SchemeHandler.handle(this, uri);
        // If the handler declines the uri and no router exists, the click has no visible effect.
        if (!open) {
            UrlRouter urlRouter = AppManager2.getInstance().getUrlRouter();
            if (urlRouter != null) {
                urlRouter.route(uri);
            }
        }
    }

    public void goSignup(View view) {
        openUrl("evmebex://goSignup");
    }

}
