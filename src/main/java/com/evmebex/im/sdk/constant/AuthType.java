/*
 * Maps authentication kinds to the integer codes 1 to 3 and back.
 */
package com.evmebex.im.sdk.constant;

public enum AuthType {
    Hash(1),
    Cookie(2),
    Device(3);

    private int value;

    AuthType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AuthType fromValue(int value) {
        switch (value) {
            case 1:
                return Hash;
            case 2:
                return Cookie;
            case 3:
                return Device;
        }
        // Any code outside 1 to 3 yields null, so callers must check the result.
        return null;
    }
}
