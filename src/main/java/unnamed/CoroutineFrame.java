package unnamed;

/**
 * The suspended caller of a subscribed collect.
 */
public interface CoroutineFrame extends ResumeHandle {
}
