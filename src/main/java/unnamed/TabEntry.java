package unnamed;

/** One tab of the settings screen: the key of the category it jumps to, and its title. */
public final class TabEntry {
    public final String key;
    public final CharSequence title;

    public TabEntry(String key, CharSequence title) {
        this.key = key;
        this.title = title;
    }
}
