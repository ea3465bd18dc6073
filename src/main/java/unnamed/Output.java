package unnamed;

/**
 * Receives inserted entries: write moves the entries of a table, starting at index, in between begin
 * and end.
 */
public interface Output {
    void begin();

    void write(FieldType source, int index);

    void end();
}
