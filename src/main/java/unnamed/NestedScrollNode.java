package unnamed;

/**
 * A node that takes part in nested scrolling: before and after a child flings, it may consume part of
 * the fling's velocity and reports what it consumed.
 */
public abstract class NestedScrollNode extends LinkedNode {
    public abstract VelocityValue onPreFling(long available);

    public abstract VelocityValue onPostFling(long consumed, long available);
}
