package app.core.common.callback;

/**
 * Told when a write to the local database that ran off the caller's thread has finished.
 */
public interface SyncCallback {
    void onComplete();
}
