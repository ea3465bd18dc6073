package unnamed;

/** Something a dispatch can reach. */
public interface DispatchTarget {
}
