package com.evmebex.im.sdk.util;

/**
 * Constants of the IM packet format.
 */
public final class IMConst {
    /** Ends a packet header (length, type, format) before the body. */
    public static final byte[] LINE_SEP = {'\n'};

    private IMConst() {
    }
}
