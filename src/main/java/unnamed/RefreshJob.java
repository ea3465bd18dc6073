package unnamed;

/**
 * The job of a pending refresh.
 */
public final class RefreshJob extends JobHandle {
}
