package unnamed;

/** A Runnable of kind 3 that marks its owner's worker thread (the owner keeps a ThreadLocal). */
public final class RunnableTask implements Runnable {
    public static final ThreadLocal<Object> CURRENT_OWNER = new ThreadLocal<>();
    public final int kind;
    public final Object owner;

    public RunnableTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind == 3) {
            CURRENT_OWNER.set(owner);
        }
    }
}
