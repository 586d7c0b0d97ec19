package app.core.net.http.rx.observer;

import app.common.net.rx.observer.callback.DataCallback;

/**
 * An observer of one server answer whose callers override only the steps they need (the answer,
 * the failure, the end); failures are logged.
 *
 * @param <T> the answer's type
 */
public class HttpObserver<T> extends DataCallback<T> {
}
