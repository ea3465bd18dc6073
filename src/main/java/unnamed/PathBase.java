package unnamed;

/**
 * An element of a vector drawing.
 */
public abstract class PathBase {
}
