package com.evmebex.im.sdk.util;

/**
 * The server's clock: this device's time corrected by the difference the IM server reported
 * (kept by IMConfigToolkit).
 */
public final class ServiceTimeManager {

    private ServiceTimeManager() {
    }

    /** Server time in milliseconds. */
    public static long getServiceTime() {
        return System.currentTimeMillis() + IMConfigToolkit.getDifferenceTime();
    }
}
