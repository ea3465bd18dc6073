package unnamed;

/** Supplies the host client a transfer (kind 10) runs over. */
public final class ConnectionCommand implements GestureDetector2 {
    public final int kind;
    public final Object client;

    public ConnectionCommand(int kind, Object client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public Object invoke() {
        return client;
    }
}
