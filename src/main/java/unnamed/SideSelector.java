package unnamed;

/** Takes the side (left or right) that was picked. */
public interface SideSelector {
    void select(Side side);
}
