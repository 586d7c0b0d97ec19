// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): one request: URL, method, headers, URL
// parameters, body and listener; subclasses read the response body.
package com.litesuits.http.request;

import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.listener.HttpListener;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractRequest<T> {
    private final String url;
    private HttpMethods method = HttpMethods.Get;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final StringBuilder query = new StringBuilder();
    private HttpBody httpBody;
    private HttpListener<T> httpListener;
    private volatile boolean cancelled;

    protected AbstractRequest(String url) {
        this.url = url;
    }

    public String getUri() { return url; }

    /** The URL with the URL parameters appended. */
    public String getFullUri() {
        if (query.length() == 0) return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public HttpMethods getMethod() { return method; }

    public AbstractRequest<T> setMethod(HttpMethods method) {
        this.method = method;
        return this;
    }

    public AbstractRequest<T> addHeader(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return this;
    }

    public AbstractRequest<T> addHeader(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) addHeader(e.getKey(), e.getValue());
        }
        return this;
    }

    public Map<String, String> getHeaders() { return headers; }

    public AbstractRequest<T> addUrlParam(String key, String value) {
        if (key == null) return this;
        try {
            if (query.length() > 0) query.append('&');
            query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public AbstractRequest<T> addUrlParam(List<NameValuePair> params) {
        if (params != null) {
            for (NameValuePair p : params) addUrlParam(p.getName(), p.getValue());
        }
        return this;
    }

    public HttpBody getHttpBody() { return httpBody; }

    public AbstractRequest<T> setHttpBody(HttpBody httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public HttpListener<T> getHttpListener() { return httpListener; }

    public AbstractRequest<T> setHttpListener(HttpListener<T> httpListener) {
        this.httpListener = httpListener;
        return this;
    }

    public void cancel() { cancelled = true; }

    public boolean isCancelled() { return cancelled; }

    /** Reads the response body; progress goes to notifier (bytes read, total or -1). */
    public abstract T readBody(InputStream in, long total, ProgressNotifier notifier) throws IOException;

    public interface ProgressNotifier {
        void onProgress(long read, long total);
    }
}
