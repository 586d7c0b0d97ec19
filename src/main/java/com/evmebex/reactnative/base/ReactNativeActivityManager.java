package com.evmebex.reactnative.base;

import android.app.Activity;

import com.evmebex.android.lib.utils.AppManager;

/**
 * Closes React Native pages when JS has no current activity to close: the newest open page of the
 * app's activity stack.
 */
public class ReactNativeActivityManager {
    private static final ReactNativeActivityManager INSTANCE = new ReactNativeActivityManager();

    public static ReactNativeActivityManager getAppManager() {
        return INSTANCE;
    }

    /** Finishes the newest open activity; false when there is none. */
    public boolean finishActivity() {
        Activity top = AppManager.getAppManager().topActivity();
        if (top == null || top.isFinishing()) return false;
        top.finish();
        return true;
    }
}
