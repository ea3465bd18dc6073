package unnamed;

/** Told when its owner starts and stops. */
public interface LifecycleListener {
    void start();

    void stop();
}
