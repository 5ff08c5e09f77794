package app.collections;

/**
 * A list under construction. A sub-list view has a backing builder; once built it is read-only.
 */
public final class ListBuilder<E> {
    public static final ListBuilder EMPTY = new ListBuilder(null);

    public final ListBuilder<E> backing;
    public boolean isReadOnly;
    public int length;

    public ListBuilder(ListBuilder<E> backing) {
        this.backing = backing;
    }

    public final void checkIsMutable() {
        if (isReadOnly) {
            throw new UnsupportedOperationException();
        }
    }
}
