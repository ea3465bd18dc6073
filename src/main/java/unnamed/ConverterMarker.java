package unnamed;

/**
 * Marks the constructor of a converter made for a given kind.
 */
public final class ConverterMarker {
    private ConverterMarker() {
    }
}
