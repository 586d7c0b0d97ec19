// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): performs a request over HttpURLConnection.
package com.litesuits.http.impl.huc;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class HttpUrlClient {
    private SSLSocketFactory sslSocketFactory;
    private HostnameVerifier hostnameVerifier;
    private int connectTimeout = 20000;
    private int readTimeout = 20000;

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) { this.sslSocketFactory = sslSocketFactory; }
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) { this.hostnameVerifier = hostnameVerifier; }
    public void setTimeouts(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /** Runs the request; the response carries the status and either the result or the exception. */
    public <T> Response<T> execute(AbstractRequest<T> request, AbstractRequest.ProgressNotifier notifier) {
        Response<T> response = new Response<>(request);
        HttpURLConnection conn = null;
        try {
            if (request.isCancelled()) throw new HttpException("cancelled");
            conn = (HttpURLConnection) new URL(request.getFullUri()).openConnection();
            if (conn instanceof HttpsURLConnection) {
                if (sslSocketFactory != null) ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
                if (hostnameVerifier != null) ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
            }
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            HttpMethods method = request.getMethod() == null ? HttpMethods.Get : request.getMethod();
            conn.setRequestMethod(method.getMethodName());
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            HttpBody body = request.getHttpBody();
            if (body != null && method != HttpMethods.Get && method != HttpMethods.Head) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", body.getContentType());
                try (OutputStream out = conn.getOutputStream()) {
                    body.writeTo(out);
                }
            }
            int code = conn.getResponseCode();
            response.setHttpStatus(new HttpStatus(code, conn.getResponseMessage()));
            if (code < 200 || code >= 300) {
                throw new HttpException("HTTP " + code + " " + conn.getResponseMessage());
            }
            long total = conn.getContentLengthLong();
            try (InputStream in = conn.getInputStream()) {
                response.setResult(request.readBody(in, total, notifier));
            }
            if (request.isCancelled()) throw new HttpException("cancelled");
        } catch (HttpException e) {
            response.setException(e);
        } catch (Exception e) {
            response.setException(new HttpException(String.valueOf(e.getMessage()), e));
        } finally {
            if (conn != null) conn.disconnect();
        }
        return response;
    }
}
