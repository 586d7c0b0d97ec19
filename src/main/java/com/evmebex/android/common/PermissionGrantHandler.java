/*
 * Waits for a permission result and, when permission is granted, opens the page at path from the
 * current top activity. The outcome of that page reaches callback through a ResultCallbackHandler,
 * which reads this object's fields.
 */
package com.evmebex.android.common;

import com.evmebex.android.lib.utils.AppManager;

import modules.app.bridge.TrackEvent;
import app.shared.kit.page.PageOpener;
import app.core.permission.PermissionCallback;

public class PermissionGrantHandler implements PermissionCallback {
    public final String path;
    public final String title;
    public final boolean showLoading;
    public final TrackEvent callback;

    public PermissionGrantHandler(AppReactNativeModule appReactNativeModule, String path, String title, boolean showLoading, TrackEvent callback) {
        this.path = path;
        this.title = title;
        this.showLoading = showLoading;
        this.callback = callback;
    }

    @Override
    public void onPermissionGranted(boolean isAllowed) {
        // If permission is denied, no page opens and callback is never called.
        if (isAllowed) {
            PageOpener.getInstance().open(AppManager.getAppManager().topActivity(), path, title, "", showLoading, new ResultCallbackHandler(this));
        }
    }
}
