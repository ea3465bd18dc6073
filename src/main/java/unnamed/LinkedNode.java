package unnamed;

/**
 * A node in a chain of nodes, linked to the node it hangs under; it counts as attached while it is
 * part of a live chain.
 */
public abstract class LinkedNode {
    public LinkedNode parent;
    public boolean attached;

    public final boolean isAttached() {
        return this.attached;
    }
}
