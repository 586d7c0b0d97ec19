package j.w.a;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of downloads sharing one listener: {@code a()} turns progress callbacks off,
 * {@code d(n)} retries a failed download n times, {@code b(list)} sets the tasks (run one after
 * the other), {@code f()} starts them.
 */
public class m_2 {
    final n_2 listener;
    final List<a> tasks = new ArrayList<>();
    boolean progressCallbacks = true;
    int retries;

    public m_2(n_2 listener) {
        this.listener = listener;
    }

    /** Progress callbacks off. */
    public m_2 a() {
        progressCallbacks = false;
        return this;
    }

    /** Retries of a failed download. */
    public m_2 d(int times) {
        retries = Math.max(0, times);
        return this;
    }

    /** The tasks, downloaded in order. */
    public m_2 b(List<a> list) {
        tasks.clear();
        if (list != null) {
            tasks.addAll(list);
        }
        return this;
    }

    /** Starts the batch. */
    public void f() {
        s_2.d().enqueue(this);
    }
}
