package app.common.webview.widget.client;

import com.tencent.smtt.sdk.WebView;

import app.modules.webview.chrome.video.UserState;

/** Chrome client of a web view without a video layout: file chooser requests only (see UserState). */
public class CommonWebChromeClient extends UserState {
    public CommonWebChromeClient(WebView webView) {
        super(null, null, null, webView);
    }
}
