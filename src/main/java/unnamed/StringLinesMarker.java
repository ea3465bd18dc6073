package unnamed;

/**
 * Marks a collection type that is read-only when seen from Kotlin. It declares no members.
 */
public interface StringLinesMarker {
}
