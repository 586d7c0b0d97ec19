/*
 * Lists connection lifecycle states, each carrying an integer code from 0 to 10 in declaration
 * order, read through getValue.
 */
package com.evmebex.im.sdk.constant;

public enum ConnectionState {
    Invalid(0),
    Connecting(1),
    Connected(2),
    Logining(3),
    Logined(4),
    Syncing(5),
    Synced(6),
    UNLogin(7),
    Network(8),
    KickOut(9),
    Destroyed(10);

    private int value;

    ConnectionState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
