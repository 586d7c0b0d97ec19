package base.module.im.push.callback;

/**
 * An IM file transfer's callback: the result (IMCallback), the progress and a cancel.
 */
public interface TrackEvent<T> extends base.module.im.push.callback.IMCallback<T> {

    void onProgressing(long count, long total);

    void onCancel(T t);
}
