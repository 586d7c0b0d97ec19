package com.evmebex.android.lib.utils;

/**
 * The server's clock: the local clock corrected by the offset learned from the last server
 * time seen (setServiceTime). Milliseconds.
 */
public class TimeManager {

    private static final TimeManager INSTANCE = new TimeManager();
    private volatile long offset;

    public static TimeManager getInstance() {
        return INSTANCE;
    }

    /** The server's current time in milliseconds. */
    public long getServiceTime() {
        return System.currentTimeMillis() + offset;
    }

    /** Records the server's time (milliseconds, or seconds when below 10^11) as now. */
    public void setServiceTime(long serverTime) {
        long millis = serverTime < 100000000000L ? serverTime * 1000L : serverTime;
        offset = millis - System.currentTimeMillis();
    }

    public long getOffset() {
        return offset;
    }
}
