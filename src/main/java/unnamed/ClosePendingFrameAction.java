/*
 * Wraps a call to FramegenCaptureFactory.closePendingFrame as a no-argument function object,
 * passing the stored frame and task holder and returning Success.INSTANCE.
 */
package unnamed;

public final class ClosePendingFrameAction extends FunctionRef implements GestureDetector2 {
    public final Object frame;
    public final TaskHolder ref;

    public ClosePendingFrameAction(
            Object active,
            TaskHolder ref) {
        super(0, FramegenCaptureFactory.class, "closePendingFrame", "create$closePendingFrame(Ljava/lang/Object;Lkotlin/jvm/internal/Ref$ObjectRef;)V", 0);
        this.frame = active;
        this.ref = ref;
    }

    @Override
    public final Object invoke() {
        FramegenCaptureFactory.closePendingFrame(this.frame, this.ref);
        return Success.INSTANCE;
    }
}
