package unnamed;

/**
 * Marks the values a scheme takes as its parameters.
 */
public interface ParameterSet {
}
