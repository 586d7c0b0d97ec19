package com.evmebex.android.lib.framework;

/**
 * A result handed back to the caller.
 */
public interface Callback<T> extends com.evmebex.android.lib.utils.GSON.Callback<T> {
    void call(T result);

    /** As a GSON callback: the parsed value goes to call. */
    @Override
    default void onResult(T result) {
        call(result);
    }
}
