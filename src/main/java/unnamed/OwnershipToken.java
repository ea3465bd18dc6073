package unnamed;

/**
 * Identifies one builder session; a new token starts after each build.
 */
public final class OwnershipToken {
}
