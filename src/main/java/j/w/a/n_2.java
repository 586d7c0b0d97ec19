package j.w.a;

/**
 * Listener of downloads; every callback runs on the main thread and does nothing by default.
 * b: completed, d: failed, f: stopped before the end (bytes so far / total), c: progress.
 */
public class n_2 {

    /** A download finished; its file is at the task's path. */
    public void b(a task) {
    }

    /** A download failed. */
    public void d(a task, Throwable error) {
    }

    /** A download stopped before the end (bytes so far, total bytes; -1 unknown). */
    public void f(a task, int soFarBytes, int totalBytes) {
    }

    /** Bytes so far of a running download (not sent while the queue has progress callbacks off). */
    public void c(a task, int soFarBytes, int totalBytes) {
    }
}
