package unnamed;

/** Who the stream's host is: the paired host id, its name and its UUID. */
public final class HostIdentity {
    public String id;
    public String name;
    public String uuid;
}
