package unnamed;

import android.os.Binder;

/** What a screen bound to the host service gets: the id this client gives the hosts. */
public final class SleepHelper extends Binder {
    public final IdentityManager identity;

    public SleepHelper(IdentityManager identity) {
        this.identity = identity;
    }

    public String clientId() {
        return identity.uniqueId;
    }
}
