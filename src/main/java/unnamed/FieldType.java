package unnamed;

/**
 * A table of entries; encode gives the index a key stands at in it.
 */
public interface FieldType {
    int encode(FieldKey key);
}
