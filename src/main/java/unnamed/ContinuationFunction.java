package unnamed;

/**
 * A suspending function re-entered with its own frame; the frame's state says where to go on.
 */
public interface ContinuationFunction {
    Object invoke(ContinuationImpl frame);
}
