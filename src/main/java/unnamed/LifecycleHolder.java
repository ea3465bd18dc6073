package unnamed;

/**
 * Owns a lifecycle; a view tree keeps its owner as a tag of its views.
 */
public interface LifecycleHolder {
}
