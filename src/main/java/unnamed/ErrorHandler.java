package unnamed;

/**
 * Error callback of a task queued on the stream connection's worker. Kind 2: the task could not
 * run; the failure is logged (the caller has its own fallback for a refused queue).
 */
public final class ErrorHandler implements EventSink {
    public final int kind;

    public ErrorHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object error) {
        String reason = error instanceof Throwable ? ((Throwable) error).getMessage() : String.valueOf(error);
        LogHolder.LOGGER.warning("Queued CyberBase request failed: " + reason);
        return Success.INSTANCE;
    }
}
