package unnamed;

/** A future that its creator completes. */
public final class SettableFuture extends AbstractFuture {
}
