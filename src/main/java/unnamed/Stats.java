package unnamed;

/**
 * Collects what executing recorded changes remembered or forgot.
 */
public interface Stats {
}
