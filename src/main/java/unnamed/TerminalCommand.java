package unnamed;

/**
 * What a request to the host's terminal does (HostConnection.send): OPEN starts this client's
 * shell if none runs, INPUT types a line into it, READ only collects new output, CLOSE ends it.
 */
public enum TerminalCommand {
    OPEN("open"),
    INPUT("input"),
    READ("read"),
    CLOSE("close");

    /** The action parameter the host's terminal endpoint reads. */
    public final String action;

    TerminalCommand(String action) {
        this.action = action;
    }
}
