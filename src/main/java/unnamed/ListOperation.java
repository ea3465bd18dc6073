package unnamed;

/**
 * Which elements a list operation applies to.
 */
public interface ListOperation {
}
