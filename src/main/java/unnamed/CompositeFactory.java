package unnamed;

/** Asks its factories in turn. */
public final class CompositeFactory implements InfoFactory {
    public InfoFactory[] factories;
}
