package unnamed;

/**
 * Marks a function value. It declares no members; each sub-interface adds its invoke.
 */
public interface ClickListener {
}
