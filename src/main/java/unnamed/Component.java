package unnamed;

/** A part of the measurement service with a lifecycle. */
public interface Component {
    void start();

    void stop();
}
