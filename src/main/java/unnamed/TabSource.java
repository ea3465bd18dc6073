package unnamed;

/** Where a tab stands in the settings screen's tab list. */
public interface TabSource {
    int index();
}
