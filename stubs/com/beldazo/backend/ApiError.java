package com.beldazo.backend;

/**
 * Stand-in for the app's backend: a refused request. Sent to the app as
 * {"errcode": code, "errmsg": message, "data": data}.
 */
public class ApiError extends Exception {
    public final int code;
    public final Object data;

    public ApiError(int code, String message) {
        this(code, message, null);
    }

    public ApiError(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
