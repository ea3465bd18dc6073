package unnamed;

/** A host as the stream history records it: its name and uuid. */
public final class ComputerEntry {
    public String name;
    public String uuid;
}
