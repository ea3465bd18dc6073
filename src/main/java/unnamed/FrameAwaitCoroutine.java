/*
 * A suspend lambda whose work depends on variant: variant 0 checks the resumed result and returns
 * the calling thread's Choreographer, and variant 1 checks it and returns Success.INSTANCE. invoke
 * builds a fresh copy through create and runs its invokeSuspend at once.
 */
package unnamed;

import android.view.Choreographer;

public final class FrameAwaitCoroutine extends SuspendLambda implements TwoArgBlock
{
    public final int variant;

    public FrameAwaitCoroutine(int arity, ContinuationBase context, int vrnt)
    {
        super(arity, context);
        this.variant = vrnt;
    }

    @Override
    public final Object invoke(Object p1, Object p2)
    {
        int v = this.variant;
        Object unit = Success.INSTANCE;
        if(v == 0) {
            // Variant 0 hands back whatever invokeSuspend returns, while variant 1 discards that
            // and returns the unit value.
            return ((FrameAwaitCoroutine) this.create((ContinuationBase) p2, (CoroutineScope) p1)).invokeSuspend(unit);
        } else {
            ((FrameAwaitCoroutine) this.create((ContinuationBase) p2, (FrameSignal) p1)).invokeSuspend(unit);
            return unit;
        }
    }

    @Override
    public final ContinuationBase create(ContinuationBase completion, Object value)
    {
        int v = this.variant;
        if(v == 0) {
            // The copy keeps arity 2 and the same variant; the value argument is not stored.
            return new FrameAwaitCoroutine(2, completion, 0);
        } else {
            return new FrameAwaitCoroutine(2, completion, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        int v = this.variant;
        if(v == 0) {
            InputSourceFactory.throwOnFailure(result);
            // Choreographer.getInstance needs a Looper on the calling thread.
            return Choreographer.getInstance();
        } else {
            InputSourceFactory.throwOnFailure(result);
            return Success.INSTANCE;
        }
    }

}
