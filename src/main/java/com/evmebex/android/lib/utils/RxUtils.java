package com.evmebex.android.lib.utils;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a task's doSth on a background scheduler and hands its result to onNext on the main thread.
 * A task whose lifecycle owner (RxFragment / RxAppCompatActivity) is destroyed, or which was
 * disposed, gets no result.
 */
public class RxUtils {

    /**
     * A background job: doSth runs off the main thread (by default it returns getDefault()),
     * onNext gets its result (null too) on the main thread, onError any exception it threw.
     */
    public static abstract class RxSimpleTask<T> extends DisposableObserver<T> {

        public T doSth(Object... args) {
            return getDefault();
        }

        public T getDefault() {
            return null;
        }

        @Override
        public void onNext(T result) {
        }

        @Override
        public void onError(@androidx.annotation.Nullable Throwable e) {
            LogUtils.showException(e);
        }

        @Override
        public void onComplete() {
        }
    }

    /** Holds a possibly-null result so that it can travel through Rx. */
    private static final class Box<T> {
        final T value;

        Box(T value) {
            this.value = value;
        }
    }

    public static <T> RxSimpleTask<T> io(Object owner, RxSimpleTask<T> task, Object... args) {
        return run(owner, Schedulers.io(), 0, task, args);
    }

    public static <T> RxSimpleTask<T> computation(Object owner, RxSimpleTask<T> task, Object... args) {
        return run(owner, Schedulers.computation(), 0, task, args);
    }

    public static <T> RxSimpleTask<T> newThread(Object owner, RxSimpleTask<T> task, Object... args) {
        return run(owner, Schedulers.newThread(), 0, task, args);
    }

    /** Like newThread, starting after delayMillis. */
    public static <T> RxSimpleTask<T> newThread(Object owner, long delayMillis, RxSimpleTask<T> task, Object... args) {
        return run(owner, Schedulers.newThread(), delayMillis, task, args);
    }

    @SuppressWarnings("unchecked")
    private static <T> RxSimpleTask<T> run(Object owner, Scheduler scheduler, long delayMillis,
                                           final RxSimpleTask<T> task, final Object... args) {
        if (task == null) {
            return null;
        }
        Observable<Box<T>> source = Observable.fromCallable(() -> new Box<>(task.doSth(args)));
        if (delayMillis > 0) {
            source = source.delaySubscription(delayMillis, TimeUnit.MILLISECONDS, scheduler);
        }
        source = source.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
        if (owner instanceof LifecycleProvider) {
            source = source.compose(((LifecycleProvider) owner).bindToLifecycle());
        }
        Disposable d = source.subscribe(box -> {
            if (!task.isDisposed()) {
                task.onNext(box.value);
                task.onComplete();
            }
        }, e -> {
            if (!task.isDisposed()) {
                task.onError(e);
            }
        });
        task.onSubscribe(d);
        return task;
    }
}
