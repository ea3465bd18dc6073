package unnamed;

/**
 * A flow that can take on a context, buffer capacity and overflow strategy itself.
 */
public interface FusibleFlow extends DataFlow {
    DataFlow fuse(ExecutionContext context, int capacity, OverflowStrategy overflow);
}
