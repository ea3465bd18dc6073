package unnamed;

/** Handles uncaught exceptions for crash reporting: its worker runs the report jobs. */
public final class CrashHandler {
    public final CrashWorker worker;

    public CrashHandler(CrashWorker worker) {
        this.worker = worker;
    }
}
