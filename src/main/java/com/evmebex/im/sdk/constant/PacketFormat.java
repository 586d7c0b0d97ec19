/*
 * Maps the packet body encoding, plain or GZip, to the codes 0 and 1.
 */
package com.evmebex.im.sdk.constant;

public enum PacketFormat {
    Plain(0),
    GZip(1);

    private int value;

    PacketFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }


    public static PacketFormat fromValue(int value) {
        switch (value) {
            case 0:
                return Plain;
            case 1:
                return GZip;
        }
        // Every other code yields null.
        return null;
    }
}
