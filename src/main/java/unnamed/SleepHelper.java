package unnamed;

import android.os.Binder;

import com.limelight.computers.ComputerManagerService;

/** What a screen bound to the host service gets: the id this client gives the hosts, and the service. */
public final class SleepHelper extends Binder {
    public final IdentityManager identity;
    /** The service that handed out this binder: its known hosts and their changes. */
    public ComputerManagerService service;

    public SleepHelper(IdentityManager identity) {
        this.identity = identity;
    }

    public String clientId() {
        return identity.uniqueId;
    }
}
