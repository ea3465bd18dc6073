package unnamed;

/** Each thread's context. */
public final class ThreadContexts {
    public static final ThreadLocal<ThreadContext> CURRENT = ThreadLocal.withInitial(ThreadContext::new);
}
