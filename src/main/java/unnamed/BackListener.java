package unnamed;

/** Told when its request was accepted by the queue and may run. */
public interface BackListener {
    void onAccepted();
}
