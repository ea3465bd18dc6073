package unnamed;

/** Pointer-capture requests made since the last success; requests stop at three. */
public final class CaptureAttempts {
    public int count;
}
