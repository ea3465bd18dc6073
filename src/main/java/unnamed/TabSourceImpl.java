package unnamed;

/** A tab's fixed position in the tab list. */
public final class TabSourceImpl implements TabSource {
    public final int position;

    public TabSourceImpl(int position) {
        this.position = position;
    }

    @Override
    public final int index() {
        return position;
    }
}
