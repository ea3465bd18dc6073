package unnamed;

/** A task a thread runs. */
public abstract class AbstractTask implements Runnable {
}
