package com.evmebex.android.lib.retrofit;

/**
 * The server's answer code and message of one call (errcode, errmsg and the data that came with
 * them), handed to the "info" callback of a request.
 */
public class InfoCaller {

    private final int errorCode;
    private final String errorMsg;
    private final Object data;

    public InfoCaller(int errorCode, String errorMsg, Object data) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Object getData() {
        return data;
    }

    /** errcode 0: the call succeeded. */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    @Override
    public String toString() {
        return "InfoCaller{" + errorCode + ", " + errorMsg + "}";
    }
}
