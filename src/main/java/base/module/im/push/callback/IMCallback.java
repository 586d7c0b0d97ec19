package base.module.im.push.callback;

/**
 * Result of an IM HTTP call: the data, or the HTTP/server error code (null when there was no
 * answer) and a message.
 */
public interface IMCallback<T> {
    void onSuccess(T t);

    void onFailure(Integer errorCode, String errorMsg);
}
