// Stand-in for Tencent X5 (TBS) WebView SDK: the system android.webkit WebView does the work.
package com.tencent.smtt.sdk;

/** One entry of the back/forward history. */
public class WebHistoryItem {
    private final android.webkit.WebHistoryItem item;

    WebHistoryItem(android.webkit.WebHistoryItem item) {
        this.item = item;
    }

    public String getUrl() { return item == null ? null : item.getUrl(); }

    public String getOriginalUrl() { return item == null ? null : item.getOriginalUrl(); }

    public String getTitle() { return item == null ? null : item.getTitle(); }
}
