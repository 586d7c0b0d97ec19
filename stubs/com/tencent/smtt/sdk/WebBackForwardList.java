// Stand-in for Tencent X5 (TBS) WebView SDK: the system android.webkit WebView does the work.
package com.tencent.smtt.sdk;

/** The back/forward history of a WebView. */
public class WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardList(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    public int getCurrentIndex() { return list == null ? -1 : list.getCurrentIndex(); }

    public int getSize() { return list == null ? 0 : list.getSize(); }

    public WebHistoryItem getCurrentItem() {
        return list == null ? null : new WebHistoryItem(list.getCurrentItem());
    }

    public WebHistoryItem getItemAtIndex(int index) {
        return list == null ? null : new WebHistoryItem(list.getItemAtIndex(index));
    }
}
