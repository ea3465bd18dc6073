package unnamed;

/**
 * A request to be given the controller handler once a stream starts: while pending, the stream
 * hands its handler to the listener when it is ready.
 */
public final class ControllerBinding {
    public boolean pending;
    public ConnectionHelper handler;
    public ControllerBindingListener listener;

    public ControllerBinding(ControllerBindingListener listener) {
        this.listener = listener;
        this.pending = true;
    }
}
