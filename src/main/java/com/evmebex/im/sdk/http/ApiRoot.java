/*
 * Holds a base URL and shared default headers, and creates a new HttpURL for each request from
 * them. createHttpURL copies the current headers into the new object and appends the path
 * permanently, so each call yields the base URL plus that path.
 */
package com.evmebex.im.sdk.http;

import com.litesuits.http.request.param.HttpMethods;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ApiRoot implements Serializable {

    private static final long serialVersionUID = -8668783868115590447L;

    private Map<String, String> headerParams;
    private final String url;

    public ApiRoot(String url) {
        this.url = url;
    }

    /**
     * The header map is created lazily, so getHeaderParams returns null until the first header is
     * added.
     */
    public final void addHeaderParam(String key, String value) {
        if (headerParams == null) {
            headerParams = new HashMap<String, String>();
        }
        headerParams.put(key, value);
    }

    public final HttpURL createHttpURL(HttpMethods methods,
                                       boolean urlEncodedForm,
                                       String path) {
        HttpURL httpURL = new HttpURL(url, methods, urlEncodedForm);
        httpURL.addHeaderParams(headerParams);
        httpURL.append(path, true);
        return httpURL;
    }

    public final Map<String, String> getHeaderParams() {
        return headerParams == null ? null : new HashMap<>(headerParams);
    }

    public final String getUrl() {
        return url;
    }

}
