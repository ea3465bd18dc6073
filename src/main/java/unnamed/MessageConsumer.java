package unnamed;

/**
 * Handles an actor's messages one at a time, in the order they were sent.
 */
public interface MessageConsumer {
    void consume(Object message);
}
