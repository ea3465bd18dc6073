package unnamed;

import com.limelight.computers.ComputerManagerService;

/** App-list polling of one host: the connection kept for it and the key it was made for. */
public final class ComputerPollState {
    public final PcHost computer;
    public final ComputerManagerService service;
    public HostConnection connection;
    public String connectionKey;
    public boolean appListFetched;

    public ComputerPollState(PcHost computer, ComputerManagerService service) {
        this.computer = computer;
        this.service = service;
    }
}
