/*
 * Hosts the login flow's fragments in a single container. onCreate restores the last phone number
 * and code from SPHelper, shows LoginsFragment with them, and then starts preloading, app init
 * and, when enabled, React Native context creation. Back presses are routed by the fragment
 * currently in the container, and activity results are forwarded to FindThridAccountFragment. As a
 * DefaultHardwareBackBtnHandler, the activity gives React Native a default back action to fall
 * back on.
 */
package com.evmebex.android.relogins.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactApplication;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.mvpbase.BaseFragmentActivity;
import com.evmebex.android.relogins.fragment.FindThridAccountFragment;
import com.evmebex.android.relogins.fragment.LoginsFragment;
import com.evmebex.android.relogins.fragment.UpdataPassWordFragment;
import com.evmebex.oss.R;

import app.modules.preload.manager.PreloadManager;
import app.modules.config.FeatureSwitch;
import app.modules.startup.init.AppInitManager;

public class RegisterAndLoginActivity extends BaseFragmentActivity implements DefaultHardwareBackBtnHandler {

    public String lastCode;
    public String lastPhone;


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Does nothing unless the feature switch is on and the application implements
     * ReactApplication; otherwise it starts building the React context in the background.
     */
    public final void initReactNative(){
        if(FeatureSwitch.isReactNativeEnabled()){
            if( getApplication() instanceof ReactApplication){
                ReactApplication application = (ReactApplication) getApplication();
                application.getReactNativeHost().getReactInstanceManager().createReactContextInBackground();
            }
        }
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_content_layout_login_register;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, false, true, 0, Color.parseColor("#151526"), false);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container_login_register;
    }

    /**
     * Calls super.onBackPressed directly, bypassing the fragment routing in onBackPressed below.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only when FindThridAccountFragment is the fragment currently
        // shown in the container.
        Fragment mFr = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (mFr instanceof FindThridAccountFragment) {
            ((FindThridAccountFragment) mFr).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // UpdataPassWordFragment gets handleBackPressed and is then popped, and
        // FindThridAccountFragment is popped. Any other fragment, such as LoginsFragment, or an
        // empty container finishes the activity.
        Fragment mFr = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (mFr instanceof UpdataPassWordFragment) {
            UpdataPassWordFragment fragment = (UpdataPassWordFragment) mFr;
            if (fragment == null)
                return;
            fragment.handleBackPressed();
            getSupportFragmentManager().popBackStack();

        }else if (mFr instanceof FindThridAccountFragment) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values default to "" when nothing has been stored yet.
        lastPhone = SPHelper.readString("login_phone", "");
        lastCode = SPHelper.readString("login_code", "");
        replaceFragment(LoginsFragment.newInstance(lastCode, lastPhone));
        PreloadManager.getInstance().preload();
        AppInitManager.getInstance().init();
        initReactNative();

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, later getIntent calls would keep returning the launch intent.
        setIntent(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
