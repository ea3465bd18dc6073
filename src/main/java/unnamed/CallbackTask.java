package unnamed;

/**
 * A listener callback that runs once its future completes.
 */
public interface CallbackTask extends Runnable {
}
