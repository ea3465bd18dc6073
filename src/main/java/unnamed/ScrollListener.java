package unnamed;

/**
 * Hears the end of an emoji font load: onStop when it loaded, onStart when it failed.
 */
public abstract class ScrollListener {
    public void onStart() {
    }

    public void onStop() {
    }
}
