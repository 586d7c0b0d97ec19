/*
 * Holds one partial wake lock, created from the app context on the first activation and reused
 * after that. setActive takes or releases it, and isActive reports whether it is held. Both are
 * synchronized, so creating the lock and checking isHeld don't interleave across threads.
 */
package app.main.room.util;

import android.content.Context;
import android.os.PowerManager;

import com.evmebex.android.lib.app.AppMaster;

/**
 * Keeps the CPU awake while a room plays voice in the background.
 */
public final class WakeLockManager {
    private static final WakeLockManager INSTANCE = new WakeLockManager();
    private PowerManager.WakeLock wakeLock;

    private WakeLockManager() {
    }

    public static WakeLockManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setActive(boolean active) {
        if (active) {
            if (wakeLock == null) {
                Context context = AppMaster.getInstance().getAppContext();
                // Without an app context or power service, activation does nothing and isActive
                // stays false.
                if (context == null) {
                    return;
                }
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (pm == null) {
                    return;
                }
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "chatroom:voice");
                // The lock is not reference counted, so one release ends the hold however many
                // times setActive(true) ran. With the isHeld checks, repeated calls with the same
                // value change nothing.
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld()) {
                // 4 * 60 * 60 * 1000 = 14,400,000 ms, so the hold ends by itself after four hours
                // if setActive(false) never comes.
                wakeLock.acquire(4 * 60 * 60 * 1000L);
            }
        } else if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /** Same as setActive: the compere's room keeps the screen on while it is enabled. */
    public void setEnabled(boolean enabled) {
        setActive(enabled);
    }

    public synchronized boolean isActive() {
        return wakeLock != null && wakeLock.isHeld();
    }
}
