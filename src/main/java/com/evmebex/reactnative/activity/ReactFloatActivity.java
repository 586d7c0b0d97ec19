/*
 * Hosts one React Native screen in a full-size FrameLayout. onCreate copies the Intent's routeName
 * and params strings into launch options, adds isFloat, and places a ReactFragment for the main
 * component into that container. Back presses go to the fragment first and reach the activity's
 * default only when the fragment does not take them; finish drops the closing animation.
 */
package com.evmebex.reactnative.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicActivity;
import com.facebook.react.ReactFragment;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * A React Native page shown as a floating layer over the current screen (a translucent window):
 * the JS route "routeName" with its "params", rendered by the bundle's main component. Opened and
 * closed through ReactFloatActivityHelper.
 */
public class ReactFloatActivity extends BasicActivity implements DefaultHardwareBackBtnHandler {

    private ReactFragment reactFragment;

    /**
     * Public and non-final, so a subclass can render another component; the name must match one
     * the JS bundle registers.
     */
    public String getMainComponentName() {
        return "godfrey";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.custom);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Bundle launchOptions = new Bundle();
        // An absent extra gives null, so JS may see a null routeName or params.
        if (getIntent() != null) {
            launchOptions.putString("routeName", getIntent().getStringExtra("routeName"));
            launchOptions.putString("params", getIntent().getStringExtra("params"));
        }
        launchOptions.putBoolean("isFloat", true);
        reactFragment = new ReactFragment.Builder()
                .setComponentName(getMainComponentName())
                .setLaunchOptions(launchOptions)
                .build();
        // commitAllowingStateLoss keeps the commit from throwing once state is saved; replace
        // drops any fragment already in the container.
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), reactFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (reactFragment == null || !reactFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Goes straight to super so React's fallback does not pass back through the fragment check
        // in onBackPressed again.
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
