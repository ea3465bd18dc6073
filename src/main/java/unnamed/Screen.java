package unnamed;

/** A float-ball popup (menu or submenu) that a menu item closes. */
public interface Screen {
    void close();
}
