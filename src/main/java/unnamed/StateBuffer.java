package unnamed;

/** Per-category state kept in a byte buffer. */
public final class StateBuffer {
    public final byte[] bytes;

    public StateBuffer(int size) {
        bytes = new byte[size];
    }
}
