// Stand-in for Tencent X5 (TBS) WebView SDK: the system android.webkit WebView does the work.
package com.tencent.smtt.export.external.interfaces;

/** Certificate problem of a page load (wraps android.net.http.SslError). */
public interface SslError {
    int getPrimaryError();

    String getUrl();
}
