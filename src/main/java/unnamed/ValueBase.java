package unnamed;

/** Base of the report's value records. */
public abstract class ValueBase {
}
