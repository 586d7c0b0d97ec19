package app.base.widget.diff;

/**
 * Diffing of grouped list items (menu groups) for partial refreshes.
 */
public final class DiffCallback {

    private DiffCallback() {
    }

    /** An item comparable with its newer version: same row, same look, what changed. */
    public interface DiffItem<T> {

        boolean isSame(T newItem);

        boolean isUiContentSame(T newItem);

        Object getChangePayload(T newItem);
    }
}
