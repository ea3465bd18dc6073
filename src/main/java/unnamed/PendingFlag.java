package unnamed;

/** One request waiting to be carried out by a posted task (KeyboardServiceTask 1). */
public final class PendingFlag {
    public boolean pending;
}
