package com.evmebex.android.lib.factory;

/**
 * A yes/no value as the PHP servers send it: 1 yes (PLUS), 0 no (ZERO).
 */
public enum PHPValve {
    PLUS(1), ZERO(0);

    private final int value;

    PHPValve(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public PHPValve fromValue(int v) {
        return v == 1 ? PLUS : ZERO;
    }

    public PHPValve fromValue(String v) {
        return "1".equals(v) ? PLUS : ZERO;
    }
}
