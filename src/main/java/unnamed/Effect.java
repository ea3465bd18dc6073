package unnamed;

/** An effect. */
public interface Effect {
}
