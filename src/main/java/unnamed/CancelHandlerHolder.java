package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class CancelHandlerHolder implements CancelHandlerBase {

    public final int kind;
    public final Object target;

    @Override
    public String toString() {
        // kind decides how target is cast: 0 a ScheduledFuture, 1 a Function1, anything else a DisposableHandle; a
        // mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                return "CancelFutureOnCancel[" + (ScheduledFuture) target + "]";
            case 1:
                return "CancelHandler.UserSupplied[" + ((Function1) target).getClass().getSimpleName() + "@" + DebugStrings.hexAddress(this) + "]";
            default:
                return "DisposeOnCancel[" + (DisposableHandle) target + "]";
        }
    }

    public CancelHandlerHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
