package unnamed;

/**
 * Runs first, then hands its result to then (kind 14: a file transfer followed by its result
 * report). first is a ResultSupplier, a GestureDetector2 or a plain Runnable (result null); then
 * an EventSink or a Runnable.
 */
public final class ChainedTask implements Runnable {
    public final Object first;
    public final int kind;
    public final Object then;

    public ChainedTask(Object first, int kind, Object then) {
        this.first = first;
        this.kind = kind;
        this.then = then;
    }

    @Override
    public final void run() {
        Object result;
        if (first instanceof ResultSupplier) {
            result = ((ResultSupplier) first).execute();
        } else if (first instanceof GestureDetector2) {
            result = ((GestureDetector2) first).invoke();
        } else {
            ((Runnable) first).run();
            result = null;
        }
        if (then instanceof EventSink) {
            ((EventSink) then).invoke(result);
        } else if (then instanceof Runnable) {
            ((Runnable) then).run();
        }
    }
}
