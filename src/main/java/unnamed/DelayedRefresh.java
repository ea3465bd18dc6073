package unnamed;

/** Something refreshed after a delay; SwitchedTask 11 is the posted refresh. */
public interface DelayedRefresh {
    void refresh();
}
