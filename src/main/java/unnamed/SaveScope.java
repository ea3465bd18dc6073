package unnamed;

/**
 * The scope a StateSaver saves in.
 */
public interface SaveScope {
}
