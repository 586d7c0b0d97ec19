/*
 * Maps payload encodings, binary or JSON, to the codes 1 and 2.
 */
package com.evmebex.im.sdk.constant;

public enum PayloadType {

    Binary(1),
    JSON(2);

    private int value;

    PayloadType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    public static PayloadType fromValue(int value) {
        switch (value) {
            case 1:
                return Binary;
            case 2:
                return JSON;
        }
        // Unknown codes default to JSON, so the result is never null.
        return JSON;
    }
}
