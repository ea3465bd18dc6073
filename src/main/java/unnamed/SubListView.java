package unnamed;

/**
 * The read-only range [fromIndex, toIndex) of an immutable list.
 */
public final class SubListView extends AbstractListBase {
    public final ImmutableList source;
    public final int fromIndex;
    public final int size;

    public SubListView(ImmutableList source, int fromIndex, int toIndex) {
        super(0);
        if (fromIndex < 0 || toIndex > source.size() || fromIndex > toIndex) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + source.size());
        }
        this.source = source;
        this.fromIndex = fromIndex;
        this.size = toIndex - fromIndex;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        return source.get(fromIndex + index);
    }

    @Override
    public int size() {
        return size;
    }
}
