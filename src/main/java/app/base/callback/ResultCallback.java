package app.base.callback;

/**
 * Gets the result of an action once it is known.
 */
public interface ResultCallback<T> {
    void invoke(T result);
}
