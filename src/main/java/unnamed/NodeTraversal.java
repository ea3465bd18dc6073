package unnamed;

public final class NodeTraversal {
    private NodeTraversal() {
    }

    /** The nearest node above node that takes part in nested scrolling, or null. */
    public static NestedScrollNode parentOf(LinkedNode node) {
        for (LinkedNode above = node.parent; above != null; above = above.parent) {
            if (above instanceof NestedScrollNode) {
                return (NestedScrollNode) above;
            }
        }
        return null;
    }
}
