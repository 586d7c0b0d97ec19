/*
 * Runnable that calls runInThread, logs any exception it throws, and passes the result, or null
 * after a failure, to an optional callback. The callback runs either on the same thread or is
 * posted to the UI handler. The fluent setters take effect only if they are called before run.
 */
package com.evmebex.android.lib.thread;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.UIHandler;

public abstract class LYGRunnable<T> implements Runnable {

    public Callback<T> callback;
    private boolean callbackInUI;

    private void callCallback(T result) {
        if (callback != null) {
            callback.call(result);
        }
    }

    public LYGRunnable callback(Callback<T> callback) {
        this.callback = callback;
        return this;
    }

    public LYGRunnable callbackInUI() {
        callbackInUI = true;
        return this;
    }

    public abstract T runInThread();

    @Override
    public void run() {
        T result = null;
        try {
            result = runInThread();
        } catch (Exception e) {
            LogUtils.showException(e);
        }
        // When callbackInUI is set but no callback exists, nothing is posted. The result is copied
        // into temp because the lambda needs an effectively final value.
        if (callbackInUI && callback != null) {
            T temp = result;
            UIHandler.get().post(() -> callCallback(temp));
        } else if (!callbackInUI) {
            callCallback(result);
        }
    }
}
