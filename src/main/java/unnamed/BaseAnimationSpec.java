package unnamed;

/**
 * Describes how an animated value moves over time.
 */
public interface BaseAnimationSpec {
}
