package unnamed;

/** A set of measurement feature flags, handed out by its supplier. */
public final class FeatureFlags {
    public static final Flag ARRAY_VALUES = new Flag("array_values", false);
}
