/*
 * Static access points for executors and for dispatch to the main thread. The single-thread
 * variants come from ThreadPool, while the chatroom pool is built lazily, kept in a static field
 * and rebuilt after shutdown. uiThread runs a Boolean callback that tells whether the caller was
 * already on the main thread.
 */
package com.evmebex.android.lib.thread;

import android.os.Handler;
import android.os.Looper;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.ThreadPool;
import com.evmebex.android.lib.utils.UIHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class LYGThread {

    private static ExecutorService chatroomSingleton;

    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper(), so the check returns false for it.
        return Looper.getMainLooper() == Looper.myLooper();
    }


    public static ExecutorService single() {
        return ThreadPool.get();
    }

    public static ExecutorService singleCallerRuns() {
        return ThreadPool.callerRunsSingle();
    }

    public static ExecutorService chatroom() {
        // The check is repeated inside the class lock so that two threads arriving together create
        // only one pool, and a pool that has been shut down is replaced. CallerRunsPolicy runs a
        // rejected task on the thread that submitted it.
        if (chatroomSingleton == null || chatroomSingleton.isShutdown()) {
            synchronized (LYGThread.class) {
                if (chatroomSingleton == null || chatroomSingleton.isShutdown()) {
                    chatroomSingleton = ThreadPool.create("chatroom", 10, 20, 60L, new ThreadPoolExecutor.CallerRunsPolicy());
                }
            }
        }
        return chatroomSingleton;
    }

    public static ExecutorService singleDiscardOldest() {
        return ThreadPool.discardOldestSingle();
    }


    public static void uiThread(Callback<Boolean> callback) {
        // On the main thread the callback runs at once with true; from any other thread it is
        // posted and receives false. Only the posted path checks the callback for null.
        if (LYGThread.isMainThread()) {
            callback.call(true);
        } else {
            UIHandler.get().post(() -> {
                if (callback != null) {
                    callback.call(false);
                }
            });
        }
    }

    public static void uiThread(Callback<Boolean> callback, long millis) {
        if (LYGThread.isMainThread()) {
            // The callback is always delayed by millis, even on the main thread, here through a
            // new Handler on the main looper. The argument still reports which thread made the
            // call.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(() -> callback.call(true), millis);
        } else {
            UIHandler.get().postDelayed(() -> {
                if (callback != null) {
                    callback.call(false);
                }
            }, millis);
        }
    }

}
