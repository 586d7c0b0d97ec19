// Stand-in for Tencent X5 (TBS) WebView SDK: the system android.webkit WebView does the work.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

/** A response the app answers a request with instead of the network. */
public class WebResourceResponse {
    private String mimeType;
    private String encoding;
    private InputStream data;

    public WebResourceResponse() {
    }

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public String getMimeType() { return mimeType; }

    public String getEncoding() { return encoding; }

    public InputStream getData() { return data; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    public void setEncoding(String encoding) { this.encoding = encoding; }

    public void setData(InputStream data) { this.data = data; }
}
