package com.evmebex.android.lib.mvp.basemvps;

import android.content.Context;

/**
 * The view side of MVP: the screen that a presenter drives.
 */
public interface MvpView {

    void showLoading();

    void dismissLoading();

    void showError(String msg);

    /** Whether the view can still take results (attached, not finishing). */
    boolean isAlived();

    default Context getContext() {
        return null;
    }
}
