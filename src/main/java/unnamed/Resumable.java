package unnamed;

/**
 * The suspended caller of a flow call.
 */
public interface Resumable {
}
