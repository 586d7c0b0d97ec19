// Stand-in for Tencent X5 (TBS) WebView SDK: the system android.webkit WebView does the work.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    /** Called to leave the full-screen (video) view. */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
