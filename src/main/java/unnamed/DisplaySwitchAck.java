package unnamed;

/** The CyberBase agent's acknowledgement of a display or mode action. */
public final class DisplaySwitchAck {
    public final CyberBaseDisplayAction action;

    public DisplaySwitchAck(CyberBaseDisplayAction action) {
        this.action = action;
    }

    /** The request of a display-control action (ActionTask 21): run on the agent, its ack is the result. */
    public static EventSink request(ConfigHolder2 connection, CyberBaseDisplayAction action) {
        return host -> {
            CommandTask.perform(connection, (HostConnection) host, action);
            return new DisplaySwitchAck(action);
        };
    }
}
