/*
 * Runtime exception that carries a numeric error code, a message and an optional payload. Its
 * message getter swaps any message starting with "HTTP" for a fixed string resource.
 */
package com.evmebex.android.lib.retrofit;

import com.evmebex.android.lib.R;
import com.evmebex.android.lib.utils.ResUtil;

public class ApiException extends RuntimeException {
    private int mErrorCode;
    private String mErrorMsg;
    // 返回的数据
    private Object data;

    public ApiException(int errorCode, String errorMsg,Object data) {
        super(errorMsg);
        mErrorCode = errorCode;
        mErrorMsg = errorMsg;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        // A null message is returned as null, and only text that begins with "HTTP" is replaced,
        // so server messages pass through unchanged.
        if (mErrorMsg != null && mErrorMsg.startsWith("HTTP")) {
            return ResUtil.getString(R.string.a_0014);
        } else {
            return mErrorMsg;
        }
    }
}
