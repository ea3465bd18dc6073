/*
 * A scope coroutine whose completion resumes its caller only after a race on a shared decision
 * field. afterCompletion routes into afterResume, and tryResume tries to move the field from
 * UNDECIDED to RESUMED. Only when the field was already SUSPENDED is the recovered result
 * dispatched to the intercepted caller with cancellable resumption. Otherwise the result is left
 * for the caller to pick up directly.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancellableResume extends ScopeCoroutine {
    private volatile int _decision$volatile = UNDECIDED;

    @Override
    public final void afterCompletion(Object obj) {
        afterResume(obj);
    }

    public CancellableResume(Continuation callerContext, CallerContinuation continuation) {
        super(callerContext, continuation);
    }

    public static final AtomicIntegerFieldUpdater _decision$FU =
            AtomicIntegerFieldUpdater.newUpdater(CancellableResume.class, "_decision$volatile");

    // Returns false only when the coroutine was suspended and the result must be dispatched here.
    private final boolean tryResume() {
        // Loops because a failed compareAndSet means another thread changed the decision in
        // between. A value already RESUMED is passed to PreconditionsKt.error with "Already
        // resumed".
        for (; ; ) {
            switch (_decision$FU.get(this)) {
                case UNDECIDED:
                    if (_decision$FU.compareAndSet(this, UNDECIDED, RESUMED))
                        return true;
                    break;
                case SUSPENDED:
                    return false;
                default:
                    PreconditionsKt.error("Already resumed");
                    return true;
            }
        }
    }

    @Override
    public final void afterResume(Object value) {
        if (!tryResume()) {
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(uCont), CompletionStateKt.recoverResult(value));
        }
    }

    private static final int UNDECIDED = 0;
    private static final int SUSPENDED = 1;
    private static final int RESUMED = 2;
}
