package unnamed;

/**
 * The alignment lines of a layout; EMPTY has none.
 */
public final class MappingDefaults {
    public static final MappingDefaults EMPTY = new MappingDefaults();

    private MappingDefaults() {
    }
}
