package unnamed;

/** An item of a list that SwitchedTask 18 releases, last-added first; the flag is passed through. */
public interface ReleasableItem {
    void release(boolean flag);
}
