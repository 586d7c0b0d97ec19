package com.evmebex.android.lib.retrofit;

/**
 * The server's answer as the app's HTTP client services (ServiceHolder) read it:
 * {"errcode", "errmsg", "data"}, data read as T.
 */
public class BaseHttpResult<T> {
    private int errcode;
    private String errmsg;
    private T data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return errcode == 0;
    }
}
