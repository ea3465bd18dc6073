package unnamed;

/** Told that its choice was picked. */
public interface SideSelectionListener {
    void selected();
}
