package unnamed;

/** An event on its way to a backend. */
public interface Transport {
}
