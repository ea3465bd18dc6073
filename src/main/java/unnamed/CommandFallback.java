package unnamed;

/**
 * Error callback of a queued control command (kind 4): when the connection's worker could not
 * run it, the command is logged as dropped.
 */
public final class CommandFallback implements EventSink {
    public final CyberBaseDisplayAction command;
    public final int kind;
    public final ConfigHolder2 connection;

    public CommandFallback(CyberBaseDisplayAction command, int kind, ConfigHolder2 connection) {
        this.command = command;
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public Object invoke(Object error) {
        String reason = error instanceof Throwable ? ((Throwable) error).getMessage() : String.valueOf(error);
        LogHolder.LOGGER.warning("Control command " + command.action + " was not sent: " + reason);
        return Success.INSTANCE;
    }
}
