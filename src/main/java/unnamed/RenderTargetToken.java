package unnamed;

/** The render target a first frame was drawn on: its session id and the decoder that drew it. */
public final class RenderTargetToken {
    public final long sessionId;
    public final long codecGeneration;

    public RenderTargetToken(long sessionId, long codecGeneration) {
        this.sessionId = sessionId;
        this.codecGeneration = codecGeneration;
    }
}
