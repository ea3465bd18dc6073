package unnamed;

/** Told when the stream's controller handler is ready for a waiting binding. */
public interface ControllerBindingListener {
    void onBound(ConnectionHelper handler);
}
