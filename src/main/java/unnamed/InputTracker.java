package unnamed;

/**
 * Two host keys a controller (source) is about to tap, the primary and the secondary one. A key
 * that another held button has since claimed names its owner and is not tapped (DispatchRunnable
 * kind 26 taps the others).
 */
public final class InputTracker {
    public final short source;
    public final short primaryCode;
    public final short secondaryCode;
    public Object primaryOwner;
    public Object secondaryOwner;

    public InputTracker(short source, short primaryCode, short secondaryCode) {
        this.source = source;
        this.primaryCode = primaryCode;
        this.secondaryCode = secondaryCode;
    }
}
