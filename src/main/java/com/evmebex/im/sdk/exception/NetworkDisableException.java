package com.evmebex.im.sdk.exception;

/** The IM layer's failure: the network is off. */
public class NetworkDisableException extends Exception {
    public NetworkDisableException() {
        super("the network is off");
    }
}
