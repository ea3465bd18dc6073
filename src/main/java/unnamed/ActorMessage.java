package unnamed;

/**
 * A message sent to an actor.
 */
public interface ActorMessage {
}
