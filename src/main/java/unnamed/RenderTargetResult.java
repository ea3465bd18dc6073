package unnamed;

/** Outcome of giving the renderer a new surface. */
public enum RenderTargetResult {
    ACCEPTED, RECONNECT_REQUIRED, REJECTED
}
