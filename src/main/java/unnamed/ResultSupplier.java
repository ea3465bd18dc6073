package unnamed;

/**
 * Computes one result when asked.
 */
public interface ResultSupplier {
    Object execute();
}
