package unnamed;

/**
 * A function of one argument.
 */
public interface ri1 {
    Object h(Object argument);
}
