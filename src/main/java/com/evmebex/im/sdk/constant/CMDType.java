/*
 * Maps command kinds to integer codes and back.
 */
package com.evmebex.im.sdk.constant;

public enum CMDType {
    Other(1),
    WebClientLogin(2),
    WebClientLogout(3);

    private int value;

    CMDType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static CMDType fromValue(int value) {
        switch (value) {
            case 2:
                return WebClientLogin;
            case 3:
                return WebClientLogout;
        }
        // Unknown codes, including 1 itself, fall back to Other, so fromValue never returns null.
        return Other;
    }
}
