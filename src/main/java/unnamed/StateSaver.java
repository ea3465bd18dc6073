package unnamed;

/**
 * Turns a value into something a saved-state bundle can hold (save) and back (restore).
 */
public interface StateSaver {
    Object save(SaveScope scope, Object value);

    Object restore(Object saved);
}
