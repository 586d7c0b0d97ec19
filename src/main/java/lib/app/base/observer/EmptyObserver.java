package lib.app.base.observer;

import app.core.base.net.ApiRequest;

/**
 * A request whose answer nobody waits for (fire and forget): success and errors are dropped.
 */
public class EmptyObserver<T> extends ApiRequest<T> {

    public EmptyObserver() {
        super(null, data -> {
        }, error -> {
        });
    }
}
