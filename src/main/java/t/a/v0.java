package t.a;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine dispatchers by their short names: {@code b()} is the main (UI) thread's, where the
 * gift views play their animations.
 */
public final class v0 {

    private v0() {
    }

    public static CoroutineDispatcher b() {
        return Dispatchers.getMain();
    }
}
