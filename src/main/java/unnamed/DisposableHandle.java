package unnamed;

/**
 * A handle to something that can be disposed of.
 */
public interface DisposableHandle {
}
