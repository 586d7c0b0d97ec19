package com.evmebex.android.lib.framework;

/**
 * A result handed back to the caller.
 */
public interface Callback<T> {
    void call(T result);

    /** Same as call(result). */
    default void invoke(T result) {
        call(result);
    }
}
