package unnamed;

/** A set of measurement flags, handed out by its supplier. */
public final class SharedState {
}
