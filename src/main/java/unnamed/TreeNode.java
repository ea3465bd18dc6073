package unnamed;

/**
 * A node of a layout tree at a depth; it counts as attached while it is part of a tree.
 */
public final class TreeNode {
    public int depth;
    public boolean attached;

    public final boolean isAttached() {
        return this.attached;
    }
}
