package unnamed;

/**
 * A state of a shared source with subscribers.
 */
public interface SubscriptionState {
}
