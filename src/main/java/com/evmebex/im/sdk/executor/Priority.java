package com.evmebex.im.sdk.executor;

/**
 * How urgent an IM background task is: higher ones run first.
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH,
    IMMEDIATE
}
