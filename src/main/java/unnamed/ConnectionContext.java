package unnamed;

public class ConnectionContext {
    /** The connection a session binding is checked against. */
    public ConfigHolder2 factory;
}
