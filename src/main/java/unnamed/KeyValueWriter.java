/*
 * Writes the FieldKey from argument 0 to the output, encoded by and tagged with the FieldType from
 * argument 1, between output.begin() and output.end().
 */
package unnamed;

public final class KeyValueWriter extends BaseWriter {
    public static final KeyValueWriter INSTANCE;

    static {
        // Shared instance; its two object slots match the two arguments execute reads.
        INSTANCE = new KeyValueWriter(0, 2, 1);
    }

    public KeyValueWriter(int intCount, int objectCount, int mode) {
        super(intCount, objectCount, mode);
    }

    @Override
    public final void execute(Args args, Environment environment, Output output, Stats stats) {
        FieldType fieldType = (FieldType)args.get(1);
        FieldKey key = (FieldKey)args.get(0);
        output.begin();
        output.write(fieldType, fieldType.encode(key));
        output.end();
    }
}
