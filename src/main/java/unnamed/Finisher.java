package unnamed;

/**
 * Told once an animation or transition has completely finished.
 */
public interface Finisher {
    void finish();
}
