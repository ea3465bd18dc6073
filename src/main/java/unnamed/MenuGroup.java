package unnamed;

/** A group of menu items whose selection a Listener follows. */
public final class MenuGroup {
    public final int id;

    public MenuGroup(int id) {
        this.id = id;
    }
}
