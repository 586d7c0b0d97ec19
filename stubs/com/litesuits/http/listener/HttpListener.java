// Stand-in for LiteHttp (com.litesuits.http, not on Maven Central): callbacks of an asynchronous request, on the main thread when runOnUiThread is set.
package com.litesuits.http.listener;

import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.AbstractRequest;
import com.litesuits.http.response.Response;

public abstract class HttpListener<T> {
    private final boolean runOnUiThread;
    private final boolean readingNotify;
    /**
     * This flag is only stored: the stub has no upload-progress callback, unlike LiteHttp, whose
     * listener reports uploads through onUploading.
     */
    private final boolean uploadingNotify;

    public HttpListener() {
        this(true, false, false);
    }

    public HttpListener(boolean runOnUiThread, boolean readingNotify, boolean uploadingNotify) {
        this.runOnUiThread = runOnUiThread;
        this.readingNotify = readingNotify;
        this.uploadingNotify = uploadingNotify;
    }

    public final boolean isRunOnUiThread() { return runOnUiThread; }
    public final boolean isReadingNotify() { return readingNotify; }
    public final boolean isUploadingNotify() { return uploadingNotify; }

    public void onStart(AbstractRequest<T> request) {
    }

    public void onSuccess(T data, Response<T> response) {
    }

    public void onFailure(HttpException e, Response<T> response) {
    }

    public void onCancel(T data, Response<T> response) {
    }

    public void onLoading(AbstractRequest<T> request, long total, long len) {
    }

    public void onEnd(Response<T> response) {
    }
}
