package com.evmebex.android.lib.retrofit;

/**
 * The server's answer code and message of one call (errcode, errmsg and the data that came with
 * them), handed to the "info" callback of a request. An ApiException, so callers can print it.
 */
public class InfoCaller extends ApiException {

    public InfoCaller(int errorCode, String errorMsg, Object data) {
        super(errorCode, errorMsg, data);
    }

    /** errcode 0: the call succeeded. */
    public boolean isSuccess() {
        return getErrorCode() == 0;
    }
}
