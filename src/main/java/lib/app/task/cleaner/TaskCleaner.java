package lib.app.task.cleaner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Background work that lives as long as the main screen: added here, disposed together when the
 * main screen goes (release).
 */
public class TaskCleaner {
    private static final TaskCleaner INSTANCE = new TaskCleaner();
    private CompositeDisposable tasks = new CompositeDisposable();

    public static TaskCleaner getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Disposable task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    public synchronized void release() {
        tasks.dispose();
        tasks = new CompositeDisposable();
    }
}
