package unnamed;

/**
 * A node of a doubly linked chain of nodes.
 */
public abstract class LinkedNode {
}
