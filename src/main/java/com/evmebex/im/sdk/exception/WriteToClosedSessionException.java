package com.evmebex.im.sdk.exception;

/** The IM layer's failure: a message was written to a session already closed. */
public class WriteToClosedSessionException extends Exception {
    public WriteToClosedSessionException() {
        super("a message was written to a session already closed");
    }
}
