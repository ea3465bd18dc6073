package unnamed;

/** Which of the stream's surfaces (main view or external display) currently shows the video. */
public final class StreamCoordinator {
    public boolean externalActive;
    public long sessionId;
}
