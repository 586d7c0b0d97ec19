/*
 * Describes one HTTP request target: a URL, an HTTP method, a form-encoding flag and optional
 * headers. The method and form flag are fixed at construction. The URL can grow through append,
 * and headers are added to a lazily created map. fillRequestHeader copies those headers onto a
 * request.
 */
package com.evmebex.im.sdk.http;

import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.request.param.HttpMethods;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class HttpURL implements Serializable {

    private static final long serialVersionUID = -4068625931765384932L;

    private final HttpMethods methods;
    private final boolean urlEncodedForm;

    private String url;
    private Map<String, String> headerParams;

    public HttpURL(String url, HttpMethods methods) {
        this(url, methods, false);
    }

    /**
     * Rejects a null url or method up front, so later appends and getters need no null checks on
     * them.
     */
    public HttpURL(String url, HttpMethods methods, boolean urlEncodedForm) {
        if (url == null || methods == null) {
            throw new IllegalArgumentException("Url and methods can not be null.");
        }
        this.url = url;
        this.methods = methods;
        this.urlEncodedForm = urlEncodedForm;
    }

    public final void addHeaderParam(String key, String value) {
        if (headerParams == null) {
            headerParams = new HashMap<>();
        }
        headerParams.put(key, value);
    }

    public final void addHeaderParams(Map<String, String> headers) {
        if (headers != null && !headers.isEmpty()) {
            if (headerParams == null) {
                headerParams = new HashMap<>();
            }
            headerParams.putAll(headers);
        }
    }

    public final String append(String param) {
        return append(param, false);
    }

    /**
     * Joins with exactly one slash: base "api/" with param "user" or "/user" gives "api/user".
     * Without saveUrl the joined string is only returned. With saveUrl the stored url changes, and
     * later appends build on the new value.
     */
    public final String append(String param, boolean saveUrl) {
        String urlPath = url;
        // A null or empty base or param returns the current url unchanged and stores nothing.
        if (urlPath != null && !urlPath.isEmpty() && param != null && !param.isEmpty()) {
            if (urlPath.endsWith("/")) {
                urlPath = urlPath.substring(0, urlPath.length() - 1);
            }
            if (param.startsWith("/")) {
                urlPath += param;
            } else {
                urlPath += "/" + param;
            }

            if (saveUrl) {
                url = urlPath;
            }
        }
        return urlPath;
    }

    public final void fillRequestHeader(AbstractRequest<?> request) {
        // Skips the call when there are no headers, so requests are left untouched in that case.
        if (headerParams != null && !headerParams.isEmpty()) {
            request.addHeader(headerParams);
        }
    }

    public final Map<String, String> getHeaderParams() {
        return headerParams == null ? null : new HashMap<>(headerParams);
    }

    public final HttpMethods getMethods() {
        return methods;
    }

    public final String getUrl() {
        return url;
    }

    public boolean isUrlEncodedForm() {
        return urlEncodedForm;
    }

}
