package unnamed;

/** State of the current thread. */
public final class ThreadContext {
}
