/*
 * Stands in for the system's VPN interface behind android.net.VpnService.Builder, which
 * Robolectric does not give (its establish() returns null). A Robolectric shadow
 * (src/test/resources/robolectric.properties).
 *
 * It records the session name, the addresses and routes ("a.b.c.d/n") the service asks for, and
 * establish() returns one end of a pipe as the interface's descriptor; the other end (`system`)
 * is the system's side. Nothing is routed.
 */
package standin;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    /** The builder that established an interface last. */
    public static volatile ShadowVpnBuilder last;

    @RealObject
    private VpnService.Builder real;
    public String session;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public ParcelFileDescriptor system;

    @Implementation
    protected VpnService.Builder setSession(String name) {
        session = name;
        return real;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return real;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
        system = pipe[1];
        last = this;
        return pipe[0];
    }
}
