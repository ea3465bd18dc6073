package unnamed;

/** Who waits on a mutex. */
public interface Subscriber {
}
