package unnamed;

/**
 * Owns a saved-state registry; a view tree keeps its owner as a tag of its views.
 */
public interface SavedStateHolder {
}
