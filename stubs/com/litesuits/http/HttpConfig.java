// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): a client's settings.
package com.litesuits.http;

import com.litesuits.http.impl.huc.HttpUrlClient;

public class HttpConfig {
    private int defaultMaxRetryTimes = 0;
    private HttpUrlClient httpClient = new HttpUrlClient();

    public int getDefaultMaxRetryTimes() { return defaultMaxRetryTimes; }

    public HttpConfig setDefaultMaxRetryTimes(int times) {
        this.defaultMaxRetryTimes = Math.max(0, times);
        return this;
    }

    public HttpUrlClient getHttpClient() { return httpClient; }

    public HttpConfig setHttpClient(HttpUrlClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }
}
