package com.evmebex.im.sdk.exception;

/** The IM layer's failure: an IM error of unknown cause. */
public class UnknownException extends Exception {
    public UnknownException() {
        super("an IM error of unknown cause");
    }
}
