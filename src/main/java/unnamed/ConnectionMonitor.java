package unnamed;

/** A value made on first use by its initializer, then kept (Game's cursor state flow). */
public final class ConnectionMonitor {
    private GestureDetector2 initializer;
    private Object value;

    public ConnectionMonitor(GestureDetector2 initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }
}
