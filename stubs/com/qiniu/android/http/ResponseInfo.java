// Stand-in for the Qiniu Android SDK's ResponseInfo: the outcome of one upload.
package com.qiniu.android.http;

public final class ResponseInfo {
    /** the upload was cancelled by its cancellation signal */
    public static final int Cancelled = -2;
    /** no answer from the store (network or file error) */
    public static final int NetworkError = -1;

    /** the HTTP status of the store's answer, or Cancelled / NetworkError */
    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    /** whether the upload succeeded */
    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo: status " + statusCode + (error == null ? "" : ", error " + error) + "}";
    }
}
