package common.core.voice.call;

import android.os.SystemClock;

/**
 * How long the current voice call has been connected, in seconds: started when the call connects,
 * read for the billing tick and the call's final duration, reset when the call ends.
 */
public class CallTimer {
    private static final CallTimer INSTANCE = new CallTimer();

    private long startedAt;

    public static CallTimer getInstance() {
        return INSTANCE;
    }

    private CallTimer() {
    }

    /** Starts counting; a running timer keeps its start. */
    public synchronized void start() {
        if (startedAt == 0) startedAt = SystemClock.elapsedRealtime();
    }

    public synchronized boolean isRunning() {
        return startedAt != 0;
    }

    /** Seconds since start, 0 when not started. */
    public synchronized long getElapsedTime() {
        return startedAt == 0 ? 0 : (SystemClock.elapsedRealtime() - startedAt) / 1000;
    }

    public synchronized void reset() {
        startedAt = 0;
    }
}
