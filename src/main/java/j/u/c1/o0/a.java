package j.u.c1.o0;

/**
 * Holder of the list-diff item contract used by the seat beans of the topic rooms
 * (Seat4NewPerson, Seat4NewPersonGroup), which a DiffUtil callback compares row by row.
 */
public final class a {

    private a() {
    }

    /**
     * A row that can be compared with its newer version.
     */
    public interface a_2<T> {
        /** The same row (same identity), possibly with changed content. */
        boolean isSame(T newItem);

        /** Nothing that the row shows has changed. */
        boolean isUiContentSame(T newItem);

        /** What changed, for a partial rebind; null when nothing did. */
        Object getChangePayload(T newItem);
    }
}
