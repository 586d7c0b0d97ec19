// Stand-in for Tencent X5 (TBS) WebView SDK: the system android.webkit WebView does the work.
package com.tencent.smtt.export.external.interfaces;

/** The user's answer to a certificate problem: go on loading or stop. */
public interface SslErrorHandler {
    void proceed();

    void cancel();
}
