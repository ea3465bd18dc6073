package unnamed;

/** The source of the default profile. */
public final class DefaultProfileSource implements ProfileSource {
}
