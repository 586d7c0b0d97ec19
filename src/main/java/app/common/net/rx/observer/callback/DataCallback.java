package app.common.net.rx.observer.callback;

import com.evmebex.android.lib.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An observer of one server answer: subclasses take the data in {@link #onNext} and may add to
 * {@link #onError} (which logs the failure). The subscription is kept so that it can be cancelled.
 *
 * @param <T> the answer's type
 */
public class DataCallback<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("DataCallback", e == null ? "error" : String.valueOf(e.getMessage()));
    }

    @Override
    public void onComplete() {
    }

    /** Cancels the call: no answer arrives after this. */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
