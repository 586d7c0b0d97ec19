package com.evmebex.webview.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;

import wendu.dsbridge.DWebView;

/**
 * A bridge web view that can show a page's video full screen (through a chrome client that
 * handles custom views) and can switch nested scrolling on and off (a page under a collapsing
 * title bar scrolls the bar away only with nested scrolling on).
 */
public class VideoEnabledWebView extends DWebView {
    private WebChromeClient chromeClient;
    private boolean nestedScroll = true;

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.chromeClient = client;
        super.setWebChromeClient(client);
    }

    public WebChromeClient getVideoEnabledChromeClient() {
        return chromeClient;
    }

    /** Nested scrolling on (the title bar collapses with the page) or off. */
    public void switchNestedScroll(boolean enabled) {
        nestedScroll = enabled;
        setNestedScrollingEnabled(enabled);
        getView().setNestedScrollingEnabled(enabled);
    }

    public boolean isNestedScroll() {
        return nestedScroll;
    }
}
