package unnamed;

/**
 * Marks the receiver of a block that waits for the next frame.
 */
public interface FrameSignal {
}
