package unnamed;

/** Surface work of frame generation that must run off the main thread. */
public interface FramegenSurfaceRequest {
    void execute();
}
