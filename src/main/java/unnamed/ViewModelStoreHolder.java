package unnamed;

/**
 * Owns a view-model store; a view tree keeps its owner as a tag of its views.
 */
public interface ViewModelStoreHolder {
}
