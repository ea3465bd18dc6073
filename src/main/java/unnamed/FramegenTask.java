package unnamed;

/** Runs a FramegenSurfaceRequest on the stream's background executor. */
public final class FramegenTask implements Runnable {
    public final Object request;
    public final int kind;

    public FramegenTask(Object request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ((FramegenSurfaceRequest) request).execute();
    }
}
