package app.common.widget.diff;

/**
 * Diffing of list items for the adapters' partial refreshes.
 */
public final class DiffHelper {

    private DiffHelper() {
    }

    /**
     * An item that can tell whether a new version of it is the same row ({@link #isSame}), shows
     * the same ({@link #isUiContentSame}), and what changed ({@link #getChangePayload}, null when
     * nothing shown changed).
     */
    public interface DiffItem<T> {

        boolean isSame(T newItem);

        boolean isUiContentSame(T newItem);

        Object getChangePayload(T newItem);
    }
}
