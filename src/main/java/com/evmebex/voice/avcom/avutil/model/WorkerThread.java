package com.evmebex.voice.avcom.avutil.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The voice engine's worker thread: a looper thread for RTC work off the main thread. start(), then
 * waitForReady() until its handler exists; exit() ends the loop (join() waits for it).
 */
public class WorkerThread extends Thread {
    private final Context context;
    private volatile Handler handler;
    private volatile boolean ready;

    public WorkerThread(Context context) {
        super("voice-worker");
        this.context = context;
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (this) {
            handler = new Handler(Looper.myLooper());
            ready = true;
            notifyAll();
        }
        Looper.loop();
        synchronized (this) {
            ready = false;
            handler = null;
        }
    }

    /** Blocks until the thread's handler is ready. */
    public synchronized void waitForReady() {
        while (!ready) {
            try {
                wait(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    /** Runs the task on this thread; false when the thread is not running. */
    public boolean post(Runnable task) {
        Handler h = handler;
        return h != null && h.post(task);
    }

    public Context getContext() {
        return context;
    }

    /** Ends the loop after the tasks already queued. */
    public void exit() {
        Handler h = handler;
        if (h != null) {
            h.getLooper().quitSafely();
        }
    }
}
