package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A suspending block over two values, launched in a scope. Kind 5 (TypedHolder 12, when discovery
 * finds a host by IPv4 and "checkbox_ipv4_probe" is on): probes the host's IPv4 address by
 * opening a TCP connection to its port, and logs when it does not answer.
 */
public final class CoroutineBlock extends SuspendLambda {
    private static final int PROBE_TIMEOUT_MS = 3000;

    /** Kind 5: the ComputerManagerService; second is the discovered PcHost. */
    public final Object first;
    public final Object second;
    public final int kind;

    public CoroutineBlock(Object first, Object second, ContinuationBase completion, int kind) {
        super(2, completion);
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public ContinuationBase create(ContinuationBase completion, Object value) {
        return new CoroutineBlock(first, second, completion, kind);
    }

    @Override
    public Object invokeSuspend(Object result) {
        HostAddress address = ((PcHost) second).localAddress;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address.hostName, address.port), PROBE_TIMEOUT_MS);
        } catch (IOException e) {
            LogHolder.LOGGER.warning("IPv4 probe of " + address + " failed: " + e.getMessage());
        }
        return Success.INSTANCE;
    }
}
