package unnamed;

/** What the lower stream's menu asks the primary stream to do; sent by name. */
public enum DualProxyAction {
    SESSION_CONTROLS,
    QUALITY,
    EXIT_STREAM
}
