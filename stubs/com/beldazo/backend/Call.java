package com.beldazo.backend;

import java.util.Map;

/** Stand-in for the app's backend: one request as an endpoint sees it. */
public final class Call {
    /** errcode of a request that needs a logged-in user and has no valid token. */
    public static final int NOT_LOGGED_IN = 1001;
    /** errcode of a missing or malformed parameter. */
    public static final int BAD_PARAM = 1002;

    private final BackendServer server;
    private final String path;
    private final Map<String, String> params;
    private final Map<String, Upload> uploads;
    private final Accounts.User user;

    /** A file sent in a multipart request. */
    public static final class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] content;

        Upload(String filename, String contentType, byte[] content) {
            this.filename = filename;
            this.contentType = contentType;
            this.content = content;
        }
    }

    Call(BackendServer server, String path, Map<String, String> params, Map<String, Upload> uploads,
         Accounts.User user) {
        this.server = server;
        this.path = path;
        this.params = params;
        this.uploads = uploads;
        this.user = user;
    }

    /** The file sent under name in a multipart request, or null. */
    public Upload upload(String name) {
        return uploads.get(name);
    }

    public BackendServer server() {
        return server;
    }

    public String path() {
        return path;
    }

    public Map<String, String> params() {
        return params;
    }

    /** The value sent under name, or null. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    /** The value sent under name; refuses the request when it is missing or empty. */
    public String require(String name) throws ApiError {
        String v = params.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ApiError(BAD_PARAM, "缺少参数 " + name);
        }
        return v.trim();
    }

    public long paramLong(String name, long fallback) throws ApiError {
        String v = params.get(name);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(BAD_PARAM, "参数错误 " + name);
        }
    }

    public int paramInt(String name, int fallback) throws ApiError {
        return (int) paramLong(name, fallback);
    }

    /** The user whose token came with the request, or null. */
    public Accounts.User user() {
        return user;
    }

    /** The user whose token came with the request; refuses the request without one. */
    public Accounts.User requireUser() throws ApiError {
        if (user == null) {
            throw new ApiError(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return user;
    }
}
