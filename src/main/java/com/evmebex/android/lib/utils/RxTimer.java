/*
 * Runs one Rx timer at a time and keeps its subscription in a single field so that cancel can stop
 * it. Each start method cancels the previous run first, ticks arrive on the main thread, and
 * errors go to LogUtils.
 */
package com.evmebex.android.lib.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * A timer on the main thread: interval(ms, action) ticks 0, 1, 2 … every period;
 * downtimer(seconds, action) counts down seconds (seconds, …, 1) and then completes;
 * timer(ms, action) fires once. One run at a time: starting again cancels the last one.
 */
public class RxTimer {

    public interface RxAction {
        void next(long number);

        default void complete() {
        }
    }

    private Disposable disposable;

    public void interval(long periodMillis, RxAction action) {
        cancel();
        // The first tick comes after one full period, not at once. This stream never completes, so
        // only cancel stops it.
        disposable = Observable.interval(periodMillis, periodMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> {
                    if (action != null) action.next(n);
                }, LogUtils::showException);
    }

    public void downtimer(long seconds, RxAction action) {
        cancel();
        // A count of zero or less completes at once, on the calling thread, without a tick.
        if (seconds <= 0) {
            if (action != null) action.complete();
            return;
        }
        // Emits 0 to seconds-1, starting immediately, one per second. After the map, 3 gives 3, 2,
        // 1 at 0, 1 and 2 seconds, and completion follows the last tick.
        disposable = Observable.intervalRange(0, seconds, 0, 1, TimeUnit.SECONDS)
                .map(i -> seconds - i)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(left -> {
                    if (action != null) action.next(left);
                }, LogUtils::showException, () -> {
                    // Cleared before complete() so that a timer the action starts from there is
                    // not wiped out afterwards.
                    disposable = null;
                    if (action != null) action.complete();
                });
    }

    public void timer(long delayMillis, RxAction action) {
        cancel();
        disposable = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(n -> {
                    // Cleared before the action for the same reason: a new timer started inside
                    // next or complete keeps its handle.
                    disposable = null;
                    if (action != null) {
                        action.next(n);
                        action.complete();
                    }
                }, LogUtils::showException);
    }

    /** Same as timer: the action runs once, delayMillis from now. */
    public void delay(long delayMillis, RxAction action) {
        timer(delayMillis, action);
    }

    public boolean isRunning() {
        return disposable != null && !disposable.isDisposed();
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = null;
    }
}
