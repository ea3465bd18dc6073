package unnamed;

/** The kind of host server: a standard one, or one with the CyberBase agent. */
public enum HostType {
    STANDARD, CYBER_BASE
}
