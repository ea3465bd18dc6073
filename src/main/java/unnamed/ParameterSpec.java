package unnamed;

/**
 * A named parameter set of a post-quantum scheme.
 */
public class ParameterSpec {
    public final String name;

    public ParameterSpec(String name) {
        this.name = name;
    }
}
