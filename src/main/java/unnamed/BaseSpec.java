package unnamed;

/**
 * Describes how an animation runs.
 */
public interface BaseSpec {
}
