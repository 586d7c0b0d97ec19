package app.common.callback;

/**
 * The answer of an asynchronous lookup (null when there is none).
 *
 * @param <T> the answer's type
 */
public interface Callback<T> {
    void invoke(T t);
}
