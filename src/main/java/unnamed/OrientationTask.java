package unnamed;

/** Applies the orientation the layout asked for. */
public final class OrientationTask implements Runnable {
    public final DisplayLayout layout;

    public OrientationTask(DisplayLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        if (layout.pendingTask == this) {
            layout.pendingTask = null;
        }
        if (layout.requestedOrientation != -1) {
            layout.activity.setRequestedOrientation(layout.requestedOrientation);
        }
    }
}
