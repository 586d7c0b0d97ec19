/*
 * Green-themed web view screen built on NoTitleWebViewActivity: it uses its own layout, passes
 * dark_bg for both colour arguments of the immersive setup, paints the title bar white, and binds
 * the app bar only when a URL was supplied.
 */
package com.evmebex.webview.activity;

import android.view.Window;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.webview.R;

/**
 * 绿色主题的web
 */

public class BaseGreenWebViewActivity extends NoTitleWebViewActivity {

    @Override
    public int getResourceId() {
        return R.layout.common_green_activity_webview;
    }

    @Override
    public void immersive() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImmersiveModeUtils.immersiveAboveAPI23(
                this,
                ContextCompat.getColor(this, R.color.dark_bg),
                ContextCompat.getColor(this, R.color.dark_bg),
                false);
    }

    @Override
    public void initWidgets() {
        // With an empty or null url, widget setup stops here, so neither appBarLayout nor the
        // parent's widgets are initialised.
        if (StringUtils.isEmptyOrNullStr(url)) {
            return;
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        super.initWidgets();
    }

    @Override
    public void initTitleBarBackground() {
        setTitleBarColor(0xFFFFFFFF);
    }
}
