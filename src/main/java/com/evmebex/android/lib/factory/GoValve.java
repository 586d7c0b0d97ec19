package com.evmebex.android.lib.factory;

/**
 * A switch value as the server sends it: 1 on (PLUS), 0 unset (ZERO), -1 off (MINUS).
 */
public enum GoValve {
    PLUS(1), ZERO(0), MINUS(-1);

    private final int value;

    GoValve(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The constant for a server value (anything positive is PLUS, negative MINUS). */
    public GoValve fromValue(int v) {
        return v > 0 ? PLUS : v < 0 ? MINUS : ZERO;
    }

    public GoValve fromValue(boolean on) {
        return on ? PLUS : MINUS;
    }
}
