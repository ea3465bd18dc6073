package unnamed;

/**
 * Something with a lifecycle that owns a coroutine scope.
 */
public interface ScopeOwner {
}
