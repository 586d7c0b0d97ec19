// Stand-in for Tencent X5 (TBS) WebView SDK: the system android.webkit WebView does the work.
package com.tencent.smtt.sdk;

/** Settings of a WebView, passed on to the system WebView's settings. */
public class WebSettings {
    /**
     * Unlike X5, which passes these three values on to its engine, this stub only keeps them in
     * its own fields, so they have no effect on the page.
     */
    public enum ZoomDensity { FAR, MEDIUM, CLOSE }

    private final android.webkit.WebSettings s;
    private ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
    private boolean appCacheEnabled;
    private boolean savePassword;

    WebSettings(android.webkit.WebSettings settings) {
        this.s = settings;
    }

    public void setDefaultTextEncodingName(String encoding) { s.setDefaultTextEncodingName(encoding); }

    public String getDefaultTextEncodingName() { return s.getDefaultTextEncodingName(); }

    public void setJavaScriptEnabled(boolean flag) { s.setJavaScriptEnabled(flag); }

    public boolean getJavaScriptEnabled() { return s.getJavaScriptEnabled(); }

    public void setSupportZoom(boolean support) { s.setSupportZoom(support); }

    public void setBuiltInZoomControls(boolean enabled) { s.setBuiltInZoomControls(enabled); }

    public void setLoadsImagesAutomatically(boolean flag) { s.setLoadsImagesAutomatically(flag); }

    /**
     * Only stored, so the value comes back from getDefaultZoom, but the system settings never
     * receive it.
     */
    public void setDefaultZoom(ZoomDensity zoom) { this.zoomDensity = zoom; }

    public ZoomDensity getDefaultZoom() { return zoomDensity; }

    public void setDomStorageEnabled(boolean flag) { s.setDomStorageEnabled(flag); }

    public void setAllowFileAccess(boolean allow) { s.setAllowFileAccess(allow); }

    public void setAllowFileAccessFromFileURLs(boolean flag) { s.setAllowFileAccessFromFileURLs(flag); }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) { s.setAllowUniversalAccessFromFileURLs(flag); }

    public void setSavePassword(boolean save) { this.savePassword = save; }

    public void setAppCacheEnabled(boolean flag) { this.appCacheEnabled = flag; }

    public void setTextZoom(int textZoom) { s.setTextZoom(textZoom); }

    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }

    public void setMediaPlaybackRequiresUserGesture(boolean require) { s.setMediaPlaybackRequiresUserGesture(require); }

    public String getUserAgentString() { return s.getUserAgentString(); }

    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }

    public void setUseWideViewPort(boolean use) { s.setUseWideViewPort(use); }

    public void setLoadWithOverviewMode(boolean overview) { s.setLoadWithOverviewMode(overview); }

    public void setCacheMode(int mode) { s.setCacheMode(mode); }
}
