package unnamed;

/**
 * The parameter set a post-quantum key belongs to, known by its name.
 */
public class KeyOwner {
    public final String name;

    public KeyOwner(String name) {
        this.name = name;
    }
}
