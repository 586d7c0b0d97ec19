package app.im.core.sdk.callback;

import base.module.im.push.callback.IMCallback;

/**
 * Result of an IM upload or download, with its progress and a cancel.
 */
public interface UploadCallback<T> extends IMCallback<T> {
    void onProgressing(long count, long total);

    void onCancel(T t);
}
