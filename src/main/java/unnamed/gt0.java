package unnamed;

/** A future that its creator completes. */
public final class gt0 extends AbstractFuture {
}
