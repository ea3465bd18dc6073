package unnamed;

/**
 * A font family read from a font resource: either fetched from a font provider or made of
 * bundled font files.
 */
public abstract class FontFamily {
}
