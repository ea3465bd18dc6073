package unnamed;

/**
 * What scheduled the removal of a pending action.
 */
public interface RemovalSource {
}
